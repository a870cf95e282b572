/*
 * Shows two LightFragment pages in a ViewPager: light (type 1) at index 0 and voice (type 2) at
 * index 1, each with a tappable text indicator. onFinishCreateView builds both fragments and picks
 * the start page from the "light_voice" extra. It then calls initView, which wires the indicators,
 * the back button and the pager. The adapter and the page listener both read the two fragment
 * fields, so the fragments must exist before initView runs. On every page change, each fragment's
 * non-null mCurrMP is released and that fragment is reloaded, and then only the selected indicator
 * is highlighted.
 */
package com.cyravan.superstudent.ui.activity.kemu23;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.kemu23.LightFragment;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceActivity extends BaseActivity implements View.OnClickListener{
    public static final int POSITION_LIGHT = 0;
    public static final int POSITION_VOICE = 1;

    public static final int FRAGMENT_COUNT = 2;

    /**
     * The index matches the pager position (0 light, 1 voice) in the order initView adds them;
     * onPageSelected indexes this list by position, so it must hold FRAGMENT_COUNT entries.
     */
    private List<TextView> mIndicators = new ArrayList<TextView>();


    private ViewPager mViewPager;
    private SlidePagerAdapter mPagerAdapter;
    private int positionType = POSITION_LIGHT;
    private LightFragment mVoiceVoiceFragment;
    private LightFragment mLightVoiceFragment;
    /**
     * Holds the raw "light_voice" extra; it stays 1 when the activity is started without extras.
     */
    private int mVoiceType = 1;

    private void initView(){

        mIndicators.add((TextView)findViewById(R.id.indicator_light));
        mIndicators.add((TextView)findViewById(R.id.indicator_voice));

        findViewById(R.id.rl_btn_back).setOnClickListener(this);

        for (View indicator:mIndicators){
            indicator.setOnClickListener(this);
        }

        mViewPager = (ViewPager)findViewById(R.id.light_voice_viewpager);
        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both fragments are checked, not only the one being left, so any mCurrMP still
                // set in either one is released and that fragment's reload is called when the page
                // changes.
                if (null != mVoiceVoiceFragment.mCurrMP){
                    mVoiceVoiceFragment.mCurrMP.release();
                    mVoiceVoiceFragment.reload();
                }
                if (null != mLightVoiceFragment.mCurrMP){
                    mLightVoiceFragment.mCurrMP.release();
                    mLightVoiceFragment.reload();
                }


                // Resets every indicator to top_text, then marks the selected one top_text_on; for
                // position 1 the voice label ends up highlighted and the light label plain.
                for (int i = 0; i < FRAGMENT_COUNT; i++) {
                    mIndicators.get(i).setTextColor(getResources().getColor(R.color.top_text));
                }
                mIndicators.get(position).setTextColor(getResources().getColor(R.color.top_text_on));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the page that onFinishCreateView chose from the intent extra.
        mViewPager.setCurrentItem(positionType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indicator_light:
                mViewPager.setCurrentItem(POSITION_LIGHT, true);
                break;
            case R.id.indicator_voice:
                mViewPager.setCurrentItem(POSITION_VOICE, true);
                break;
            case R.id.rl_btn_back:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onFinishCreateView() {
        // Both fragments are built before initView, because the adapter's getItem and the page
        // listener dereference these fields.
        mVoiceVoiceFragment = new LightFragment();
        Bundle voiceBundle = new Bundle();
        voiceBundle.putInt(LightFragment.TYPE, 2);
        mVoiceVoiceFragment.setArguments(voiceBundle);

        mLightVoiceFragment = new LightFragment();
        Bundle lightBundle = new Bundle();
        lightBundle.putInt(LightFragment.TYPE, 1);
        mLightVoiceFragment.setArguments(lightBundle);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            // Bundle.getInt returns 0 for a missing key, which matches neither case, so the light
            // page stays; a value of 2 selects POSITION_VOICE and the pager opens at index 1.
            mVoiceType = mBundle.getInt("light_voice");
            // 1 = light, 2 = voice
            switch (mVoiceType){
                case 1:
                    positionType = POSITION_LIGHT;
                    break;
                case 2:
                    positionType = POSITION_VOICE;
                    break;
            }
        }


        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_light_voice_fragment_parent;
    }


    public class SlidePagerAdapter extends FragmentPagerAdapter {


        public SlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 would return null; getCount limits the pager to those
            // two positions.
            Fragment fragment = null;
            switch (position) {
                case POSITION_LIGHT:
                    fragment = mLightVoiceFragment;
                    break;

                case POSITION_VOICE:
                    fragment = mVoiceVoiceFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }
    }

}
