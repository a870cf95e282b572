/*
 * Runs the phone-and-code login screen. Before each request it checks the network and the phone
 * number. It requests an SMS or voice code. When a login succeeds it stores the account, starts
 * the coach and exam-result syncs, and finishes the activity with RESULT_OK. mCountDownFinished
 * links the SMS timer to the code button: it is false while mTimer counts down 60 seconds, and
 * setButtonClickable enables the button only when it is true. A voice request locks the voice
 * button with its own timer, and onDestroy must be called to stop both timers.
 */
package com.cyravan.superstudent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.LoginInfo;
import com.cyravan.superstudent.bean.StatusAPI;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.CoachManager;
import com.cyravan.superstudent.manager.SyncResultManager;
import com.cyravan.superstudent.ui.activity.account.UserInfoActivity;
import com.cyravan.superstudent.ui.viewinterface.ILoginView;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.StringUtils;
import com.ymr.common.util.ToastUtils;

/**
 * 登录页面逻辑控制器
 */
public class LoginPresenter {

    /**
     * These values are passed as the type in createSMSCodeParams; getCode treats any value other
     * than TYPE_MMS_CODE as a voice request.
     */
    public static final String TYPE_MMS_CODE = "0";//短信验证码
    public static final String TYPE_PHONE_CODE = "1";//语音验证码

    private ILoginView mView;
    private Activity mActivity;
    /**
     * Set to false when an SMS countdown starts and back to true in resetGetCodeBtn.
     */
    private boolean mCountDownFinished;//计时器是否完成
    /**
     * The voice code's 60-second lock, cancelled in onDestroy.
     */
    private CountDownTimer mVoiceTimer;

    public LoginPresenter(ILoginView iLoginView) {
        mView = iLoginView;
        mActivity = mView.getActivity();
        // Starting as true lets the code button be enabled before any code has been requested.
        mCountDownFinished = true;
    }

    /**
     * 登录提交
     */
    public void submit() {
        if (!NetUtil.checkNet(mActivity)) {//检查网络，如果没有网络直接提示，不进行下一步
            ToastUtils.showToast(mActivity, R.string.net_disable);
            return;
        }
        String phone = mView.getPhone();//获取电话号码
        String code = mView.getCode();//获取验证码
        //判断是否合法,非法的话不做处理
        if (!StringUtils.checkMobile(phone)) {
            ToastUtils.showToast(mActivity, R.string.error_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(mActivity, R.string.code_null);
            return;
        }

        //执行登陆网络操作
        SimpleNetWorkModel<LoginInfo> netWorkModel = new SimpleNetWorkModel<>(mActivity, LoginInfo.class);
        netWorkModel.updateDatas(ParamsFactory.createLoginParams(phone, code, "1", "0"), new NetWorkModel.UpdateListener<LoginInfo>() {
            @Override
            public void finishUpdate(LoginInfo loginInfo) {
                // A successful response with a null body does nothing, and the page stays open.
                if (loginInfo != null) {
                    saveData(loginInfo);
                    // The profile page opens only for a new user whose view asks for an info
                    // update; the login page still finishes in every case.
                    if (loginInfo.ifnew == 1 && mView.isUpdateInfo()) {//如果是新用户，则跳转到信息完善页面中
                        mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
                    }
                    // These syncs run after saveData, so the phone, token and user are already
                    // stored when they start.
                    CoachManager.getInstance().syncCoachData();
                    SyncResultManager.getInstance().syncData();
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();

                }
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                ToastUtils.showToast(mActivity, error.getMsg());
            }
        });
    }

    /**
     * 保存登录后的数据到本地
     *
     * @param loginInfo
     */
    private void saveData(LoginInfo loginInfo) {
        // The phone is read again from the view, not from the response.
        AccountManager.getInstance().savePhone(mView.getPhone());
        AccountManager.getInstance().saveToken(loginInfo.token);
        AccountManager.getInstance().saveUserInfo(loginInfo == null ? null : loginInfo.user);
    }

    /**
     * 获取验证码
     */
    public void getCode(String type) {
        //检查网络是否存在，没有的话直接提示，不进行下一步操作
        if (!NetUtil.checkNet(mActivity)) {
            ToastUtils.showToast(mActivity, R.string.net_disable);
            return;
        }
        String phone = mView.getPhone();
        //检查电话号码是否合法，不合法直接不作处理
        if (!StringUtils.checkMobile(phone)) {
            ToastUtils.showToast(mActivity, R.string.error_phone);
            return;
        }
        //执行获取验证码网络操作
        SimpleNetWorkModel<StatusAPI> codeModel = new SimpleNetWorkModel<>(mActivity, StatusAPI.class);
        // The SMS button is locked before the request is sent; if the request fails, onError calls
        // resetGetCodeBtn to unlock it.
        if (TYPE_MMS_CODE.equals(type)) {//如果是短信验证码，修改按钮文字，并且开始计时
            mCountDownFinished = false;
            // This call must come after the flag is cleared so that the code button is disabled.
            setButtonClickable();
            mView.setCodeBtnSelected(true);
            mTimer.start();
        } else {//如果是语音验证码，禁用按钮 60秒
            // The voice countdown is its own timer. resetGetCodeBtn cancels only mTimer; onDestroy
            // cancels both.
            mView.setPhoneCodeEnable(false);
            mView.setCodeBtnSelected(false);
            // 60 * 1000 = 60000 ms with 1000 ms ticks. onTick does nothing, so the voice button
            // stays disabled until onFinish.
            mVoiceTimer = new CountDownTimer(TOTAL_COUNT * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mView.setPhoneCodeEnable(true);
                }
            }.start();
        }
        // The request goes out after the buttons have been locked. Only status 0 shows a toast;
        // any other status shows nothing.
        codeModel.updateDatas(ParamsFactory.createSMSCodeParams(phone, type), new NetWorkModel.UpdateListener<StatusAPI>() {
            @Override
            public void finishUpdate(StatusAPI statusAPI) {
                if (statusAPI != null) {
                    if (statusAPI.status == 0) {
                        ToastUtils.showToast(mActivity, "请求成功");

                    }
                }
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                ToastUtils.showToast(mActivity, error.getMsg());
                // This resets only the SMS button state, even after a voice request; the voice
                // button waits for its own timer.
                resetGetCodeBtn();
            }
        });


    }

