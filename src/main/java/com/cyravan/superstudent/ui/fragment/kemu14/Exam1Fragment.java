/*
 * Subject-1 screen: the shared exam fragment with subject value 1.
 */
package com.cyravan.superstudent.ui.fragment.kemu14;

/**
 * 驾考1界面
 */
public class Exam1Fragment extends AbsExam1or4Fragment {

    @Override
    protected int getKemuType() {
        return 1;
    }
}
