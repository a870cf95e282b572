/*
 * Lists five expert difficulty levels, each with a title from the expert_name array, its question
 * count and its percent done. onFinishCreateView binds the adapter to mProgressList.
 * refreshExpertProgress runs on every resume; it clears and refills that same list, then asks the
 * adapter to redraw.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import android.content.Intent;
import android.widget.ListView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExpertProgress;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.exercise.ExerciseExpertActivity;
import com.cyravan.superstudent.ui.adapter.exercise.ExpertProgressAdapter;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家断点
 */
public class ExpertProgressFragment extends BaseFragment {
	private ListView mListView;
	private ExpertProgressAdapter mAdapter;

	private List<ExpertProgress> mProgressList = new ArrayList<>();

	@Override
	public void onFinishCreateView() {
		mListView = (ListView) getRootView().findViewById(R.id.fragment_expert_progress_list);
		mAdapter = new ExpertProgressAdapter(getContext(), mProgressList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshExpertProgress();
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_expert_progress;
	}

	private void gotoExpertExercise(int diff) {
		Intent intent = new Intent(getContext(), ExerciseExpertActivity.class);
		intent.putExtra("expert_diff", diff);
		startActivity(intent);
	}

	private void refreshExpertProgress() {
		final int carType = PreferencesHelper.getCarType();
		final int kemuType = PreferencesHelper.getKemuType();

		String[] expertNames = getResources().getStringArray(R.array.expert_name);
		
		// The list is cleared first so that repeated resumes replace the five entries instead of
		// appending more.
		mProgressList.clear();

		// Levels run from 1 to 5 and read the name array at i-1, so expert_name needs at least
		// five entries.
		for (int i = 1; i <= 5; i++) {
			ExpertProgress temp = new ExpertProgress();
			temp.title = expertNames[i - 1];
			temp.diff = i;
			int total = SQLiteHelper.getExpertQuestionCountProvider(getContext(), carType, kemuType, i);
			int done = SQLiteHelper.getExpertQuestionDoneCountProvider(getContext(), carType, kemuType, i);

			temp.count = total;
			// The percentage is truncated. For example, 37 done out of 120 gives 0.308*100 = 30.8,
			// stored as 30.
			temp.progress = (int) ((float) done / total * 100);
			
			mProgressList.add(temp);
		}

		mAdapter.refreshData(mProgressList);
	}

}
