/*
 * Exercises the tools around a question page: collecting and uncollecting, the favourites screen,
 * the answer card, the text-size setting, multi-choice commit, and analyses fetched from the
 * server after a wrong answer. The server is started once for the class, and serverLikes reads
 * like counts back from it over HTTP. The helpers show and firstAnalysis wait until a page is
 * current with its view built, or until its first analysis is visible. That way taps and reads
 * never hit a page that is still loading.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.QuestionScreens;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class QuestionToolsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, before any test, not before each one.
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        PreferencesHelper.saveCarType(0);
        PreferencesHelper.saveKemuType(1);
        PreferencesHelper.saveExerciseHintShown(true);
    }

    @Test
    public void collectingAndUncollecting() throws Exception {
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        Question first = practice.getQuestions().get(0);
        // On a practice page tv_second toggles collection of the current question, which here is
        // the first one.
        practice.findViewById(R.id.tv_second).performClick();
        assertEquals(practice.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        practice.finish();

        // Built after practice finishes, so the favourites screen counts the question collected
        // just above.
        CollectionQuestionActivity favourites = Robolectric.buildActivity(CollectionQuestionActivity.class).setup().get();
        assertEquals("1", ((TextView) favourites.findViewById(R.id.tv_title_count)).getText().toString());
        favourites.findViewById(R.id.rl_list_title).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExerciseCollectionActivity collected = QuestionScreens.open(ExerciseCollectionActivity.class, open);
        // The collection screen lists only collected questions, so its first entry must be the
        // question collected above.
        assertEquals(first.id, collected.getQuestions().get(0).id);

        // A second tap on tv_second uncollects. With its only question gone, the collection screen
        // finishes itself and a fresh favourites screen shows its empty view.
        collected.findViewById(R.id.tv_second).performClick();
        assertEquals(collected.getString(R.string.collect_cancel_success), ShadowToast.getTextOfLatestToast());
        assertTrue(collected.isFinishing());
        favourites = Robolectric.buildActivity(CollectionQuestionActivity.class).setup().get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void answerCardJumpsAndSettingsChangeTextSize() throws Exception {
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        // On plain practice btn_paichu stays hidden.
        assertEquals(View.GONE, practice.findViewById(R.id.btn_paichu).getVisibility());
        // tv_first opens the answer card grid, one cell per question.
        practice.findViewById(R.id.tv_first).performClick();
        GridView card = (GridView) practice.findViewById(R.id.gridview1);
        AppHost.waitFor(() -> card.getChildCount() > 3);
        // Cell 3 jumps the pager to index 3, the fourth question.
        card.performItemClick(card.getChildAt(3), 3, 3);
        assertEquals(3, practice.getCurrentItem());

        practice.findViewById(R.id.tv_fourth).performClick();
        // The big text-size option is saved as text size 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_text_size_big).performClick();
        assertEquals(2, PreferencesHelper.getTextSize());
    }

    @Test
    public void multiChoiceNeedsTwoPicksBeforeCommit() throws Exception {
        // Subject 4 is chosen for its multi-choice questions (type 3). If the bank had none, the
        // scan below would run past the list and throw.
        PreferencesHelper.saveKemuType(4);
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        int multi = 0;
        while (practice.getQuestions().get(multi).type != 3) {
            multi++;
        }
        practice.setCurrentItem(multi);
        // Copied into a final local so the lambda can read it.
        final int index = multi;
        // Both conditions are checked because the index can change before the page's view exists,
        // and the commit button is read from that view.
        AppHost.waitFor(() -> practice.getCurQuestionFragment().getView() != null && practice.getCurrentItem() == index);
        Question question = practice.getQuestions().get(multi);
        View commit = practice.getCurQuestionFragment().getView().findViewById(R.id.btn_commit);

        // answerTrue holds one letter per correct option. Tapping only the first letter must leave
        // commit disabled. Tapping the rest, for example "B" when the answer is "AB", enables it.
        QuestionScreens.tap(practice, question.answerTrue.substring(0, 1));
        assertFalse(commit.isEnabled());
        QuestionScreens.tap(practice, question.answerTrue.substring(1));
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertTrue(question.isRight());
        // The commit is saved asynchronously. Afterwards exactly one question of car 0, subject 4
        // must be done: undone equals total minus 1.
        AppHost.waitFor(() -> SQLiteHelper.getUnDoQuestionCountProvider(practice, 0, 4)
                == SQLiteHelper.getQuestionsCountProvider(practice, 0, 4) - 1);
    }

    @Test
    public void analysesLoadFromTheServerAndCanBeLiked() throws Exception {
        // With this preference on, a wrong answer alone brings the analyses up. The test never
        // taps anything to request them.
        PreferencesHelper.saveAutoHasAnalysis(true);
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        Question first = practice.getQuestions().get(0);
        QuestionScreens.tap(practice, QuestionScreens.wrong(first));
        View page = practice.getCurQuestionFragment().getView();
        // The container may not exist yet and its first item stays hidden until the server's reply
        // is shown, so both checks are polled.
        AppHost.waitFor(() -> page.findViewById(R.id.alaysis_container) != null
                && ((LinearLayout) page.findViewById(R.id.alaysis_container)).getChildAt(0).getVisibility() == View.VISIBLE);

        View item = ((LinearLayout) page.findViewById(R.id.alaysis_container)).getChildAt(0);
        CheckBox like = (CheckBox) item.findViewById(R.id.zan);
        // The like count is the checkbox's own text, parsed as a number.
        long before = Long.parseLong(like.getText().toString());
        like.performClick();
        // The shown count goes up by one as soon as the box is clicked.
        assertEquals(String.valueOf(before + 1), like.getText().toString());
        // The server is updated asynchronously, so the count is polled until the server also
        // reports one more for this question's bestAnswerId.
        AppHost.waitFor(() -> serverLikes(first.bestAnswerId) == before + 1);
    }

    /** The first analysis that a page shows, once one shows. */
    private static String firstAnalysis(ExerciseActivity practice) throws Exception {
        // Reads the current page's container, so the text returned belongs to whichever question
        // is showing.
        LinearLayout analyses = (LinearLayout) practice.getCurQuestionFragment().getView().findViewById(R.id.alaysis_container);
        AppHost.waitFor(() -> analyses.getChildAt(0).getVisibility() == View.VISIBLE);
        return ((TextView) analyses.getChildAt(0).findViewById(R.id.analysis_content)).getText().toString();
    }

    /** Shows the question at the index, on the page the pager recycles for it. */
    private static Question show(ExerciseActivity practice, int index) throws Exception {
        practice.setCurrentItem(index);
        // Both checks are needed: the index can already match while the recycled page's view is
        // still being built.
        AppHost.waitFor(() -> practice.getCurrentItem() == index && practice.getCurQuestionFragment().getView() != null);
        return practice.getQuestions().get(index);
    }

    @Test
    public void analysesStayWithTheirQuestionWhenTheUserMovesOn() throws Exception {
        PreferencesHelper.saveAutoHasAnalysis(true);
        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        // The fourth question is answered wrong first, so its analyses are on screen before the
        // pager moves away.
        Question fourth = show(practice, 3);
        QuestionScreens.tap(practice, QuestionScreens.wrong(fourth));
        String fourthFirst = firstAnalysis(practice);

        // The first question asks for its analyses; the user goes back to the fourth before they
        // come, on the same page.
        Question first = show(practice, 0);
        QuestionScreens.tap(practice, QuestionScreens.wrong(first));
        // Moves back to index 3 before the first question's analyses arrive. Their late reply must
        // not change what the fourth question's page shows.
        practice.setCurrentItem(3);
        // Waits until the first question has its analyses, so the late reply has landed before the
        // checks below.
        AppHost.waitFor(() -> first.mAnalysisInfo != null);
        assertEquals(fourthFirst, firstAnalysis(practice));
        // The fourth question's stored analyses must also still start with its own first entry.
        assertEquals(fourthFirst, fourth.mAnalysisInfo.list.infolist.get(0).content);
    }

    /** The like count of the first analysis of a question, as the server now answers it. */
    private static long serverLikes(String questionId) throws Exception {
        // The base address comes from the app.server system property and must end with a slash.
        // The first page of up to 10 analyses is requested, and the count of the first infolist
        // entry is returned.
        URL url = new URL(System.getProperty("app.server") + "exam/analysis?pageindex=1&pagesize=10&id=" + questionId);
        return JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("infolist")
                .get(0).getAsJsonObject().get("count").getAsLong();
    }
}
