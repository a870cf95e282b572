/*
 * Pages between four exam fragments in a SingleViewPager and keeps a row of four indicator buttons
 * in step with the current page. Tapping an indicator moves the pager, and each page change marks
 * the matching indicator selected. On resume, when Tools.isZiGeZheng() is true, the pager drops to
 * one page with scrolling off, the indicator row hidden and a title shown. Otherwise all four
 * pages and the indicator row return. The account's face image, or a default head, is shown each
 * time, and tapping it opens the MainActivity layer.
 */
package com.cyravan.superstudent.ui.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.ui.fragment.kemu14.Exam1Fragment;
import com.cyravan.superstudent.ui.fragment.kemu14.Exam4Fragment;
import com.cyravan.superstudent.ui.fragment.kemu23.Exam2Fragment;
import com.cyravan.superstudent.ui.fragment.kemu23.Exam3Fragment;
import com.cyravan.superstudent.ui.view.SingleViewPager;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainExamFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private AccountManager mAccountManager;
    private View mIndicator;
    private View mKemu1;
    private View mKemu2;
    private View mKemu3;
    private View mKemu4;
    /**
     * Indicator buttons are stored in page order, so index i here matches pager position i.
     */
    private List<View> mListIndicator = new ArrayList<>();
    private SimpleDraweeView mHead;
    /**
     * These fragments are created once in initView, and the adapter returns the same instances.
     */
    private Fragment mFragmentKemu1;
    private Fragment mFragmentKemu2;
    private Fragment mFragmentKemu3;
    private Fragment mFragmentKemu4;
    private SingleViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private TextView mMainTitle;
    /**
     * Starts at 4 to match the four fragments, and getCount returns it, so changing it changes how
     * many pages the pager offers.
     */
    private int mPageCount = 4;
    @Override
    public void onFinishCreateView() {
        mAccountManager = AccountManager.getInstance();

        initView();

        setIndicatorSelect(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_fragment_exam;
    }

    private void initView() {
        mRootView = getRootView();

        mMainTitle = (TextView) mRootView.findViewById(R.id.tv_main_title);
        mIndicator = mRootView.findViewById(R.id.ll_indicator);
        mKemu1 = mRootView.findViewById(R.id.btn_indicator_km1);
        mKemu2 = mRootView.findViewById(R.id.btn_indicator_km2);
        mKemu3 = mRootView.findViewById(R.id.btn_indicator_km3);
        mKemu4 = mRootView.findViewById(R.id.btn_indicator_km4);

        mKemu1.setOnClickListener(this);
        mKemu2.setOnClickListener(this);
        mKemu3.setOnClickListener(this);
        mKemu4.setOnClickListener(this);

        mListIndicator.add(mKemu1);
        mListIndicator.add(mKemu2);
        mListIndicator.add(mKemu3);
        mListIndicator.add(mKemu4);

        mFragmentKemu2 = new Exam2Fragment();
        mFragmentKemu3 = new Exam3Fragment();
        mFragmentKemu1 = new Exam1Fragment();
        mFragmentKemu4 = new Exam4Fragment();

        mViewPager = (SingleViewPager) getRootView().findViewById(R.id.viewpager);
        // getFragmentManager is used here rather than getChildFragmentManager, so the pages live
        // in the manager this fragment belongs to.
        mAdapter = new ViewPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the indicators in step both for swipes and for setCurrentItem calls
                // made from onClick.
                setIndicatorSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mHead = (SimpleDraweeView) mRootView.findViewById(R.id.iv_head);
        mRootView.findViewById(R.id.iv_head).setOnClickListener(this);
    }

    /**
     * Every indicator is cleared, then the one at position is selected. Position must be 0 to 3,
     * or get throws IndexOutOfBoundsException.
     */
    public void setIndicatorSelect(int position) {
        for (View indicator : mListIndicator) {
            indicator.setSelected(false);
        }

        mListIndicator.get(position).setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with isZiGeZheng() true, pageCount is 1 while mPageCount starts at 4, so the
        // branch runs once. Later resumes in the same mode skip the layout work.
        int pageCount = Tools.isZiGeZheng() ? 1 : 4;
        if (mPageCount != pageCount) {
            mPageCount = pageCount;

            mMainTitle.setVisibility(Tools.isZiGeZheng() ? View.VISIBLE : View.GONE);
            mIndicator.setVisibility(!Tools.isZiGeZheng() ? View.VISIBLE : View.GONE);

            // After the count changes, the pager jumps to item 0 without animation, the only
            // position left in the one-page mode.
            mAdapter.notifyDataSetChanged();

            mViewPager.setCurrentItem(0, false);
            // setCanScroll receives false in the one-page mode and true with four pages.
            mViewPager.setCanScroll(!Tools.isZiGeZheng());
        }

        // An empty or missing face URL falls back to the bundled home_left_default_head drawable.
        if (!TextUtils.isEmpty(mAccountManager.getFace())) {
            mHead.setImageURI(Uri.parse(mAccountManager.getFace()));
        } else {
            mHead.setImageURI(Tools.getLocalResUri(R.drawable.home_left_default_head));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host activity must be a MainActivity for this cast to succeed.
            case R.id.iv_head:
                ((MainActivity) getActivity()).openLayer();
                break;
            case R.id.btn_indicator_km1:
                // Indicator clicks scroll with animation, and onPageSelected then updates the
                // selected indicator.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_indicator_km2:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_indicator_km3:
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.btn_indicator_km4:
                mViewPager.setCurrentItem(3, true);
                break;
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 return null, but getCount keeps requests within that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mFragmentKemu1;
                    break;
                case 1:
                    fragment = mFragmentKemu2;
                    break;
                case 2:
                    fragment = mFragmentKemu3;
                    break;
                case 3:
                    fragment = mFragmentKemu4;
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This is either 4 or 1, as set in onResume. With 1, only mFragmentKemu1 is ever
            // requested.
            return mPageCount;
        }
    }
}
