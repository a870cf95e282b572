/*
 * Entry menu for binding a coach, with three routes: browse the coaches of a school, find a coach
 * by phone number, or scan a QR code. Each route starts another activity and leaves this one open.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.activity.qrcode.QRCodeScanActivity;
import com.cyravan.superstudent.util.PreferencesHelper;

/**
 * 类描述 添加教练
 */

public class CoachIndexActivity extends BaseActivity {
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
        findViewById(R.id.activity_coach_index_school).setOnClickListener(this);
        findViewById(R.id.activity_coach_index_mobile).setOnClickListener(this);
        findViewById(R.id.activity_coach_index_scanner).setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_coach_index;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_coach_index_school:
                // Without a stored school name the school picker is opened first, because the
                // school list's title and request use the stored school.
                if (TextUtils.isEmpty(PreferencesHelper.getSchoolName())) {
                    intent = new Intent(mContext, SelectSchoolActivity.class);
                } else {
                    intent = new Intent(mContext, BindListActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.activity_coach_index_mobile:
                intent = new Intent(mContext, BindListActivity.class);
                // This extra switches BindListActivity into phone-search mode, where city and
                // school are not sent.
                intent.putExtra("is_search_mobile", true);
                startActivity(intent);
                break;
            case R.id.activity_coach_index_scanner:
                intent = new Intent(mContext,QRCodeScanActivity.class);
                startActivity(intent);
                break;

        }
    }
}
