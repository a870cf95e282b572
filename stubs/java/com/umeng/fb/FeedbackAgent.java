/* Stand-in for the Umeng feedback SDK, which is not served. Its feedback screen is the SDK's own and
 * talks to Umeng's server, so nothing opens here. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
