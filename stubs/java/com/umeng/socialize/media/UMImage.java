/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    /**
     * Neither constructor keeps its image, unlike the Umeng SDK, where the image goes out with the
     * post.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
