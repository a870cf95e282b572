/*
 * Helpers for question-screen tests. open builds the screen and waits for its questions, tap
 * clicks options of the shown question, and wrong picks an option different from the first digit
 * of the correct answer.
 */
package com.cyravan.superstudent.ui.activity;

import android.content.Intent;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;

import org.robolectric.Robolectric;

/** Opens a question screen and answers its questions by tapping their options. */
public final class QuestionScreens {
    private static final int[] OPTIONS = {R.id.rlyt_answer_item1, R.id.rlyt_answer_item2, R.id.rlyt_answer_item3,
            R.id.rlyt_answer_item4};

    private QuestionScreens() {
    }

    public static <T extends QuestionBaseActivity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Ready means the list is loaded and is either empty or the current question fragment has
        // its view; tapping before that point would find no view.
        AppHost.waitFor(() -> activity.getQuestions() != null && (activity.getQuestions().isEmpty()
                || activity.getCurQuestionFragment() != null && activity.getCurQuestionFragment().getView() != null));
        return activity;
    }

    /** Taps each option digit (1-4) of the shown question. */
    public static void tap(QuestionBaseActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '1' maps '1' to index 0 through '4' to index 3, and any other character
            // falls outside OPTIONS; several digits tap several options in order, as a
            // multiple-choice question needs.
            activity.getCurQuestionFragment().getView().findViewById(OPTIONS[digit - '1']).performClick();
        }
    }

    public static String wrong(Question q) {
        // For answerTrue "13" this gives "2"; for "2" it gives "1".
        return q.answerTrue.startsWith("1") ? "2" : "1";
    }
}
