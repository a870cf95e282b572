/*
 * A login screen that collects a phone number and a verification code and leaves the logic to
 * LoginPresenter through the ILoginView interface. The presenter reads the inputs through getPhone
 * and getCode. It drives the UI back through the setters: enabling buttons, changing the code
 * button's text and selection, and showing the voice area. One TextWatcher on both fields asks the
 * presenter to work out button states again after every edit. The presenter must exist before
 * initView runs and is released in onDestroy.
 */
package com.cyravan.superstudent.ui.activity.account;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.presenter.LoginPresenter;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.viewinterface.ILoginView;

public class LoginActivity extends BaseActivity implements ILoginView , View.OnClickListener{

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private TextWatcher mTextWatcher;
    private View mLbSubmit;
    private LoginPresenter mLoginPresenter;
    private View mClearPhone;
    private View mBtnGetPhoneCode;
    private boolean mUpdateInfo;
    private View mVoiceArea;

    @Override
    public void onFinishCreateView() {
        // If the caller sends no "update_info" extra, the value defaults to true. The presenter
        // reads it through isUpdateInfo.
        mUpdateInfo = getIntent().getBooleanExtra("update_info",true);
        // This must come before initView, because initView calls setButtonClickable on the
        // presenter.
        mLoginPresenter = new LoginPresenter(this);
        initView();
    }

    @Override
    public String getTitleText() {
        return "登录";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean hasBack() {
        // There is no action bar or back arrow, so btn_exit, which calls finish, is the screen's
        // own way out.
        return false;
    }

    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onFinishCreateView created the
        // presenter.
        if(mLoginPresenter!=null){
            mLoginPresenter.onDestroy();
        }
    }


    private void initView(){
        mVoiceArea = findViewById(R.id.ll_voice_area);
        mClearPhone = findViewById(R.id.iv_clear_phone);
        mClearPhone.setOnClickListener(this);
        mTvGetCode = (TextView) findViewById(R.id.tv_getcode);
        mEtCode= (EditText) findViewById(R.id.et_code);
        mEtPhone= (EditText) findViewById(R.id.et_phone);
        mLbSubmit = findViewById(R.id.lb_submit);
        mBtnGetPhoneCode = findViewById(R.id.btn_get_phone_code);
        mBtnGetPhoneCode.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mLbSubmit.setOnClickListener(this);
        // This sets the starting button states before the user types anything.
        mLoginPresenter.setButtonClickable();
        findViewById(R.id.btn_exit).setOnClickListener(this);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setButtonClickable runs in both onTextChanged and afterTextChanged, so each edit
                // triggers it twice.
                mLoginPresenter.setButtonClickable();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mLoginPresenter.setButtonClickable();
                // The clear button depends on the text, so it is checked again after every edit to
                // either field.
                checkClearBtn();
            }
        };

        mEtPhone.addTextChangedListener(mTextWatcher);
        mEtCode.addTextChangedListener(mTextWatcher);

        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkClearBtn();
            }
        });
        // This sets the clear button's first state, since no edit or focus change has happened
        // yet.
        checkClearBtn();
    }

    private void checkClearBtn() {

        // The clear button shows only when the phone field has both focus and text. For example, a
        // focused "138" shows it, while an empty field or focus on the code field hides it.
        if (mEtPhone.isFocused() && mEtPhone.getText().toString().length() > 0) {
            mClearPhone.setVisibility(View.VISIBLE);
        } else {
            mClearPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_exit:
                finish();
                break;
            case R.id.iv_clear_phone:
                // Clearing the text also fires the TextWatcher, so the presenter updates the
                // buttons and checkClearBtn hides the clear icon.
                mEtPhone.setText("");
                break;
            case R.id.tv_getcode:
                // Both code buttons share getCode; only the code type differs.
                mLoginPresenter.getCode(LoginPresenter.TYPE_MMS_CODE);
                break;
            case R.id.btn_get_phone_code:
                mLoginPresenter.getCode(LoginPresenter.TYPE_PHONE_CODE);
                break;
            case R.id.lb_submit:
                mLoginPresenter.submit();
                break;
        }
    }

    @Override
    public void setCodeBtnEnable(boolean enable) {
        mTvGetCode.setEnabled(enable);
    }

    @Override
    public void setLoginBtnEnable(boolean enable) {
        mLbSubmit.setEnabled(enable);
    }

    @Override
    public void setPhoneCodeEnable(boolean enable) {
        mBtnGetPhoneCode.setEnabled(enable);
    }

    @Override
    public void setCodeBtnSelected(boolean selected) {
        mTvGetCode.setSelected(selected);
    }

    @Override
    public boolean isUpdateInfo() {
        return mUpdateInfo;
    }

    @Override
    public void setCodeBtnText(String text) {
        // Calls made before initView has bound the view are ignored.
        if(mTvGetCode!=null){
            mTvGetCode.setText(text);
        }
    }

    @Override
    public void showVoiceArea() {
        mVoiceArea.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPhone() {
        // Returns an empty string instead of null if the field is not bound, so the presenter can
        // always call length or equals on the result.
        return mEtPhone==null?"":mEtPhone.getText().toString();
    }

    @Override
    public String getCode() {
        return mEtCode==null?"":mEtCode.getText().toString();
    }
}
