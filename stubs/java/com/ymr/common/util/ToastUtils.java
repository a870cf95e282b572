/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context ctx, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context ctx, int resId) {
        showToast(ctx, ctx.getString(resId));
    }
}
