/*
 * Drives one pass of ordered practice from start to finish. The progress screen starts practice,
 * two questions are answered (one right, one wrong), and a fresh progress screen must then show
 * the done, right, wrong and predicted-score values. Its clear-records dialog then resets them.
 * The order index saved under car 0, subject 1 is the state that carries progress from the
 * practice screen back to the progress screen. setUp fixes that car and subject and marks the
 * exercise hint as already shown, so each run starts from the same 104-question bank.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.ui.activity.QuestionScreens;
import com.cyravan.superstudent.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @Before
    public void setUp() {
        // The car and subject types choose the question bank, and every "/104" total asserted
        // below holds only for car 0, subject 1.
        PreferencesHelper.saveCarType(0);
        PreferencesHelper.saveKemuType(1);
        PreferencesHelper.saveExerciseHintShown(true);
    }

    @Test
    public void answersMoveCountsAndPredictedScore() throws Exception {
        ExercisePagerActivity pager = Robolectric.buildActivity(ExercisePagerActivity.class).setup().get();
        TextView undo = (TextView) pager.findViewById(R.id.fragment_exercise_progress_undo_count);
        assertEquals("0/104", undo.getText().toString());
        pager.findViewById(R.id.fragment_exercise_progress_start).performClick();
        Intent start = shadowOf(pager).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), start.getComponent().getClassName());

        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, start);
        Question first = practice.getQuestions().get(0);
        QuestionScreens.tap(practice, first.answerTrue);
        // A right answer moves the pager on by itself. Waiting for item 1 keeps the next tap from
        // landing on the first question.
        AppHost.waitFor(() -> practice.getCurrentItem() == 1);
        Question second = practice.getQuestions().get(1);
        QuestionScreens.tap(practice, QuestionScreens.wrong(second));
        assertTrue(second.isWrong());
        // The saved order index changes only after the tap is handled. Finishing before it reads 1
        // could leave the new progress screen with the old counts.
        AppHost.waitFor(() -> PreferencesHelper.getOrderIndex(0, 1) == 1);
        practice.finish();

        // A new progress screen is built here, so the counts it shows come from what practice
        // saved and not from the first screen's state.
        pager = Robolectric.buildActivity(ExercisePagerActivity.class).setup().get();
        assertEquals("2/104", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_undo_count)).getText().toString());
        assertEquals("1", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_right_count)).getText().toString());
        // Worked example for the score below: 1/104*20 is about 0.19 and 2/104*80 is about 1.54,
        // so the sum is 1.73. The screen shows it as "1", which means the fraction is dropped, not
        // rounded.
        assertEquals("1", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_wrong_count)).getText().toString());
        // right/total*20 + done/total*80 = 0.19 + 1.54
        assertEquals("1", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_score)).getText().toString());

        pager.findViewById(R.id.btn_clean).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否清空做题记录？", ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
        // Opening the dialog alone must leave the counts as they were. They reset only once its
        // confirm button is pressed.
        assertEquals("2/104", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_undo_count)).getText().toString());
        dialog.findViewById(R.id.tv_discuss_gotxt).performClick();
        assertEquals("0/104", ((TextView) pager.findViewById(R.id.fragment_exercise_progress_undo_count)).getText().toString());
        // Clearing also sets the saved order index for car 0, subject 1 back to 0.
        assertEquals(0, PreferencesHelper.getOrderIndex(0, 1));
    }
}
