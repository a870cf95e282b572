/*
 * Covers the expert and special-topic tabs of the practice progress screen. Each tab is chosen by
 * its indicator button, and its list or grid fills asynchronously. Tapping an item starts a
 * question screen, and an intent extra decides which questions that screen loads. Each test reads
 * the started intent, checks the extra it carries, then builds the target activity from it to
 * check the questions that extra selects. The pager is rebuilt in setUp after the same car,
 * subject and hint preferences as the other practice tests.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.bean.SpecialExercise;
import com.cyravan.superstudent.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeTabsTest {
    /**
     * Built fresh before every test, so tab taps in one test never carry over into another.
     */
    private ExercisePagerActivity mPager;

    @Before
    public void setUp() throws Exception {
        PreferencesHelper.saveCarType(0);
        PreferencesHelper.saveKemuType(1);
        PreferencesHelper.saveExerciseHintShown(true);
        mPager = Robolectric.buildActivity(ExercisePagerActivity.class).setup().get();
    }

    @Test
    public void lockedExpertLevelIsRefusedAndFirstOpens() throws Exception {
        mPager.findViewById(R.id.btn_indicator_zhuanjia).performClick();
        ListView levels = (ListView) mPager.findViewById(R.id.fragment_expert_progress_list);
        // At least two rows are needed: the second row is the one whose lock is checked.
        AppHost.waitFor(() -> levels.getChildCount() >= 2);

        // With no practice done, the second level is locked. Tapping it only raises the toast, so
        // the next started intent read below must come from the first row.
        levels.getChildAt(1).performClick();
        assertEquals("请完成上一级别练习", ShadowToast.getTextOfLatestToast());
        levels.getChildAt(0).performClick();
        Intent expert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseExpertActivity.class.getName(), expert.getComponent().getClassName());
        // The first row sends difficulty 1 as expert_diff. The default 0 would show up if the
        // extra were missing.
        assertEquals(1, expert.getIntExtra("expert_diff", 0));

        ExerciseExpertActivity level = Robolectric.buildActivity(ExerciseExpertActivity.class, expert).setup().get();
        AppHost.waitFor(() -> level.getQuestions() != null && !level.getQuestions().isEmpty());
        // Every loaded question must carry diff_degree 1, so the level screen loads by difficulty.
        for (Question q : level.getQuestions()) {
            assertEquals(1, q.diff_degree);
        }
    }

    @Test
    public void specialTopicListsItsQuestions() throws Exception {
        mPager.findViewById(R.id.btn_indicator_zhuanxiang).performClick();
        GridView topics = (GridView) mPager.findViewById(R.id.special_group);
        // Both checks are needed. The adapter appears once the topics load, but child views exist
        // only after the grid lays them out.
        AppHost.waitFor(() -> topics.getAdapter() != null && topics.getChildCount() > 0);
        SpecialExercise topic = (SpecialExercise) topics.getAdapter().getItem(0);
        assertTrue(topic.count > 0);

        // Taps position 0 with id 0, as a touch on the first cell would.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        Intent special = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first topic is sent as special_type 0. The default -1 tells a missing extra apart
        // from that value.
        assertEquals(0, special.getIntExtra("special_type", -1));
        ExerciseSpecialActivity list = Robolectric.buildActivity(ExerciseSpecialActivity.class, special).setup().get();
        AppHost.waitFor(() -> list.getQuestions() != null);
        // The count shown on the topic cell must equal the number of questions the special screen
        // loads for it.
        assertEquals(topic.count, list.getQuestions().size());

        // The easyWrong button goes through the same special activity with special_type 1. It has
        // no shown count, so only a non-empty list is checked.
        mPager.findViewById(R.id.easyWrong).performClick();
        Intent easyWrong = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, easyWrong.getIntExtra("special_type", -1));
        ExerciseSpecialActivity fallible = Robolectric.buildActivity(ExerciseSpecialActivity.class, easyWrong).setup().get();
        AppHost.waitFor(() -> fallible.getQuestions() != null);
        assertTrue(fallible.getQuestions().size() > 0);
    }
}
