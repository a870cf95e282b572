/*
 * Subject-2 screen: the shared video fragment with subject value 2.
 */
package com.cyravan.superstudent.ui.fragment.kemu23;

/**
 * 驾考二界面
 */
public class Exam2Fragment extends AbsExam2or3Fragment {

	@Override
	protected int getKemuType() {
		return 2;
	}
}
