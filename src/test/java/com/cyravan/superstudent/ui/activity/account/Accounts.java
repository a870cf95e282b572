/*
 * Drives LoginActivity for tests. typeCode fills in the phone, asks the stub server for a code,
 * and types the code ApiServer.codeFor gives for that phone, leaving submit to the caller. logIn
 * adds the submit and waits until AccountManager reports a login.
 */
package com.cyravan.superstudent.ui.activity.account;

import android.content.Intent;
import android.widget.EditText;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Logs in through the login screen with the code that the stub server sends. */
public final class Accounts {
    /**
     * No instances; the class offers only static helpers.
     */
    private Accounts() {
    }

    public static LoginActivity typeCode(String mobile) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("update_info", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_getcode).performClick();
        // The code is typed once its answer has landed, so a later toast is the login's own.
        AppHost.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_code)).setText(ApiServer.codeFor(mobile));
        return login;
    }

    /**
     * Returns the login screen so callers can inspect what it started after the login.
     */
    public static LoginActivity logIn(String mobile) throws Exception {
        LoginActivity login = typeCode(mobile);
        login.findViewById(R.id.lb_submit).performClick();
        AppHost.waitFor(() -> AccountManager.getInstance().isLogin());
        return login;
    }
}
