/*
 * Checks two behaviours of MainActivity: the drawer with the signed-out user row, and the version
 * dialog driven by ApiServer's answer.
 */
package com.cyravan.superstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerOpensWithTheLoginPrompt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no signed-in account, the user row shows the login prompt text.
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.tv_main_user_name)).getText().toString());

        activity.openLayer();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        // Idling one simulated second lets the drawer's opening animation run; computeScroll then
        // applies the scroller's position, as drawing a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void offersTheNewerVersionFromTheServer() throws Exception {
        // The server starts before the activity so that its version request gets an answer;
        // waitFor runs the looper until that answer has shown a dialog.
        AppHost.startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_discuss_title)).getText().toString());
        // The go button opens the download in a browser through ACTION_VIEW, with an address
        // ending in the apk path checked below.
        dialog.findViewById(R.id.tv_discuss_gotxt).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("files/download/superstudent-1.1.apk"));
    }
}