    /**
     * 重置获取验证码按钮状态
     */
    private void resetGetCodeBtn() {
        // Called from onError and from mTimer.onFinish. It sets mCountDownFinished to true before
        // setButtonClickable, so the code button is enabled again only if the phone is still
        // valid. It also shows the voice area again.
        mView.setCodeBtnText(mActivity.getString(R.string.login_get_code));
        mTimer.cancel();
        mCountDownFinished = true;
        mView.setCodeBtnSelected(false);
        setButtonClickable();
        mView.showVoiceArea();
    }

    /**
     * 取消计时器
     */
    public void onDestroy() {
        // Stops both timers so they no longer update the view after the page is gone.
        mTimer.cancel();
        if (mVoiceTimer != null) {
            mVoiceTimer.cancel();
        }
    }

    /**
     * 默认60秒
     * 倒计时工具类
     */
    private static final int TOTAL_COUNT = 60;

    /**
     * mTimer is built when the object is created, and TOTAL_COUNT is a static constant, so it is
     * already 60 then. On each tick the label shows the whole seconds left; for example, 45500 ms
     * shows 45.
     */
    private CountDownTimer mTimer = new CountDownTimer(TOTAL_COUNT * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mView.setCodeBtnText(mActivity.getString(R.string.login_get_code_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mCountDownFinished = true;
            resetGetCodeBtn();
        }
    };

    /**
     * 检查验证码长度是否合法
     *
     * @param code
     * @return 是否合法 true：合法 false：不合法
     */
    private boolean checkCode(String code) {
        // A code of four or more characters enables login, while submit itself only checks that
        // the code is not empty.
        return code.length() >= 4;
    }

    /**
     * 提交按钮是否可用
     */
    public void setButtonClickable() {
        String phoneNumber = mView.getPhone();
        String code = mView.getCode();
        // With a valid phone, the code button follows mCountDownFinished and the login button
        // follows checkCode; an invalid phone disables both.
        if (StringUtils.checkMobile(phoneNumber)) {//判断电话号码是否合法，不合法直接禁用登陆与验证码按钮
            mView.setCodeBtnEnable(mCountDownFinished);
            mView.setLoginBtnEnable(checkCode(code));
        } else {
            mView.setCodeBtnEnable(false);
            mView.setLoginBtnEnable(false);
        }
    }
}
