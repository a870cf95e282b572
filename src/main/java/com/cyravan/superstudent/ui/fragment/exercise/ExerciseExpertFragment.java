/*
 * Expert-set practice page: after each check it writes the question to both the general history
 * and the expert history.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.util.PreferencesHelper;

public class ExerciseExpertFragment extends PracticeFragment {

	@Override
	public void updateSqliteQuestion() {
		// Both writes run on a new background thread so the UI is not blocked; an exception is
		// only printed, and the screen neither waits for it nor reports it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SQLiteHelper.updateQuestionHisProvider(mContext, mQuestion,
							PreferencesHelper.getCarType(),	PreferencesHelper.getKemuType());
					SQLiteHelper.updateExpertHisProvider(mContext, mQuestion,
							PreferencesHelper.getCarType(), PreferencesHelper.getKemuType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
