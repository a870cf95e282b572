/*
 * Confirms binding the student to one coach. The coach id arrives in the launching intent's action
 * extra, the student types a name, and submitting sends the name and id to CoachManager. If no
 * account is logged in when the screen is created, the login screen is opened for a result, and
 * this screen closes itself unless login returns RESULT_OK. Finishing always dismisses the soft
 * keyboard first.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.BindCoachList;
import com.cyravan.superstudent.bean.supercoach.CoachIndex;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.CoachManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.activity.account.LoginActivity;
import com.cyravan.superstudent.util.CharacterParser;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.ToastUtils;

/**
 * 类描述 确认添加教练
 */

public class BindCoachActivity extends BaseActivity {
    /**
     * Coach id taken from the launch intent's extra parameter and sent unchanged with the bind
     * request.
     */
    private String mCoachId;
    private EditText mNameEdit;
    private TextView mSubmitView;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "绑定教练";
    }

    @Override
    public void onFinishCreateView() {
        // The extra parameter is cast straight to the bind entity type, so a launcher must pass
        // that type through ActionClickUtil.
        BindCoachList.InfolistEntity.BindExtParamEntity entity = (BindCoachList.InfolistEntity.BindExtParamEntity) ActionClickUtil.getActionExtParam(getIntent());
        mCoachId = entity.coachid;
        mNameEdit = (EditText) findViewById(R.id.activity_bind_coach_name);
        mSubmitView = (TextView) findViewById(R.id.activity_bind_coach_submit);
        mSubmitView.setOnClickListener(this);
        // Checked after the views are bound, so the screen is already set up behind the login
        // screen when the user returns.
        if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("update_info", false);
            // Request code 0 is the only request this screen makes, which is why onActivityResult
            // does not check the code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of login, closes this screen, so
        // it stays open only when login reports success.
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard with the decor view's window token before super.finish() closes the
        // window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_coach;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bind_coach_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        // The network is checked first, so no name validation messages appear while offline.
        if (!NetUtil.checkNet(mContext)) {
            ToastUtils.showToast(mContext, R.string.network_disable);
        } else {
            String name = mNameEdit.getText().toString();
            if (name.isEmpty()) {
                ToastUtils.showToast(this, "请输入您的姓名");
            } else if (name.length() >= 2 && name.length() <= 8&&CharacterParser.isChinese(name)) {
                CoachManager.getInstance().bindCoach(mNameEdit.getText().toString(), mCoachId, new CoachManager.BindListener() {
                    @Override
                    public void onSuccess(CoachIndex data) {
                        // On success a toast is shown and MyCoachActivity is started. On failure
                        // the server's message is shown, and the name stays in the field for
                        // another try.
                        ToastUtils.showToast(mContext, "绑定成功!");
                        Intent intent = new Intent(mContext, MyCoachActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(NetWorkModel.Error error) {
                        ToastUtils.showToast(mContext, error.getMsg());
                    }
                });
            } else {
                ToastUtils.showToast(this, "姓名长度应为2-8个汉字");
            }
        }
    }
}
