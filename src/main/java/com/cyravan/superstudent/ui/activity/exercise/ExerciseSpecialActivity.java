/*
 * Shows one special category of questions, chosen by the "special_type" extra: a named group,
 * error-prone questions or conflict questions. The type and title are read while the questions
 * load, and both index methods use them afterwards.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.List;

public class ExerciseSpecialActivity extends ExerciseActivity {
	public static final int SPECIAL_GROUP = 0;
	public static final int SPECIAL_CONFLICT = 2;
	public static final int SPECIAL_ERROR = 1;
	/**
	 * Holds SPECIAL_GROUP until getQuestionsFromSql reads the extra, so the index methods use the
	 * intent's type only after the questions have loaded.
	 */
	private int specialType = SPECIAL_GROUP;
	private String specialTitle = null;

	@Override
	protected List<Question> getQuestionsFromSql() {
		specialType = getIntent().getIntExtra("special_type", SPECIAL_GROUP);
		specialTitle = getIntent().getStringExtra("special_title");
		switch (specialType) {
		case SPECIAL_GROUP:
			return SQLiteHelper.getQuestionsSpecialProvider(mContext,
					specialTitle, carType, kemuType);
		case SPECIAL_ERROR:
			return SQLiteHelper.getFallibilityQuestionProvider(mContext,
					carType, kemuType);
		case SPECIAL_CONFLICT:
			return SQLiteHelper.getConflictQuestionProvider(mContext, carType,
					kemuType);
		default:
			// An unknown type falls back to the ordered list, and the two index methods then use
			// the ordered slot in the same way.
			return super.getQuestionsFromSql();
		}
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
		switch (specialType) {
		case SPECIAL_GROUP:
		case SPECIAL_ERROR:
		case SPECIAL_CONFLICT:
			// All three types share one slot keyed by specialTitle rather than by type, so two
			// types that share a title also share a saved position.
			PreferencesHelper.storeSpecialIndex(carType, kemuType,
					specialTitle, pos);
			break;
		default:
			super.saveQuestionIndexs(pos);
			break;
		}
	}

	@Override
	protected int getIndex() {
		switch (specialType) {
		case SPECIAL_GROUP:
		case SPECIAL_ERROR:
		case SPECIAL_CONFLICT:
			return PreferencesHelper.getSpecialIndex(carType, kemuType,
					specialTitle);
		default:
			return super.getIndex();
		}
	}

}
