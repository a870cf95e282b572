/*
 * Shows practice questions through BeitiFragment with model type 4. Its position is stored in a
 * separate Beiti slot per car and kemu, so it resumes apart from the ordered practice.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.fragment.exercise.BeitiFragment;
import com.cyravan.superstudent.util.PreferencesHelper;

public class ExerciseBeitiActivity extends ExerciseActivity {
	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new BeitiFragment();
	}

	@Override
	protected int getModelType() {
		return 4;
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
		PreferencesHelper.storeBeitiIndex(carType, kemuType, pos);
	}

	@Override
	protected int getIndex() {
		return PreferencesHelper.getBeitiIndex(carType, kemuType);
	}
}
