/*
 * Normal practice page: a check records the answer, shows the result and explanation, updates the
 * wrong-list flags, then saves.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.util.PreferencesHelper;

public class PracticeFragment extends QuestionBaseFragment {
	
	@Override
	protected void onSelectedQuestion() {
		showExplain(mQuestion.explainshow);
	}

	@Override
	protected void onSetQuestion() {
		showResult();
	}

	@Override
	protected void onCheckQuestion() {
		setMyAnswer();
		
		showResult();
		showExplain(true);
		
		//处理错题
		if (mQuestion.isWrong()) {
			mQuestion.is_show_in_wrong = true;
			mQuestion.upload_flag = 0;
		} else {
			if (PreferencesHelper.isRemoveAuto()) {
				if (mQuestion.is_show_in_wrong) {
					mQuestion.upload_flag = 0;
				}
				mQuestion.is_show_in_wrong = false;
			}

			//去下一题
			if (mSettingManager.isAutoNext()) {
				onGoNextScreen();
			}
		}
		updateSqliteQuestion();
		super.onCheckQuestion();
	}
}
