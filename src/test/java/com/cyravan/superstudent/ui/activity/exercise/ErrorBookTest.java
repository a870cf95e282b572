/*
 * Robolectric tests for the error book. A question answered wrong in practice is stored as an
 * error and counted by ErrorQuestionActivity. It is removed when answered right in the retry
 * screen, cleared only after a confirm dialog, and shown with its answer in recite mode.
 * answerFirstWrong sets up that state for each test, and stored errors are counted through
 * SQLiteHelper.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.QuestionScreens;
import com.cyravan.superstudent.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest {

    @Before
    public void setUp() {
        // Car type, subject and the exercise hint flag are set before each test, so practice opens
        // straight on its questions.
        PreferencesHelper.saveCarType(0);
        PreferencesHelper.saveKemuType(1);
        PreferencesHelper.saveExerciseHintShown(true);
    }

    /** Answers the first practice question wrong and returns it. */
    private static Question answerFirstWrong() throws Exception {
        // Practice opens with no intent. The error is written asynchronously, so the helper waits
        // for the stored count to reach 1 before finishing the screen.
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        Question first = practice.getQuestions().get(0);
        QuestionScreens.tap(practice, QuestionScreens.wrong(first));
        AppHost.waitFor(() -> SQLiteHelper.getAllErrorQuestionCountProvider(practice, 0, 1) == 1);
        practice.finish();
        return first;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void wrongAnswerLandsInErrorBookAndLeavesWhenAnsweredRight() throws Exception {
        Question wrong = answerFirstWrong();
        ErrorQuestionActivity book = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        // The title count shows the one stored error.
        assertEquals("1", ((TextView) book.findViewById(R.id.tv_title_count)).getText().toString());

        book.findViewById(R.id.rl_list_title).performClick();
        Intent errors = next();
        // Opening the list passes mid 0, and the retry screen holds only the question answered
        // wrong.
        assertEquals(0, errors.getIntExtra("mid", -1));
        ExerciseMyErrorActivity retry = QuestionScreens.open(ExerciseMyErrorActivity.class, errors);
        assertEquals(1, retry.getQuestions().size());
        assertEquals(wrong.id, retry.getQuestions().get(0).id);
        // A right answer removes the question from the book, so a freshly built book shows its
        // no-data view.
        QuestionScreens.tap(retry, wrong.answerTrue);
        AppHost.waitFor(() -> SQLiteHelper.getAllErrorQuestionCountProvider(retry, 0, 1) == 0);

        book = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void cleanAsksFirstAndIgnoresAnEmptyBook() throws Exception {
        ErrorQuestionActivity empty = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        // With nothing stored, clean opens no dialog at all.
        empty.findViewById(R.id.btn_clean).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        answerFirstWrong();
        ErrorQuestionActivity book = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        book.findViewById(R.id.btn_clean).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(book.getString(R.string.dialog_error_content),
                ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
        // The count is still 1 while the dialog is open, so nothing is deleted before
        // confirmation. Confirming empties the book and shows the no-data view on the same screen.
        assertEquals(1, SQLiteHelper.getAllErrorQuestionCountProvider(book, 0, 1));
        dialog.findViewById(R.id.tv_discuss_gotxt).performClick();
        assertEquals(0, SQLiteHelper.getAllErrorQuestionCountProvider(book, 0, 1));
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void reciteShowsWrongQuestionsWithTheirAnswer() throws Exception {
        Question wrong = answerFirstWrong();
        ErrorQuestionActivity book = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        // The recite entry starts ExerciseErrorBeitiActivity.
        book.findViewById(R.id.rl_list_beiti).performClick();
        Intent beiti = next();
        assertEquals(ExerciseErrorBeitiActivity.class.getName(), beiti.getComponent().getClassName());

        ExerciseErrorBeitiActivity recite = QuestionScreens.open(ExerciseErrorBeitiActivity.class, beiti);
        Question shown = recite.getQuestions().get(0);
        assertEquals(wrong.id, shown.id);
        // In recite mode the shown question already carries the right answer as my_answer, so
        // isRight holds.
        assertEquals(shown.answerTrue, shown.my_answer);
        assertTrue(shown.isRight());
    }
}
