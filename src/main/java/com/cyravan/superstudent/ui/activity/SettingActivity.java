/*
 * A settings screen with four features: a push-notification switch, a link to the about page, an
 * update check and a logout button. The switch saves its state through PreferencesHelper and then
 * calls initMiPush on the App instance. The update check asks the server for an Update and
 * compares its code with the installed version code, then shows either a download dialog or a
 * toast. The logout button asks for confirmation, then logs out through AccountManager and hides
 * itself. The logout view is looked up in onFinishCreateView and kept in a field, because the
 * dialog listener needs it later to hide the button.
 */
package com.cyravan.superstudent.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.update.Update;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.activity.about.AboutUsActivity;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.ui.activity.BaseFragmentActivity;
import com.ymr.common.util.DeviceInfoUtils;
import com.ymr.common.util.ToastUtils;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.setting);
    }

    private View mBtnLogout;

    @Override
    public void onFinishCreateView() {
        Switch switch_push = (Switch) findViewById(R.id.swich_push);
        // The switch starts from the stored preference, so it shows the last saved choice when the
        // screen reopens.
        switch_push.setChecked(PreferencesHelper.isPush());
        switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesHelper.setPush(isChecked);
                // The choice is saved first, so the stored value already holds it when initMiPush
                // runs.
                App.getInstance().initMiPush();
            }
        });
        mBtnLogout = findViewById(R.id.btn_logout);
        // Shown only when logged in. GONE also frees its layout space, and the check runs again
        // each time the screen is created.
        mBtnLogout.setVisibility(AccountManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Handles the about, update and logout buttons by view id. Any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_about: {
                startActivity(new Intent(this, AboutUsActivity.class));
            }
            break;

            case R.id.btn_update: {
                checkUpdate();
            }
            break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this, true);
        commonDialogBuilder.setSubTitle("是否退出登录");
        commonDialogBuilder.setCancelText(R.string.dialog_delete_cancel);
        commonDialogBuilder.setOKText(R.string.dialog_delete_ok);
        commonDialogBuilder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().logout();
                // Hiding the button right after logout keeps the screen in step with the account
                // state without reopening it.
                mBtnLogout.setVisibility(View.GONE);
            }
        });
        commonDialogBuilder.showDialog();

    }

    private void checkUpdate() {
        // The request runs through SimpleNetWorkModel, which parses the reply into Update and
        // reports it to one of the two listener callbacks below.
        new SimpleNetWorkModel<Update>(this, Update.class).updateDatas(ParamsFactory.createCheckUpdateParams(),
                new NetWorkModel.UpdateListener<Update>() {
                    @Override
                    public void finishUpdate(Update data) {
                        // A null result shows nothing, and so does onError below, which is empty.
                        if (data != null) {
                            // A dialog appears only for a strictly newer code. If the installed
                            // code is 12, a server code of 13 opens the dialog, while 12 or 11
                            // shows the already-latest toast.
                            if (data.getCode() > DeviceInfoUtils.getVersionCode(App.getInstance())) {
                                showUpdateDialog(data);
                            } else {
                                ToastUtils.showToast(App.getInstance(), "当前已经是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onError(NetWorkModel.Error error) {

                    }
                });
    }

    /**
     * data is final so the OK listener can capture it and read the URL when tapped.
     */
    private void showUpdateDialog(final Update data) {
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this, true);
        // The description is parsed as HTML and left-aligned, so formatting sent by the server
        // shows in the dialog body.
        commonDialogBuilder.setSubTitle(Html.fromHtml(data.getDescription()));
        commonDialogBuilder.setSubTitleTextGravity(Gravity.LEFT);
        commonDialogBuilder.setTitle(data.getTitle());
        commonDialogBuilder.setCancelText(R.string.dialog_delete_cancel);
        commonDialogBuilder.setOKText(R.string.dialog_delete_ok);
        commonDialogBuilder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping OK passes the update URL to whichever activity handles ACTION_VIEW for
                // it.
                Uri uri = Uri.parse(data.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        commonDialogBuilder.showDialog();
    }
}
