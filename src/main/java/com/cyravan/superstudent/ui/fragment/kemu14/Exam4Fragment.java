/*
 * Subject-4 screen: the shared exam fragment with subject value 4.
 */
package com.cyravan.superstudent.ui.fragment.kemu14;

/**
 * 驾考4界面
 */
public class Exam4Fragment extends AbsExam1or4Fragment {

    @Override
    protected int getKemuType() {
        return 4;
    }
}
