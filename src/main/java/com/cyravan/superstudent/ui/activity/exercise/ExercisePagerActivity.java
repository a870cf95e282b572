/*
 * Hosts the exercise entry pages in a ViewPager, with indicator buttons kept in step in both
 * directions. Tapping an indicator moves the pager, and a page change re-selects the matching
 * indicator. When Tools.isZiGeZheng() is true, there is only one page (ExerciseProgressFragment),
 * and the system action bar with back and a car-type title replaces the custom bar. Otherwise
 * there are three pages: progress, expert progress and special.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.exercise.ExerciseProgressFragment;
import com.cyravan.superstudent.ui.fragment.exercise.ExpertProgressFragment;
import com.cyravan.superstudent.ui.fragment.exercise.SpecialFragment;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExercisePagerActivity extends BaseActivity {

	private ViewPager mViewPager;

	private View mIndicatorZhuanjia;

	private View mIndicatorZhuanxiang;

	private View mIndicatorShunxu;

	@Override
	public boolean hasBack() {
		return Tools.isZiGeZheng();
	}

	@Override
	public boolean isActionBarVisible() {
		return Tools.isZiGeZheng();
	}

	@Override
	public String getTitleText() {
		// Picks the title by using carType as an index into the car_types array, so carType must
		// fall within that array's range.
		return Tools.isZiGeZheng() ? getResources().getStringArray(R.array.car_types)[carType]
				: null;
	}

	@Override
	public void onFinishCreateView() {
		mIndicatorZhuanjia = findViewById(R.id.btn_indicator_zhuanjia);
		mIndicatorShunxu = findViewById(R.id.btn_indicator_shunxu);
		mIndicatorZhuanxiang = findViewById(R.id.btn_indicator_zhuanxiang);

		mViewPager = (ViewPager) findViewById(R.id.activity_exercise_pager_viewpager);
		// The custom bar is hidden exactly when the system action bar is shown, so only one of the
		// two bars appears at a time.
		findViewById(R.id.activity_exercise_pager_actionbar).setVisibility(
				Tools.isZiGeZheng() ? View.GONE : View.VISIBLE);
		mAdapter = new ExercisePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicatorState(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The selection is set by hand for page 0, since the listener fires only on later page
		// changes.
		setIndicatorState(0);
		findViewById(R.id.activity_exercise_pager_back).setOnClickListener(this);
		mIndicatorShunxu.setOnClickListener(this);
		mIndicatorZhuanxiang.setOnClickListener(this);
		mIndicatorZhuanjia.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_exercise_pager;
	}

	@Override
	public void onClick(View v) {
		// Indicators map to pages as follows: shunxu to 0, zhuanjia to 1 and zhuanxiang to 2,
		// matching the order in which the adapter adds its fragments.
		switch (v.getId()) {
		case R.id.activity_exercise_pager_back:
			onBackPressed();
			break;
		case R.id.btn_indicator_shunxu:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_indicator_zhuanjia:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_indicator_zhuanxiang:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears all three indicators first, so exactly one stays selected for positions 0 to 2 and
	 * none for any other value.
	 */
	private void setIndicatorState(int position) {
		mIndicatorShunxu.setSelected(false);
		mIndicatorZhuanjia.setSelected(false);
		mIndicatorZhuanxiang.setSelected(false);
		switch (position) {
		case 0:
			mIndicatorShunxu.setSelected(true);
			break;
		case 1:
			mIndicatorZhuanjia.setSelected(true);
			break;
		case 2:
			mIndicatorZhuanxiang.setSelected(true);
			break;
		default:
			break;
		}
	}

	private ExercisePagerAdapter mAdapter;

	public class ExercisePagerAdapter extends FragmentPagerAdapter {

		/**
		 * The fragments are built once in the constructor, and getItem hands out these same
		 * instances.
		 */
		private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

		public ExercisePagerAdapter(FragmentManager fm) {
			super(fm);
			mFragments.add(new ExerciseProgressFragment());
			if (!Tools.isZiGeZheng()) {
				mFragments.add(new ExpertProgressFragment());
				mFragments.add(new SpecialFragment());
			}
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			// Uses the same isZiGeZheng test as the constructor, so the count, 1 or 3, matches the
			// list size and getItem never goes past it.
			return Tools.isZiGeZheng() ? 1 : 3;
		}
	}

}
