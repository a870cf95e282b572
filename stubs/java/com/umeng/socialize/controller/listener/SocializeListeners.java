/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
