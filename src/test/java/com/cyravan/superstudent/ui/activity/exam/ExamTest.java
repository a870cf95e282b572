/*
 * Robolectric tests for the mock exam: a fully correct paper, auto hand-in after too many wrong
 * answers, handing in or leaving with unanswered questions, the countdown, uploading for a
 * logged-in user, and the review and statistics screens afterwards. Every test starts from
 * ReadyToTestActivity through startExam and answers through QuestionScreens, on a paper of 100
 * questions. Results travel in the result_score and result_failed extras of the started
 * ResultActivity intent, and into the SQLiteHelper exam history that the review and statistics
 * screens read.
 */
package com.cyravan.superstudent.ui.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExamResult;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.QuestionScreens;
import com.cyravan.superstudent.ui.activity.account.Accounts;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.UtilsShare;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() {
        // Car type, subject and the pause hint flag are set before any exam screen opens, so every
        // test starts from the same settings.
        PreferencesHelper.saveCarType(0);
        PreferencesHelper.saveKemuType(1);
        PreferencesHelper.savePauseHintShown(true);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The mock exam as the ready screen starts it. */
    private static ExamActivity startExam() throws Exception {
        ReadyToTestActivity ready = Robolectric.buildActivity(ReadyToTestActivity.class).setup().get();
        // The ready screen advertises 45 minutes, which the timer test idles past.
        assertEquals("45分钟", ((TextView) ready.findViewById(R.id.activity_ready_to_test_time)).getText().toString());
        ready.findViewById(R.id.activity_ready_to_test_start).performClick();
        return QuestionScreens.open(ExamActivity.class, next());
    }

    /** Answers question i of the paper, right or wrong. */
    private static void answer(ExamActivity exam, int i, boolean right) throws Exception {
        exam.setCurrentItem(i);
        // The page switch settles asynchronously, and the tap needs the current fragment's view,
        // so the wait covers both.
        AppHost.waitFor(() -> exam.getCurrentItem() == i && exam.getCurQuestionFragment().getView() != null);
        Question q = exam.getQuestions().get(i);
        // A right answer taps answerTrue; a wrong one taps the option that QuestionScreens.wrong
        // supplies.
        QuestionScreens.tap(exam, right ? q.answerTrue : QuestionScreens.wrong(q));
    }

    @Test
    public void fullPaperAnsweredRightPasses() throws Exception {
        ExamActivity exam = startExam();
        List<Question> paper = exam.getQuestions();
        assertEquals(100, paper.size());
        // Each right answer is worth one point: 100 right gives 100, and the single-answer tests
        // below get a score of 1.
        for (int i = 0; i < paper.size(); i++) {
            answer(exam, i, true);
        }
        // With every question answered, hand-in goes straight to the result with no confirm
        // dialog.
        exam.findViewById(R.id.tv_third).performClick();

        Intent result = next();
        assertEquals(100, result.getIntExtra("result_score", -1));
        assertFalse(result.getBooleanExtra("result_failed", true));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("100", ((TextView) screen.findViewById(R.id.activity_result_score)).getText().toString());
        // One history row with the same score shows the result was stored when the exam ended.
        List<ExamResult> history = SQLiteHelper.getExamHisProvider(screen, 0, 1);
        assertEquals(1, history.size());
        assertEquals(100, history.get(0).score);

        screen.findViewById(R.id.btn_weixin).performClick();
        assertEquals("我通过了模拟考试", ((BaseShareContent) UtilsShare.mController.getShareMedia()).getTitle());
    }

    @Test
    public void wrongAnswersPastTheFailMarkOfferToHandIn() throws Exception {
        ExamActivity exam = startExam();
        // The dialog's text names the limit of 10 wrong answers, and it is already showing after
        // the eleventh.
        for (int i = 0; i < 11; i++) {
            answer(exam, i, false);
        }
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(exam.getString(R.string.dialog_exam_auto_submit, 10),
                ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
        // Confirming hands in: 0 right gives score 0 and a failed result, and the result screen
        // shows the flag_bujige view.
        dialog.findViewById(R.id.tv_discuss_gotxt).performClick();

        Intent result = next();
        assertEquals(0, result.getIntExtra("result_score", -1));
        assertTrue(result.getBooleanExtra("result_failed", false));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flag_bujige).getVisibility());
    }

    @Test
    public void handInWithUnansweredAsksAndShowsTheFirstUnanswered() throws Exception {
        ExamActivity exam = startExam();
        answer(exam, 0, true);
        // One of 100 answered leaves 99 unanswered, which the dialog states. Cancelling jumps to
        // item 1, the first unanswered question.
        exam.findViewById(R.id.tv_third).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(exam.getString(R.string.dialog_undo_sure, 99),
                ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
        dialog.findViewById(R.id.tv_discuss_canceltxt).performClick();
        assertEquals(1, exam.getCurrentItem());
    }

    @Test
    public void loggedInResultIsUploadedOnce() throws Exception {
        AppHost.startServer();
        Accounts.logIn("13933334444");
        ExamActivity exam = startExam();
        answer(exam, 0, true);
        exam.findViewById(R.id.tv_third).performClick();
        // Confirming hands in with the rest unanswered. The result is saved locally at once, and
        // the wait ends when no record is left waiting for upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        assertEquals(1, SQLiteHelper.getExamHisProvider(exam, 0, 1).size());
        AppHost.waitFor(() -> SQLiteHelper.getExamHisUnuploadProvider().isEmpty());
    }

    @Test
    public void leavingAfterAnAnswerAsksFirst() throws Exception {
        ExamActivity exam = startExam();
        answer(exam, 0, true);
        // finish() on an exam with an answer is held back: the activity keeps running, and a
        // dialog names the 99 questions still unanswered.
        exam.finish();
        assertFalse(exam.isFinishing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(exam.getString(R.string.dialog_undo_left_sure, 99),
                ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
    }

    @Test
    public void timerHandsInAtZero() throws Exception {
        ExamActivity exam = startExam();
        answer(exam, 0, true);
        // Idling the main looper for 46 minutes runs the 45-minute countdown to zero. The exam
        // then hands itself in, with score 1 for the one right answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
        Intent result = next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("result_score", -1));
    }

    @Test
    public void reviewShowsOnlyErrorsAndStatisticsListTheExam() throws Exception {
        ExamActivity exam = startExam();
        answer(exam, 0, true);
        answer(exam, 1, false);
        exam.findViewById(R.id.tv_third).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        Intent result = next();

        // The only-errors preference is set before ResultActivity is built. Review therefore shows
        // only question 1, the one answered wrong.
        PreferencesHelper.saveIsOnlyErrorQuestions(true);
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        screen.findViewById(R.id.activity_result_review).performClick();
        ExamReviewActivity review = QuestionScreens.open(ExamReviewActivity.class, next());
        assertEquals(1, review.getQuestions().size());
        assertEquals(exam.getQuestions().get(1).id, review.getQuestions().get(0).id);

        // Statistics count 1 wrong and 1 right from the saved exam and list it as one history row.
        // Clicking that row opens a dialog with its score of 1 point.
        ExamStatisticsActivity stats = Robolectric.buildActivity(ExamStatisticsActivity.class).setup().get();
        assertEquals("1", ((TextView) stats.findViewById(R.id.tv_error_num)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(R.id.tv_right_num)).getText().toString());
        ListView history = (ListView) stats.findViewById(R.id.listView1);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1分", ((TextView) dialog.findViewById(R.id.tv_record_score)).getText().toString());
    }
}
