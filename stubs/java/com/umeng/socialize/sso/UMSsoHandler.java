/* Stand-in for the Umeng social share SDK, which is not served: it shares nothing. The WeChat and QQ
 * clients are not on this device, so a post reports that it did not complete. */
package com.umeng.socialize.sso;

public class UMSsoHandler {
    /**
     * Registers nothing, where the Umeng SDK adds this platform's handler so that sharing can go
     * through it.
     */
    public void addToSocialSDK() {
    }

    public boolean isClientInstalled() {
        return false;
    }
}
