/*
 * Read-only review page: each question shows its stored result with all options disabled,
 * selecting shows the explanation, and checking does nothing.
 */
package com.cyravan.superstudent.ui.fragment.exam;

import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;

public class ReviewFragment extends QuestionBaseFragment {
	
	@Override
	protected void onSelectedQuestion() {
		showExplain(true);
	}

	@Override
	protected void onSetQuestion() {
		showResult();
		setAllAnswerEnable(false);
	}

	@Override
	protected void onCheckQuestion() {

	}
}
