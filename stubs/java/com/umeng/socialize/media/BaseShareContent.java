/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    private String mTitle;

    /**
     * The text is dropped, as are the link and image below; only the title is kept, while the
     * Umeng SDK carries all of them into the post.
     */
    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** The title that a post would carry. */
    public String getTitle() {
        return mTitle;
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }
}
