/*
 * Lets the user pick one of nine question banks, coded 0 to 8, shows the stored city, and on
 * submit saves the choice and shows a confirmation dialog whose OK button closes the screen.
 * Start-up binds the views, reads the stored bank from preferences and highlights it. Each row tap
 * goes through setCarType, which keeps the pending choice in mChangedCarType and isCarTypeChanged
 * until submit. onResume rereads preferences, so a city picked in SetCityActivity shows on return.
 * When opened with the guide flag, back is blocked and finishing opens MainActivity.
 */
package com.cyravan.superstudent.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.Calendar;

/**
 * 选择车型
 */
public class SetCarTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SetCityActivity.onActivityResult compares against this request code.
     */
    public static final int REQUEST_CODE = 10001;
    private TextView mTvCity;
    String latitude;
    String longitude;
    private RelativeLayout mRlCarTypeA, mRlCarTypeB, mRlCarTypeE, mRlCarTypeC;
    private RelativeLayout mRlCarTypeZA, mRlCarTypeZB, mRlCarTypeZC, mRlCarTypeZJ, mRlCarTypeZCZC;

    /**
     * Bank code from the last row tap; it is only saved when isCarTypeChanged is true.
     */
    private int mChangedCarType;
    /**
     * Stored bank code, reloaded by initData on every onResume.
     */
    private int carType;
    private boolean isCarTypeChanged = false;
    /**
     * Comes from the "is_from_guid" extra and decides the back arrow, back key and what finish
     * does.
     */
    boolean isFromGuide;

    @Override
    public void onStartCreatView() {
        super.onStartCreatView();
        // Read at this early stage because hasBack, onBackPressed and finish all depend on it.
        this.isFromGuide = getIntent().getBooleanExtra("is_from_guid", false);
    }

    @Override
    public boolean hasBack() {
        // During the guide there is no back arrow, so the user has to submit.
        return !isFromGuide;
    }

    @Override
    public String getTitleText() {
        return "切换题库";
    }

    @Override
    public void onFinishCreateView() {
        // initView must run first because initData writes into mTvCity, and setCarType needs
        // carType loaded by initData.
        initView();
        initData();

        // 默认选中当前车型
        setCarType(carType, false);

        // 来自首页将不显示城市选择
        if (getIntent().getBooleanExtra("is_from_main", false)) {
            // Opened from the main screen, the city row is hidden entirely.
            findViewById(R.id.rl_city).setVisibility(View.GONE);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.car_city_select;
    }

    @Override
    protected void onResume() {
        // Refreshes the city text after returning from SetCityActivity. It does not call
        // setCarType, so the row highlighted by a tap stays highlighted.
        initData();
        super.onResume();
    }

    private void initData() {
        carType = PreferencesHelper.getCarType();
        latitude = PreferencesHelper.getLatitude();
        longitude = PreferencesHelper.getLongitude();
        mTvCity.setText(PreferencesHelper.getCityName());
    }

    private void initView() {
        mTvCity = (TextView) findViewById(R.id.tv_city_text);
        mRlCarTypeC = (RelativeLayout) findViewById(R.id.rlCarTypeC);
        mRlCarTypeA = (RelativeLayout) findViewById(R.id.rlCarTypeA);
        mRlCarTypeB = (RelativeLayout) findViewById(R.id.rlCarTypeB);
        mRlCarTypeE = (RelativeLayout) findViewById(R.id.rlCarTypeE);
        mRlCarTypeZB = (RelativeLayout) findViewById(R.id.rlZgzTypeB);
        mRlCarTypeZA = (RelativeLayout) findViewById(R.id.rlZgzTypeA);
        mRlCarTypeZC = (RelativeLayout) findViewById(R.id.rlZgzTypeC);
        mRlCarTypeZJ = (RelativeLayout) findViewById(R.id.rlZgzTypeJ);
        mRlCarTypeZCZC = (RelativeLayout) findViewById(R.id.rlZgzTypeCZC);

        findViewById(R.id.rl_city).setOnClickListener(this);
        mRlCarTypeC.setOnClickListener(this);
        mRlCarTypeA.setOnClickListener(this);
        mRlCarTypeB.setOnClickListener(this);
        mRlCarTypeE.setOnClickListener(this);
        mRlCarTypeZB.setOnClickListener(this);
        mRlCarTypeZC.setOnClickListener(this);
        mRlCarTypeZA.setOnClickListener(this);
        mRlCarTypeZJ.setOnClickListener(this);
        mRlCarTypeZCZC.setOnClickListener(this);

        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city://城市选择
                // Started without a request code, so no result comes back here; the new city
                // appears through onResume.
                Intent intent = new Intent(this, SetCityActivity.class);
                startActivity(intent);
                break;
            // Row-to-code mapping does not follow the layout order: C→0, B→1, A→2, E→3, ZgzA→4,
            // ZgzB→5, ZgzC→6, ZgzJ→7, ZgzCZC→8. The switch in setCarType must mirror it.
            case R.id.rlCarTypeC://小车
                setCarType(0, true);
                break;
            case R.id.rlCarTypeB://货车
                setCarType(1, true);
                break;
            case R.id.rlCarTypeA://客车
                setCarType(2, true);
                break;
            case R.id.rlCarTypeE://摩托车
                setCarType(3, true);
                break;
            case R.id.rlZgzTypeJ://驾驶员从业资格证
                setCarType(7, true);
                break;
            case R.id.rlZgzTypeB:
                setCarType(5, true);
                break;
            case R.id.rlZgzTypeC:
                setCarType(6, true);
                break;
            case R.id.rlZgzTypeA:
                setCarType(4, true);
                break;
            case R.id.rlZgzTypeCZC:
                setCarType(8, true);
                break;
            case R.id.btnSubmit:
                // Without a tap, the stored code is used for the dialog and nothing is saved. For
                // example, with 2 stored and no row tapped, the dialog describes code 2.
                if (isCarTypeChanged) {
                    PreferencesHelper.saveCarType(mChangedCarType);
                } else {
                    mChangedCarType = carType;
                }
                // Codes 4 to 8 also force the kemu type to 1. For example, submitting 7 saves car
                // type 7 and kemu type 1, while codes 0 to 3 leave the kemu type as it is.
                if (mChangedCarType > 3)
                    PreferencesHelper.saveKemuType(1);
                showSelectCarTypeDialog(mChangedCarType);
                break;
            case R.id.btn_setCar_ok://关闭题库选择弹窗
                // The dialog's OK button sends its clicks to this same listener.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every way of closing, the dialog's OK included, leads on to MainActivity in the guide
        // flow.
        if (isFromGuide) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In the guide flow the back key does nothing.
        if (!isFromGuide)
            super.onBackPressed();
    }

    /**
     * Clears all nine rows, then selects the one matching the code; an unknown code leaves none
     * selected. Passing isUpdate false highlights a row without counting it as a change, as the
     * start-up call does.
     */
    private void setCarType(int carType, boolean isUpdate) {
        mRlCarTypeC.setSelected(false);
        mRlCarTypeB.setSelected(false);
        mRlCarTypeA.setSelected(false);
        mRlCarTypeE.setSelected(false);

        mRlCarTypeZA.setSelected(false);
        mRlCarTypeZB.setSelected(false);
        mRlCarTypeZC.setSelected(false);
        mRlCarTypeZJ.setSelected(false);
        mRlCarTypeZCZC.setSelected(false);
        switch (carType) {
            case 0:
                mRlCarTypeC.setSelected(true);
                break;
            case 1:
                mRlCarTypeB.setSelected(true);
                break;
            case 2:
                mRlCarTypeA.setSelected(true);
                break;
            case 3:
                mRlCarTypeE.setSelected(true);
                break;
            case 4:
                mRlCarTypeZA.setSelected(true);
                break;
            case 5:
                mRlCarTypeZB.setSelected(true);
                break;
            case 6:
                mRlCarTypeZC.setSelected(true);
                break;
            case 7:
                mRlCarTypeZJ.setSelected(true);
                break;
            case 8:
                mRlCarTypeZCZC.setSelected(true);
                break;
            default:
                break;
        }
        if (isUpdate) {
            mChangedCarType = carType;
            isCarTypeChanged = true;
        }
    }

    /**
     * Built on first use; later calls show the same instance again.
     */
    private Dialog mDialog;

    //选择题库弹窗
    private void showSelectCarTypeDialog(int carType) {
        // Skips showing while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null) {
                mDialog.show();
            } else {
                mDialog = new Dialog(this, R.style.dialogFullscreen);
                Window window = mDialog.getWindow();
                // The title feature has to be requested before setContentView, as Android
                // requires.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                View mMainView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_tiku, null);
                window.setContentView(mMainView);
                window.setGravity(Gravity.CENTER);
                TextView tvSelect = (TextView) mMainView.findViewById(R.id.tv_select);
                TextView tvKemuInfo1 = (TextView) mMainView.findViewById(R.id.tv_kemu_info1);
                TextView btnOk = (TextView) mMainView.findViewById(R.id.btn_setCar_ok);
                TextView tvGeneral = (TextView) mMainView.findViewById(R.id.tv_general);
                // Calendar.MONTH counts from zero, hence the +1, so March reads 3月. The date is
                // taken when the dialog is built.
                String generalStr = "此题库为" + Calendar.getInstance().get(Calendar.YEAR)+"年" + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                        + "月最新题库，全国通用";
                tvGeneral.setText(generalStr);
                // Codes 0 to 3 fill and show the second line with subject counts. Codes 4 to 8 put
                // a single count into tvSelect and leave tvKemuInfo1 as the layout sets it.
                switch (carType) {
                    case 0:
                        tvSelect.setText("您选择的：小车题库");
                        tvKemuInfo1.setText("科目一：1229    科目四：1094");
                        tvKemuInfo1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvSelect.setText("您选择的：货车题库");
                        tvKemuInfo1.setText("科目一：1300    科目四：1094");
                        tvKemuInfo1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvSelect.setText("您选择的：客车题库");
                        tvKemuInfo1.setText("科目一：1292    科目四：1094");
                        tvKemuInfo1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tvSelect.setText("您选择的：摩托车题库");
                        tvKemuInfo1.setText("科目一：400    科目四：204");
                        tvKemuInfo1.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tvSelect.setText("您选择的：客运题库    1081题");
                        break;
                    case 5:
                        tvSelect.setText("您选择的：货运题库    1120题");
                        break;
                    case 6:
                        tvSelect.setText("您选择的：危险品题库  495题");
                        break;
                    case 7:
                        tvSelect.setText("您选择的：教练员题库  1478题");
                        break;
                    case 8:
                        tvSelect.setText("您选择的：出租车题库  1208题");
                        break;
                }
                // OK clicks reach the btn_setCar_ok case in onClick, which dismisses the dialog
                // and finishes.
                btnOk.setOnClickListener(this);

                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mDialog.getWindow().setAttributes(lp);
                // Not cancelable, so only OK, which also closes the screen, gets rid of it.
                mDialog.setCancelable(false);
                mDialog.show();
            }
        }
    }

    /**
     * Assigned and given its listener in initView.
     */
    private TextView btnSubmit;
}
