/*
 * Keeps login state in preferences: a user counts as logged in only when both the stored phone and
 * the stored token are non-empty. login opens LoginActivity from the application context in a new
 * task. logout blanks the phone, token, head image and username, and then clears coach data
 * through CoachManager. autoLogin always sends a collect-user request, and when logged in it also
 * refreshes the stored token through an auto-login request.
 */
package com.cyravan.superstudent.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.LoginInfo;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.ui.activity.account.LoginActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;

/**
 * @Description : 账号管理类，调用登录的入口
 */

public class AccountManager {
    private Context mContext;
    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread sees a
     * half-built instance.
     */
    private volatile static AccountManager mInstance;

    private AccountManager() {
        // The application context lives as long as the process, so the singleton can keep it.
        mContext = App.getInstance();
    }

    public static AccountManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager();
                }
            }
        }
        return mInstance;
    }

    public void login() {
        login(true);
    }

    public void login(boolean isRefreshInfo) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("update_info", isRefreshInfo);//是否更新个人信息
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public boolean isLogin() {
        // A null or empty value for either the phone or the token means logged out. Because logout
        // writes empty strings, this turns false right after logout.
        return !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getToken());
    }

    public void savePhone(String phone) {
        PreferencesHelper.savePhone(phone);
    }

    public String getPhone() {
        return PreferencesHelper.getPhone();
    }

    public void saveToken(String token) {
        PreferencesHelper.saveToken(token);
    }

    public String getToken() {
        return PreferencesHelper.getToken();
    }

    public void logout() {
        PreferencesHelper.savePhone("");
        PreferencesHelper.saveToken("");
        PreferencesHelper.saveHeadImage("");
        PreferencesHelper.saveUsername("");
        CoachManager.getInstance().clearData();
    }

    /**
     * Null fields are stored as "" (or "0" for the user id), so reads never return null for them.
     * A null info saves nothing.
     */
    public void saveUserInfo(LoginInfo.UserEntity info) {
        if (info != null) {
            PreferencesHelper.saveUsername(info.nickname == null ? "" : info.nickname);
            PreferencesHelper.saveHeadImage(info.face == null ? "" : info.face);
            PreferencesHelper.saveUserId(info.userid == null ? "0" : info.userid);
        }
    }

    public String getFace() {
        return PreferencesHelper.getHeadImage();
    }

    public void saveFace(String url) {
        PreferencesHelper.saveHeadImage(url);
    }

    /**
     * Falls back to a fixed display name when no username is stored or it is empty.
     */
    public String getName() {
        String s = PreferencesHelper.getUsername();
        if (TextUtils.isEmpty(s)) {
            s = "驾考超人";
        }
        return s;
    }

    public void autoLogin() {
        // The result and any error of this request are ignored.
        SimpleNetWorkModel<Object> networkModel = new SimpleNetWorkModel(App.getInstance(), Object.class);
        networkModel.updateDatas(ParamsFactory.createCollectUserParams(), new NetWorkModel.UpdateListener<Object>() {
            @Override
            public void finishUpdate(Object result) {

            }

            @Override
            public void onError(NetWorkModel.Error error) {

            }
        });
        // This runs only when both the phone and the token are stored. On success the returned
        // token replaces the stored one; on error the old token stays.
        if (isLogin()) {
            Log.i("AutoLogin", "已登录，开始自动登录！");
            SimpleNetWorkModel<LoginInfo> net = new SimpleNetWorkModel(App.getInstance(), LoginInfo.class);
            net.updateDatas(ParamsFactory.createAutoLoginParams(AccountManager.getInstance().getToken()), new NetWorkModel.UpdateListener<LoginInfo>() {
                @Override
                public void finishUpdate(LoginInfo result) {
                    AccountManager.getInstance().saveToken(result.token);
                }

                @Override
                public void onError(NetWorkModel.Error error) {
                }
            });
        }
    }
}
