/*
 * Drives the coach screens end to end under Robolectric, with AppHost's server started before each
 * test and each test logging in its own phone number. Screens are chained by hand: a click queues
 * an intent, next() takes it, and Robolectric.buildActivity builds the target from it, so every
 * next() call must match the screen the last click started. Coach rows are found by their shown
 * name in the inner ListView of a PullToRefreshListView. bind() runs the shared route from a row's
 * bind button through the name form to MyCoachActivity, and PreferencesHelper holds the state the
 * screens read: city, school and the bind flag.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.ui.activity.QuestionScreens;
import com.cyravan.superstudent.ui.activity.account.Accounts;
import com.cyravan.superstudent.ui.activity.exam.ExamActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoachTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Every test starts with a city id saved and the pause hint marked as shown, so no screen
        // opens in a state without a city.
        PreferencesHelper.saveCityId("3301");
        PreferencesHelper.savePauseHintShown(true);
    }

    /**
     * Takes the intent of an activity the app has started, so each call consumes one; a stale
     * intent left in the queue would be handed to the next caller instead.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ListView rows(View list) {
        // The pull-to-refresh container only wraps the list; its refreshable view is the ListView
        // that holds the coach rows.
        return ((PullToRefreshListView) list).getRefreshableView();
    }

    /** The row of the named coach, once the list shows it. */
    private static View row(ListView coaches, String coach) throws Exception {
        // The condition's result is not passed back, so the row is looked up again once the
        // condition has held.
        AppHost.waitFor(() -> find(coaches, coach) != null);
        return find(coaches, coach);
    }

    /**
     * Searches only the rows the ListView has laid out as children, so a row that is not on screen
     * is not found; gives null when no shown name matches.
     */
    private static View find(ListView coaches, String coach) {
        for (int i = 0; i < coaches.getChildCount(); i++) {
            // Children without a name view are skipped by the null check below instead of failing
            // the cast chain.
            TextView name = (TextView) coaches.getChildAt(i).findViewById(R.id.item_bind_coach_name);
            if (name != null && coach.equals(name.getText().toString())) {
                return coaches.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the search by phone number once the list's own first load has ended, so its answer
     * can't land last.
     */
    private static BindListActivity phoneSearch() throws Exception {
        // The extra opens BindListActivity in its phone-number search mode instead of the list of
        // the saved school.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), BindListActivity.class).putExtra("is_search_mobile", true);
        BindListActivity coaches = Robolectric.buildActivity(BindListActivity.class, search).setup().get();
        AppHost.waitFor(() -> coaches.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return coaches;
    }

    /** Binds the named coach through its row's bind button and opens the coach's screen. */
    private static MyCoachActivity bind(ListView coaches, String coach, String name) throws Exception {
        row(coaches, coach).findViewById(R.id.item_bind_coach_bind).performClick();
        Intent bind = next();
        // Checking the target before building it makes a wrong screen fail here, not at a later
        // findViewById.
        assertEquals(BindCoachActivity.class.getName(), bind.getComponent().getClassName());
        BindCoachActivity form = Robolectric.buildActivity(BindCoachActivity.class, bind).setup().get();
        ((EditText) form.findViewById(R.id.activity_bind_coach_name)).setText(name);
        form.findViewById(R.id.activity_bind_coach_submit).performClick();
        // The submit goes to the server. Only once the bind flag is saved does the app go on to
        // start MyCoachActivity, so the wait comes before next().
        AppHost.waitFor(() -> PreferencesHelper.isBindCoach());
        Intent mine = next();
        assertEquals(MyCoachActivity.class.getName(), mine.getComponent().getClassName());
        return Robolectric.buildActivity(MyCoachActivity.class, mine).setup().get();
    }

    @Test
    public void bindingThroughTheSchoolListShowsTheCoachAndTheScores() throws Exception {
        // The flow hands in an exam first so that the coach's screen has a score to list at the
        // end.
        Accounts.logIn("13944445555");
        ExamActivity exam = QuestionScreens.open(ExamActivity.class, null);
        // Answers the first question with its true answer, then hands in through tv_third and
        // confirms in the dialog.
        QuestionScreens.tap(exam, exam.getQuestions().get(0).answerTrue);
        exam.findViewById(R.id.tv_third).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        // Waits until no exam record remains unuploaded, so the server has this exam before
        // MyCoachActivity asks for scores; the single score expected at the end depends on it.
        AppHost.waitFor(() -> SQLiteHelper.getExamHisUnuploadProvider().isEmpty());
        // The exam flow may have started screens of its own; clearing them lets the next() calls
        // below see only intents started from the main screen on.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_my_coach).performClick();
        CoachIndexActivity index = Robolectric.buildActivity(CoachIndexActivity.class, next()).setup().get();
        index.findViewById(R.id.activity_coach_index_school).performClick();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, next()).setup().get();
        ListView list = (ListView) schools.findViewById(R.id.activity_select_school_list);
        // Waits for at least two rows, so both positions checked below exist.
        AppHost.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("未报考驾校", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("杭州交通驾校", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1 picks the second row, the school checked above, not the fixed first row; the
        // click saves that school's id.
        list.performItemClick(null, 1, 1);
        assertEquals("330101", PreferencesHelper.getSchoolId());

        // The school click must have started BindListActivity, which lists that school's coaches.
        BindListActivity coaches = Robolectric.buildActivity(BindListActivity.class, next()).setup().get();
        MyCoachActivity mine = bind(rows(coaches.findViewById(R.id.activity_bind_coach_list_container)), "王建国", "张三");
        // The name fills in once the server answers, so it is waited for before the score list is
        // read.
        AppHost.waitFor(() -> "王建国".equals(((TextView) mine.findViewById(R.id.activity_my_coach_name)).getText().toString()));
        ListView scores = (ListView) mine.findViewById(R.id.activity_my_coach_score_list);
        assertEquals(1, scores.getAdapter().getCount());
    }

    @Test
    public void phoneSearchFindsTheCoachAndBadInputIsRefused() throws Exception {
        Accounts.logIn("13955556666");
        // The search screen is opened only after its own first load has ended.
        BindListActivity coaches = phoneSearch();
        EditText key = (EditText) coaches.findViewById(R.id.activity_bind_coach_list_search);
        // A seven-digit number fails the phone check, so the search is refused with a toast and no
        // request is made.
        key.setText("1380000");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        // An eleven-digit number passes, and the matching coach's row appears in the list.
        key.setText("13800000005");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView rows = rows(coaches.findViewById(R.id.activity_bind_coach_list_container));
        row(rows, "陈强").findViewById(R.id.item_bind_coach_bind).performClick();
        BindCoachActivity form = Robolectric.buildActivity(BindCoachActivity.class, next()).setup().get();
        ((EditText) form.findViewById(R.id.activity_bind_coach_name)).setText("Tom");
        form.findViewById(R.id.activity_bind_coach_submit).performClick();
        assertEquals("姓名长度应为2-8个汉字", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesHelper.isBindCoach());
    }

    @Test
    public void aFailedSchoolListIsAskedForAgainByPullingUp() throws Exception {
        // The school id has to be saved first, because the list asks for the coaches of the saved
        // school.
        PreferencesHelper.saveSchoolID("330101");
        // openOffline and pullUp come from CoachListActivityTest; the list opens with its first
        // load failing, and pulling up must load it again until the coach's row shows.
        BindListActivity coaches = CoachListActivityTest.openOffline(BindListActivity.class, null).get();
        PullToRefreshListView list = (PullToRefreshListView) coaches.findViewById(R.id.activity_bind_coach_list_container);
        CoachListActivityTest.pullUp(list);
        row(rows(list), "王建国");
    }

    @Test
    public void invitationChecksItsFieldsAndIsSent() throws Exception {
        Accounts.logIn("13988889999");
        InviteCoachActivity invite = Robolectric.buildActivity(InviteCoachActivity.class).setup().get();
        // Submitting before a school is chosen is refused first, ahead of any check on the name or
        // mobile.
        invite.findViewById(R.id.activity_invite_coach_submit).performClick();
        assertEquals("请选择驾校", ShadowToast.getTextOfLatestToast());
        // The school is taken from the saved preference, so saving a name is enough to pass the
        // school check on the next click.
        PreferencesHelper.saveSchoolName("西湖驾驶培训学校");
        ((EditText) invite.findViewById(R.id.activity_invite_coach_name)).setText("周教练");
        ((EditText) invite.findViewById(R.id.activity_invite_coach_mobile)).setText("1381234");
        invite.findViewById(R.id.activity_invite_coach_submit).performClick();
        assertEquals(invite.getString(R.string.login_phone_iscorrect), ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.activity_invite_coach_mobile)).setText("13812345678");
        invite.findViewById(R.id.activity_invite_coach_submit).performClick();
        // A valid mobile is sent to the server; the success toast comes after the answer, and the
        // screen then finishes.
        AppHost.waitFor(() -> "邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void unbindingReturnsToTheUnboundState() throws Exception {
        Accounts.logIn("13966667777");
        // This test reaches the coach by phone search instead of through a school.
        BindListActivity coaches = phoneSearch();
        EditText key = (EditText) coaches.findViewById(R.id.activity_bind_coach_list_search);
        key.setText("13800000001");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MyCoachActivity mine = bind(rows(coaches.findViewById(R.id.activity_bind_coach_list_container)), "王建国", "李四");
        AppHost.waitFor(() -> "王建国".equals(((TextView) mine.findViewById(R.id.activity_my_coach_name)).getText().toString()));
        // The exam-schedule row opens CoachExamActivity, whose list must fill with two entries
        // from the server.
        mine.findViewById(R.id.activity_my_coach_test_layout).performClick();
        Intent exams = next();
        assertEquals(CoachExamActivity.class.getName(), exams.getComponent().getClassName());
        CoachExamActivity schedule = Robolectric.buildActivity(CoachExamActivity.class, exams).setup().get();
        ListView list = (ListView) schedule.findViewById(R.id.activity_coach_exam_list);
        // The adapter can still be null before the load ends, so it is checked before its count.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The title bar's right view starts the unbind, and the dialog's confirm button sends it.
        mine.getRightView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        // Unbinding clears the bind flag, starts MainActivity and finishes the coach screen.
        AppHost.waitFor(() -> !PreferencesHelper.isBindCoach());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(mine.isFinishing());

        // With no coach bound the server refuses the screen's data, and it offers a retry.
        MyCoachActivity again = Robolectric.buildActivity(MyCoachActivity.class).setup().get();
        AppHost.waitFor(() -> again.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // The loading view must be gone as well, so the retry view is not covered by a load still
        // showing.
        assertEquals(View.GONE, again.findViewById(R.id.loading_view).getVisibility());
    }
}
