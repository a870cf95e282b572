/*
 * Collects a coach's name and mobile number and sends an invitation for the driving school saved
 * in preferences. Tapping the school label opens SelectSchoolActivity with is_from_invite set.
 * onResume re-reads the saved school name on each return, so a choice made there shows up here.
 * Submitting checks the network first, then validates school, name and mobile in that order and
 * toasts the first failure. Only a fully valid form is sent, and success closes the screen.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.util.CharacterParser;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tool;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

/**
 * 邀请教练加入
 */
public class InviteCoachActivity extends BaseActivity {

    private TextView mSchoolView;

    private EditText mNameView;

    private EditText mMobileView;

    private TextView mSubmitView;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "邀请教练加入";
    }

    @Override
    public void onFinishCreateView() {

        mSchoolView = (TextView) findViewById(R.id.activity_invite_coach_school);
        mNameView = (EditText) findViewById(R.id.activity_invite_coach_name);
        mMobileView = (EditText) findViewById(R.id.activity_invite_coach_mobile);
        mSubmitView = (TextView) findViewById(R.id.activity_invite_coach_submit);

        mSchoolView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once at creation, so the label follows the stored
        // school; an empty name shows a hint-coloured prompt instead.
        if (TextUtils.isEmpty(PreferencesHelper.getSchoolName())) {
            mSchoolView.setTextColor(getResources().getColor(R.color.activity_bind_coach_edit_hint));
            mSchoolView.setText("点击选择驾校");
        } else {
            mSchoolView.setTextColor(getResources().getColor(R.color.setting_text));
            mSchoolView.setText(PreferencesHelper.getSchoolName());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invite_coach;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invite_coach_school:
                // The selection is not returned as an activity result; it comes back only through
                // PreferencesHelper, which is read in onResume and submitData.
                Intent intent = new Intent(mContext, SelectSchoolActivity.class);
                intent.putExtra("is_from_invite", true);
                startActivity(intent);
                break;
            case R.id.activity_invite_coach_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every finish(), including the one after a successful invite,
        // before delegating to super.finish().
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        super.finish();
    }

    private void submitData() {
        // The network check comes before validation, so offline users see this toast and no form
        // errors.
        if (!NetUtil.checkNet(mContext)) {
            ToastUtils.showToast(mContext, R.string.network_disable);
            return;
        }
        String name = mNameView.getText().toString();
        String mobile = mMobileView.getText().toString();
        // The school is checked from preferences, not from the label text, so the prompt text
        // never counts as a chosen school.
        if (TextUtils.isEmpty(PreferencesHelper.getSchoolName())) {
            ToastUtils.showToast(this, "请选择驾校");
        } else if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入教练姓名");
        } else if (name.length() < 2 || name.length() > 8 || !CharacterParser.isChinese(name)) {
            ToastUtils.showToast(this, "教练姓名长度应为2-8个汉字");
        } else if (!Tool.isMobilePhone(mobile)) {
            ToastUtils.showToast(this, R.string.login_phone_iscorrect);
        } else {
            // A new model is built for each submission. The request carries the token, the current
            // field texts and the stored school name.
            SimpleNetWorkModel<Object> simpleNetWorkModel = new SimpleNetWorkModel<Object>(this, Object.class);
            simpleNetWorkModel.updateDatas(ParamsFactory.createInviteCoachParams(
                    AccountManager.getInstance().getToken(),
                    mNameView.getText().toString(),
                    mMobileView.getText().toString(),
                    PreferencesHelper.getSchoolName()
            ), new NetWorkModel.UpdateListener<Object>() {
                @Override
                public void finishUpdate(Object result) {
                    ToastUtils.showToast(mContext, "邀请成功！");
                    finish();
                }

                @Override
                public void onError(NetWorkModel.Error error) {
                    ToastUtils.showToast(mContext, error.getMsg());
                }
            });
        }

    }
}
