/*
 * Exam-mode page: a check records the answer, shows the result, flags wrong ones for the wrong
 * list, moves to the next screen and saves, with no explanation shown.
 */
package com.cyravan.superstudent.ui.fragment.exam;

import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;

public class ExamFragment extends QuestionBaseFragment {

	@Override
	protected void onSelectedQuestion() {
		
	}

	@Override
	protected void onSetQuestion() {
		showResult();
	}

	@Override
	protected void onCheckQuestion() {
		setMyAnswer();
		
		showResult();
		mQuestion.is_show_in_wrong = mQuestion.isWrong();
		
		onGoNextScreen();
		updateSqliteQuestion();
		super.onCheckQuestion();
	}

}
