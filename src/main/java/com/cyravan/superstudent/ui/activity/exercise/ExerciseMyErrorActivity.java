/*
 * Shows error questions: all of them when the "mid" extra is 0, otherwise those for that mid. It
 * always opens at the first question and keeps no saved position.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;

import java.util.List;

public class ExerciseMyErrorActivity extends ExerciseActivity {
	@Override
	protected List<Question> getQuestionsFromSql() {
		int mid = getIntent().getIntExtra("mid", 0);
		return mid == 0 ? SQLiteHelper.getAllErrorQuestionProvider(mContext, carType, kemuType)
				: SQLiteHelper.getErrorQuestionProvider(mContext, mid, carType, kemuType);
	}

	@Override
	protected int getIndex() {
		return 0;
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
	}

	@Override
	protected boolean setPaichuVisible() {
		return false;
	}
}
