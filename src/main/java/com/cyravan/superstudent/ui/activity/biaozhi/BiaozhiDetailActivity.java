/*
 * Pages through the traffic signs of one grid in a ViewPager, taking the list from the serialized
 * "detail_data" extra. It starts at the sign whose index arrives in "selected_biaozhi_id", and the
 * window title follows the visible page.
 */
package com.cyravan.superstudent.ui.activity.biaozhi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiGridList;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.biaozhi.BiaozhiDetailPageAdapter;

/**
 * 交通标志详情页面
 */
public class BiaozhiDetailActivity extends BaseActivity {

    private Context mContext;
    private ViewPager mViewPager;

    private BiaozhiGridList mListEntry;
    private String mJsonStr;
    private int mSelectedId;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.action_title_triffic_sign);
    }


    @Override
    public void onFinishCreateView() {

        mContext = this;

        mViewPager = (ViewPager)findViewById(R.id.vp_biaozhi_detail);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This callback runs only once the adapter is set, which happens only when
                // mListEntry is non-null, so the lookup here always has a list to read.
                mSelectedId = position;
                setTitle(mListEntry.getBiaozhilist().get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The extra is a list index, not a sign id: it serves as both the pager item and the index
        // into getBiaozhilist, and defaults to 0.
        mSelectedId = getIntent().getIntExtra("selected_biaozhi_id", 0);
        mListEntry = (BiaozhiGridList)getIntent().getSerializableExtra("detail_data");

        if(mListEntry != null){
            mViewPager.setAdapter(new BiaozhiDetailPageAdapter(mContext, mListEntry.getBiaozhilist()));
            mViewPager.setCurrentItem(mSelectedId);
            // The title is set directly so it matches the opening page even if the jump fires no
            // page-selected callback.
            setTitle(mListEntry.getBiaozhilist().get(mSelectedId).getTitle());
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_biaozhi_detail;
    }

    @Override
    public void onClick(View view) {

    }
}
