/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId) {
    }

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * Ignored here; in the Umeng SDK true makes the WeChat handler post to Moments rather than to
     * a chat.
     */
    public void setToCircle(boolean toCircle) {
    }
}
