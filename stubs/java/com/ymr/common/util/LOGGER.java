/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.util;

import android.util.Log;

public class LOGGER {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
