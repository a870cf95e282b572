/*
 * Shows a static detail screen titled "详情" with a back option. It inflates
 * activity_coach_empty_detail and adds no listeners or logic of its own, so its content comes from
 * the layout.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;

public class EmptyDetailActivity extends BaseActivity {
    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "详情";
    }

    @Override
    public void onFinishCreateView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_coach_empty_detail;
    }

    @Override
    public void onClick(View v) {
    }
}
