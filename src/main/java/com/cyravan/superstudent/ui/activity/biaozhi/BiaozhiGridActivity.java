/*
 * Hosts a traffic-sign grid fragment chosen by a page type read at view setup. The type and title
 * come from a BiaozhiActionParams in the "extparam" extra; failing that, the type comes from a
 * "pageType" int extra. Type 3 creates a TrafficSignGridFragment with the params' jsonName and
 * places it in the container.
 */
package com.cyravan.superstudent.ui.activity.biaozhi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiActionParams;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.biaozhi.TrafficSignGridFragment;

import java.io.Serializable;

public class BiaozhiGridActivity extends BaseActivity {

    private BiaozhiActionParams mBiaozhiParams;
    private int mGridType;


    void GetParams(){
        if(getIntent() != null && getIntent().getExtras() != null){
            Serializable temp = getIntent().getExtras().getSerializable("extparam");
            if(temp instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) temp;
            }
        }
    }

    /**
     * Replaces a grid restored with a recreated activity, and records no back-stack entry, so Back
     * closes the activity.
     */
    private void showFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flyt_biaozhi_grid_container, fragment).disallowAddToBackStack().commit();
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        // No fixed title is returned here, because onFinishCreateView sets the title from the
        // launch params instead.
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFinishCreateView() {
        mContext = this;
        GetParams();
        if(mBiaozhiParams != null) {
            mGridType = mBiaozhiParams.pageType;
            setTitle(mBiaozhiParams.title);
        } else {
            // Without params, the type defaults to 1 when the extra is absent, and 1 falls through
            // to the default branch below.
            mGridType = getIntent().getIntExtra("pageType", 1);
        }

        switch (mGridType){
            case 3:
                //交通标志
                TrafficSignGridFragment fm = new TrafficSignGridFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("jsonname", mBiaozhiParams.jsonName);
                fm.setArguments(mBundle);
                showFragment(fm);
                break;

            default:
                // Every type other than 3 throws here, so a launch with an unknown or missing type
                // fails with this exception during view setup.
                throw new RuntimeException("请指定页面标志类型");
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_biaozhi_grid;
    }
}
