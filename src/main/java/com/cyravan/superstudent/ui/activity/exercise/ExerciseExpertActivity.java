/*
 * Shows expert questions filtered by the difficulty taken from the "expert_diff" extra. It loads,
 * resumes and saves its position per car, kemu and difficulty, so each difficulty remembers its
 * own place.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.fragment.exercise.ExerciseExpertFragment;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.List;

public class ExerciseExpertActivity extends ExerciseActivity {

	private int mDiff;

	@Override
	public void onStartCreatView() {
		super.onStartCreatView();
		// The question query and both index methods depend on mDiff. Until this line runs, mDiff
		// holds the field default 0, not the extra's default 1.
		mDiff = getIntent().getIntExtra("expert_diff", 1);
	}

	@Override
	protected String getPageName() {
		return "ExerciseExpertActivity";
	}

	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new ExerciseExpertFragment();
	}

	@Override
	protected List<Question> getQuestionsFromSql() {
		return SQLiteHelper.getExpertQuestionsProvider(this, carType, kemuType, mDiff);
	}

	@Override
	protected int getIndex() {
		return PreferencesHelper.getExpertIndex(carType, kemuType, mDiff);
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
		PreferencesHelper.storeExpertIndex(carType, kemuType, mDiff, pos);
	}
}
