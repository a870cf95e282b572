/*
 * Checks the coach offer list for a city: paging through the server's offers, retrying a failed
 * first load when the screen comes back, and an empty exam schedule for a user without a coach.
 * pullUp calls the list's pull-up listener directly. openOffline starts a screen while the release
 * address points at a closed port, then restores the address. setUp starts the server and fixes
 * the city id before each test, so the counts asserted come from that city's offers.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.account.Accounts;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CoachListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The totals 22 and then 23 asserted below belong to city 3301's offers on the server.
        PreferencesHelper.saveCityId("3301");
    }

    /** Pulls the list up, as the user's gesture would. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView list) throws Exception {
        // The listener is held in a private field of PullToRefreshBase. Calling its
        // onPullUpToRefresh does what the user's pull-up would trigger.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
    }

    @Test
    public void offersOfTheCityPageToTheirEnd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachListActivity.class).putExtra("is_apply", true);
        CoachListActivity offers = Robolectric.buildActivity(CoachListActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) offers.findViewById(R.id.activity_coach_list_container);
        // The test waits for more than 20 rows, not just an adapter, because the adapter can be
        // set before the first page's rows are counted.
        AppHost.waitFor(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 20);
        // The first load shows 22 offers.
        assertEquals(22, list.getRefreshableView().getAdapter().getCount());

        pullUp(list);
        AppHost.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 22);
        // One pull-up adds the single remaining offer, for 23 in all.
        assertEquals(23, list.getRefreshableView().getAdapter().getCount());
        pullUp(list);
        // A further pull-up past the end adds nothing and raises the last-page toast, which is
        // polled because the request is asynchronous.
        AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the screen while the server can't be reached, and waits for its failed load. */
    static <T extends Activity> ActivityController<T> openOffline(Class<T> screen, Intent intent) throws Exception {
        // Kept so the finally block can restore it even if setup or the wait throws. Otherwise
        // later tests would keep calling the dead address.
        String server = App.RELEASE_URL;
        // Port 1 on loopback refuses connections, so the load fails quickly.
        App.RELEASE_URL = "http://127.0.0.1:1/";
        try {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            // The hidden loading view marks the failed load as finished. The address stays dead
            // until then because the restore runs only after this wait.
            AppHost.waitFor(() -> controller.get().findViewById(R.id.loading_view).getVisibility() == View.GONE);
            return controller;
        } finally {
            App.RELEASE_URL = server;
        }
    }

    @Test
    public void aFailedFirstLoadIsAskedForAgainOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachListActivity.class).putExtra("is_apply", true);
        ActivityController<CoachListActivity> offers = openOffline(CoachListActivity.class, intent);
        // The address is already restored when the screen pauses and resumes. The resume must ask
        // again, and this time it loads the 22 offers.
        offers.pause().resume();
        PullToRefreshListView list = (PullToRefreshListView) offers.get().findViewById(R.id.activity_coach_list_container);
        AppHost.waitFor(() -> list.getRefreshableView().getAdapter() != null);
        assertEquals(22, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void examScheduleIsEmptyWithoutACoach() throws Exception {
        // Signs in a user who has no coach, so the schedule has nothing to list.
        Accounts.logIn("13977778888");
        CoachExamActivity schedule = Robolectric.buildActivity(CoachExamActivity.class).setup().get();
        View empty = schedule.findViewById(R.id.activity_coach_exam_empty);
        // The empty view shows only once the schedule request has answered, so it is polled.
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
