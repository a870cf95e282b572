/* Stand-in for Tencent Bugly's crash reporting: it would report to an outside server, so it reports
 * nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
