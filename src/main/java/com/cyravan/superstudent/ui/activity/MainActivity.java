/*
 * Home screen with a side drawer. On creation it starts auto-login, a result sync, a coach data
 * sync and an update check, and on first install it sends the user to city selection. Each time it
 * resumes, it refills the drawer's city, avatar, name and car type, so changes made in the screens
 * it launches show up on return. Clicks from the seven drawer buttons all go through onClick. It
 * picks the next screen or dialog from the login state and whether a coach is bound.
 */
package com.cyravan.superstudent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.fb.FeedbackAgent;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.update.Update;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.CoachManager;
import com.cyravan.superstudent.manager.SyncResultManager;
import com.cyravan.superstudent.ui.activity.account.UserInfoActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachIndexActivity;
import com.cyravan.superstudent.ui.activity.supercoach.MyCoachActivity;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.dialog.ShareDialog;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.DeviceInfoUtils;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;

    private TextView mTvCity;
    private SimpleDraweeView mHeadLeft;
    private TextView mTvName;
    private TextView mTvCarType;

    private AccountManager mAccountManager;
    private CoachManager mCoachManager;

    /**
     * Assigned in onFinishCreateView and used as the dialog context inside the update-check
     * callback.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onFinishCreateView, whose findViewById lookups depend on
        // it.
        setContentView(R.layout.activity_main);
        mCoachManager = CoachManager.getInstance();
        onFinishCreateView();
        refershCoachInfo();
        // 首次安装：先选城市，再选题库
        if (PreferencesHelper.isFirstInstalled()) {
            // The flag is stored before the guide screen starts, so city selection opens this way
            // only on the first launch.
            PreferencesHelper.storeFirstInstalled();
            Intent intent = new Intent(this, SetCityActivity.class);
            intent.putExtra("is_from_guid", true);
            startActivity(intent);
        }
    }

    /**
     * Must run before onResume, which dereferences mAccountManager, mHeadLeft, mTvName and
     * mTvCarType, all set up here.
     */
    public void onFinishCreateView() {
        mContext = this;
        mAccountManager = AccountManager.getInstance();
        mAccountManager.autoLogin();
        initBtn();
        initView();
        SyncResultManager.getInstance().syncData();
        checkUpdate();
    }

    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        mHeadLeft = (SimpleDraweeView) findViewById(R.id.iv_main_head);
        mTvName = (TextView) findViewById(R.id.tv_main_user_name);
        mTvCarType = (TextView) findViewById(R.id.tv_main_car_type);
    }

    private void initBtn() {
        findViewById(R.id.btn_main_about).setOnClickListener(this);
        findViewById(R.id.btn_main_advice).setOnClickListener(this);
        findViewById(R.id.btn_main_area).setOnClickListener(this);
        findViewById(R.id.btn_main_car_type).setOnClickListener(this);
        findViewById(R.id.btn_main_login).setOnClickListener(this);
        findViewById(R.id.btn_main_my_coach).setOnClickListener(this);
        findViewById(R.id.btn_main_share).setOnClickListener(this);

        mTvCity = (TextView) findViewById(R.id.tv_main_city);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so a city chosen in SetCityActivity is shown on return.
        if (mTvCity != null) {
            mTvCity.setText(PreferencesHelper.getCityName());
        }
        // With no avatar URL, the bundled default head image is shown instead.
        if (!TextUtils.isEmpty(mAccountManager.getFace())) {
            mHeadLeft.setImageURI(Uri.parse(mAccountManager.getFace()));
        }
        else {
            mHeadLeft.setImageURI(Tools.getLocalResUri(R.drawable.ic_default_head));
        }
        // A non-empty name is shown first, but a logged-out user always sees the login prompt in
        // its place. If the user is logged in with an empty name, the previous text stays.
        if (!TextUtils.isEmpty(mAccountManager.getName())) {
            mTvName.setText(mAccountManager.getName());
        }
        if (!AccountManager.getInstance().isLogin()) {
            mTvName.setText(R.string.main_click_login);
        }
        mTvCarType.setText(Tools.getCarTypeName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-in users go to their profile; otherwise the tap starts login instead of
            // opening a screen.
            case R.id.btn_main_login:
                if (AccountManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                else {
                    AccountManager.getInstance().login();
                }
                break;

            case R.id.btn_main_area:
                startActivity(new Intent(this, SetCityActivity.class));
                break;

            case R.id.btn_main_car_type: {
                Intent intent = new Intent(this, SetCarTypeActivity.class);
                intent.putExtra("is_from_main", true);
                startActivity(intent);
            }
                break;

            case R.id.btn_main_my_coach: {
                Intent intent;
                // Without a bound coach the user lands on CoachIndexActivity; with one, directly
                // on MyCoachActivity.
                if (!PreferencesHelper.isBindCoach()) {
                    intent = new Intent(this, CoachIndexActivity.class);
                }
                else {
                    intent = new Intent(this, MyCoachActivity.class);
                }
                startActivity(intent);
            }

                break;

            case R.id.btn_main_share:
                showShareDialog();
                break;

            case R.id.btn_main_advice: {
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
            }
                break;

            case R.id.btn_main_about:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Opens the drawer from the left edge. It needs onFinishCreateView to have run, since
     * mDrawerLayout is null until initView.
     */
    public void openLayer() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setTitle("驾考超人分享");
        shareDialog.setShareTitle(getString(R.string.share_user_center_title));
        shareDialog.setShareContent(getString(R.string.share_user_center_content));
        shareDialog.setShareUrl(Tools.getShareUrl());
        shareDialog.show();
    }

    /**
     * Starts the coach data sync only at creation; nothing here calls it again on resume.
     */
    private void refershCoachInfo() {
        mCoachManager.syncCoachData();
    }

    /**
     * Fetches update info and offers a dialog only when the returned version code is strictly
     * greater than the installed one. For example, a returned 12 against an installed 11 shows it,
     * while 11 against 11 does nothing.
     */
    private void checkUpdate() {
        new SimpleNetWorkModel<Update>(this, Update.class).updateDatas(ParamsFactory.createCheckUpdateParams(),
                new NetWorkModel.UpdateListener<Update>() {

                    @Override
                    public void finishUpdate(final Update result) {
                        if (result != null) {
                            if (result.getCode() > DeviceInfoUtils.getVersionCode(App.getInstance())) {
                                CommonDialogBuilder builder = new CommonDialogBuilder(mContext, true);
                                // The description is rendered as HTML and left-aligned. The OK
                                // button opens the returned URL with whatever app handles
                                // ACTION_VIEW for it.
                                builder.setSubTitle(Html.fromHtml(result.getDescription()));
                                builder.setSubTitleTextGravity(Gravity.LEFT);
                                builder.setTitle(result.getTitle());
                                builder.setCancelText(R.string.dialog_delete_cancel);
                                builder.setOKText(R.string.dialog_delete_ok);
                                builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse(result.getUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                });
                                builder.showDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(NetWorkModel.Error error) {

                    }
                });
    }
}
