/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    /** What a post answers when the platform's client is missing. */
    public static final int CODE_CLIENT_NOT_INSTALLED = 40000;
    private final Config mConfig = new Config();
    private UMediaObject mMedia;

    public void setShareMedia(UMediaObject media) {
        mMedia = media;
    }

    /** What the next post would share. */
    public UMediaObject getShareMedia() {
        return mMedia;
    }

    public void setShareContent(String content) {
    }

    public Config getConfig() {
        return mConfig;
    }

    /** The share panel is the SDK's own screen; with no platform client installed it offers nothing. */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    /**
     * Calls the listener at once on the caller's thread and shares nothing for any platform, where
     * the Umeng SDK posts to the platform and reports the outcome afterwards.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, CODE_CLIENT_NOT_INSTALLED, new SocializeEntity());
    }

    /** The platforms of the share panel, which this stand-in does not show. */
    public static class Config {
        public void removePlatform(SHARE_MEDIA... platforms) {
        }

        public void setPlatformOrder(SHARE_MEDIA... platforms) {
        }

        public void setPlatforms(SHARE_MEDIA... platforms) {
        }
    }
}
