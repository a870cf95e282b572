/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ymr.common.Env;
import com.ymr.common.bean.Action;

import java.io.Serializable;

public class ActionClickUtil {
    public static final String EXTPARAM = "extparam";

    /** Opens the Activity mapped to the action's pagetype, or its web page. */
    public static void doAction(Context context, Action action) {
        if (action == null) {
            return;
        }
        Class target = Constant.ActionBean.Target.getTarget(action.getPagetype());
        Intent intent;
        if (target != null) {
            intent = new Intent(context, target);
            if (action.getExtparam() instanceof Serializable) {
                intent.putExtra(EXTPARAM, (Serializable) action.getExtparam());
            }
        } else if (!TextUtils.isEmpty(action.getUrl()) && Env.getInitParams().getWebViewOpenActivity() != null) {
            intent = new Intent(context, Env.getInitParams().getWebViewOpenActivity());
            intent.putExtra("url", action.getUrl());
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Object getActionExtParam(Intent intent) {
        return intent.getSerializableExtra(EXTPARAM);
    }
}
