/*
 * Subject-3 screen: the shared video fragment with subject value 3.
 */
package com.cyravan.superstudent.ui.fragment.kemu23;

/**
 * 驾考三界面
 */
public class Exam3Fragment extends AbsExam2or3Fragment {

    @Override
    protected int getKemuType() {
        return 3;
    }
}
