/*
 * Shows every error question for the car and kemu in the Beiti layout. It always starts at index 0
 * and leaves the saved Beiti position untouched.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;

import java.util.List;

public class ExerciseErrorBeitiActivity extends ExerciseBeitiActivity {
	@Override
	protected List<Question> getQuestionsFromSql() {
		return SQLiteHelper.getAllErrorQuestionProvider(mContext, carType,
				kemuType);
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
	}
	
	@Override
	protected int getIndex() {
		return 0;
	}
	
	@Override
	protected boolean setPaichuVisible() {
		return false;
	}
}
