/*
 * Checks MainActivity's subject tabs and its server-fed banner under Robolectric. Clicking a tab
 * moves the ViewPager, marks the tab as selected and saves the subject number in
 * PreferencesHelper, which screens opened from the page then read. The banner's items are clicked
 * in the order the server sent them, and each must start its own screen. The main activity is
 * built fresh for each test, while the server is started once for the whole class.
 */
package com.cyravan.superstudent.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.ui.activity.biaozhi.BiaozhiCategoryActivity;
import com.cyravan.superstudent.ui.activity.exercise.ErrorQuestionActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachListActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.ui.view.NewBanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainExamFragmentTest {
    /**
     * Rebuilt before every test, so the tab state of one test never carries into the next.
     */
    private MainActivity mActivity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, because the static @BeforeClass method runs before any
        // instance exists.
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabSwitchesSubjectPageAndSavesKemu() {
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.viewpager);
        // Before any tab is clicked, the saved subject is 1.
        assertEquals(1, PreferencesHelper.getKemuType());

        mActivity.findViewById(R.id.btn_indicator_km4).performClick();
        // Pages count from zero while subjects count from one: tab km4 shows page 3 and saves kemu
        // 4, and tab km1 shows page 0 and saves kemu 1.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(mActivity.findViewById(R.id.btn_indicator_km4).isSelected());
        assertEquals(4, PreferencesHelper.getKemuType());

        mActivity.findViewById(R.id.btn_indicator_km1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // findViewById gives the first matching button in the pager, which opens the
        // error-question screen for the subject saved just before.
        pager.findViewById(R.id.btn_exam_my_error).performClick();
        assertEquals(1, PreferencesHelper.getKemuType());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorQuestionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachBannerFromServerOpensItsScreen() throws Exception {
        final NewBanner<?> banner = (NewBanner<?>) mActivity.findViewById(R.id.banner);
        // The banner fills in from the server, so the test waits until it shows and its strip
        // holds at least two items, enough for both clicks.
        AppHost.waitFor(() -> banner.getVisibility() == View.VISIBLE
                && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 1);

        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The first banner item opens the coach list.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoachListActivity.class.getName(), started.getComponent().getClassName());

        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BiaozhiCategoryActivity.class.getName(), started.getComponent().getClassName());
        // The second item opens the sign categories, whose list must already hold entries when the
        // screen is set up.
        BiaozhiCategoryActivity signs = Robolectric.buildActivity(BiaozhiCategoryActivity.class, started).setup().get();
        assertTrue(((ListView) signs.findViewById(R.id.lv_biaozhi_category)).getAdapter().getCount() > 0);
    }
}
