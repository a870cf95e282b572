/*
 * Hosts two VideoDownFragment pages in a ViewPager, one for subject type 2 and one for subject
 * type 3, with a pair of indicator buttons that follow and switch the page. onFinishCreateView
 * maps the "kemuType" extra to a starting page before initView builds the pager, so the first page
 * shown matches the caller's subject. Page position, indicator order in mIndicators and the
 * POSITION_KEMU constants must agree: index 0 is subject 2 and index 1 is subject 3.
 */
package com.cyravan.superstudent.ui.activity.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.video.VideoDownFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoDownActivity extends BaseActivity implements View.OnClickListener{
	public static final int POSITION_KEMU_2 = 0;
	public static final int POSITION_KEMU_3 = 1;
	/**
	 * Page count returned by SlidePagerAdapter. getItem only builds fragments for positions 0 and
	 * 1, so this must stay in step with that switch.
	 */
	public static final int FRAGMENT_COUNT = 2;
	
	private int positionKemu = POSITION_KEMU_2;
	private int mKemuType = 2;
	
	private Bundle mBundle;
	private SlidePagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Indicator views in page order. setIndicatorSelect indexes this list directly with the page
	 * position.
	 */
	private List<View> mIndicators = new ArrayList<View>();
	
	private void initView(){
		mIndicators.add(findViewById(R.id.btn_indicator_km2));
		mIndicators.add(findViewById(R.id.btn_indicator_km3));
		findViewById(R.id.rl_btn_back).setOnClickListener(this);
		for(View v :mIndicators){
			v.setOnClickListener(this);
		}
		mViewPager = (ViewPager)findViewById(R.id.video_down_viewpager);
		mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setIndicatorSelect(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Selecting page 0 on a fresh pager does not fire onPageSelected, so the indicator for the
		// starting page is set explicitly on the next line.
		mViewPager.setCurrentItem(positionKemu);
		setIndicatorSelect(positionKemu);
	}
	
	/**
	 * Clears every indicator, then marks the one at the given page position. The position must be
	 * 0 or 1, or the list lookup throws.
	 */
	public void setIndicatorSelect(int position){
		for(View v  : mIndicators){
			v.setSelected(false);
		}
		View v = mIndicators.get(position);
		v.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_indicator_km2:
			// Smooth-scrolls to the page. The indicator is then updated by onPageSelected rather
			// than here.
			mViewPager.setCurrentItem(POSITION_KEMU_2,true);
			break;
		case R.id.btn_indicator_km3:
			mViewPager.setCurrentItem(POSITION_KEMU_3,true);
			break;
		case R.id.rl_btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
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
    public boolean isActionBarVisible() {
        return false;
    }
	@Override
	public void onFinishCreateView() {
		mBundle = getIntent().getExtras();
		if(mBundle != null){
			// getInt yields 0 when the key is absent, which falls to the default case and keeps
			// page 0. For example, kemuType 3 gives position 1, so the pager and the second
			// indicator start on subject 3.
			mKemuType = mBundle.getInt("kemuType");
			switch (mKemuType) {
			case 2:
				positionKemu = POSITION_KEMU_2;
				break;
			case 3:
				positionKemu = POSITION_KEMU_3;
				break;
			default:
				break;
			}
		}
		initView();
	}

	@Override
	public int getContentViewId() {
		return R.layout.layout_video_down_fragment_parent;
	}
	
	public class SlidePagerAdapter extends FragmentStatePagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm); 
		}

		@Override
		public Fragment getItem(int position) {
			
			// Each page gets a new fragment whose KEMU_TYPE argument carries its subject. Any
			// other position would return null.
			Fragment fragment = null;
			
			switch (position) {
			case POSITION_KEMU_2:
				fragment = new VideoDownFragment();
				Bundle bundle_km2 = new Bundle();
				bundle_km2.putInt(VideoDownFragment.KEMU_TYPE, 2);
				fragment.setArguments(bundle_km2);
				break;
			case POSITION_KEMU_3:
				fragment = new VideoDownFragment();
				Bundle bundle_km3 = new Bundle();
				bundle_km3.putInt(VideoDownFragment.KEMU_TYPE, 3);
				fragment.setArguments(bundle_km3);
				break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return FRAGMENT_COUNT;
		}
		
		@Override   
	    public int getItemPosition(Object object) {   
			// POSITION_NONE makes the pager drop and recreate its fragments whenever
			// notifyDataSetChanged is called, instead of keeping them in place.
			return POSITION_NONE;
	    }   
	}
	
	@Override
	protected void onPause() {
		super.onPause();
   }
	
}
