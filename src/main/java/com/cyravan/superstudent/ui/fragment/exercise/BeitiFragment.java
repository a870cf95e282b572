/*
 * Study mode: each question's answer is set to the correct one before the result is drawn, and the
 * explanation follows the auto-explain setting.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;

public class BeitiFragment extends QuestionBaseFragment {
	
	@Override
	protected void onSelectedQuestion() {
		showExplain(mSettingManager.isAutoHasExplain());
	}

	@Override
	protected void onSetQuestion() {
		mQuestion.my_answer = mQuestion.answerTrue;
		showResult();
	}

}
