/*
 * Drives VideoDownActivity's download lists for the served Kemu 2 and Kemu 3 videos, with the
 * active network faked as Wi-Fi unless a test swaps it. The tests start, pause, resume and delete
 * downloads, check the prompt on mobile data and the refusal with no network, the limit on
 * downloads that run at once, and a part file that already holds a whole video. Each video's
 * progress is read from its DownloadDatabaseHelper record, keyed by full URL, and from the files
 * at Tools.getDownloadPath. Bytes coming in go to a ".tmp" file beside the final one, so an empty
 * or missing ".tmp" means nothing has arrived yet.
 */
package com.cyravan.superstudent.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.database.DownloadDatabaseHelper;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /**
     * The first video of the Kemu 2 list, relative to the server base; stored() and the first row
     * both refer to it.
     */
    private static final String FIRST = "files/video/kemu2_1.mp4";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network before every test, so downloads start without the
        // mobile-data prompt; the mobile-data test replaces it with TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String url() {
        // FIRST has no leading slash, so the app.server property must end with one.
        return System.getProperty("app.server") + FIRST;
    }

    private static HomeVideoItem stored() {
        // Gives null while the first video has no record, both before any download and after it is
        // deleted.
        return DownloadDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getHomeVideoItemByUrl(url());
    }

    /** How many of the Kemu 2 videos are part-way in, that is, coming in now. */
    private static int comingIn() {
        int count = 0;
        for (int i = 1; i <= 5; i++) {
            HomeVideoItem item = DownloadDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                    .getHomeVideoItemByUrl(System.getProperty("app.server") + "files/video/kemu2_" + i + ".mp4");
            // File.length gives 0 for a missing file, so a finished video (its ".tmp" gone) and a
            // waiting one (empty part) are both left out. Three videos writing at once count 3,
            // and one that has finished counts 0.
            if (item != null && new File(item.getPath() + ".tmp").length() > 0) {
                count++;
            }
        }
        return count;
    }

    private static View firstRow(VideoDownActivity screen) throws Exception {
        ListView rows = (ListView) screen.findViewById(R.id.lv_down);
        // Rows only appear as children once the list has loaded and laid them out, so the wait
        // comes before getChildAt(0).
        AppHost.waitFor(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    @Test
    public void mobileDataAsksFirstAndNoNetworkRefuses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class).putExtra("kemuType", 2);
        VideoDownActivity screen = Robolectric.buildActivity(VideoDownActivity.class, intent).setup().get();
        firstRow(screen).findViewById(R.id.btn_down_down).performClick();
        // On mobile data the click only opens a dialog asking to go on, so no record is stored
        // yet.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("继续下载", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt)).getText().toString());
        assertNull(stored());

        shadowOf(cm).setActiveNetworkInfo(null);
        // The mobile-data dialog is kept, so the wait below can tell when a newer dialog has
        // replaced it.
        Dialog mobile = ShadowDialog.getLatestDialog();
        firstRow(screen).findViewById(R.id.btn_down_down).performClick();
        // With no active network the click opens a different dialog, whose subtitle gives the
        // no-network message.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != mobile);
        assertEquals("您当前网络不可用，请连接网络后再下载！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_subtitle)).getText().toString());
    }

    @Test
    public void downloadAllBringsSeveralVideosInAtOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class).putExtra("kemuType", 2);
        VideoDownActivity screen = Robolectric.buildActivity(VideoDownActivity.class, intent).setup().get();
        firstRow(screen);
        // The download-all bar shows once the list has rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_down_all_layout).getVisibility());
        screen.findViewById(R.id.rl_video_down_btn).performClick();
        // At least three parts growing at the same time shows the videos coming in in parallel,
        // not one after another.
        AppHost.waitFor(() -> comingIn() >= 3);
        // Stops the batch, so the downloads do not go on writing after the test ends.
        screen.findViewById(R.id.rl_video_stop_btn).performClick();
    }

    /** The page of one subject's videos on the download screen. */
    private static View page(VideoDownActivity screen, int kemu) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Each page carries its subject in its arguments; the first fragment with a matching
            // kemu_type is taken.
            if (fragment.getArguments().getInt("kemu_type") == kemu) {
                return fragment.getView();
            }
        }
        // A subject with no page fails the test with its number instead of returning null.
        throw new AssertionError("no page for kemu " + kemu);
    }

    private static File file(String name) {
        // The path where the app keeps the finished video of that file name.
        return new File(Tools.getDownloadPath(name));
    }

    @Test
    public void aPausedWaitingDownloadStaysPausedUntilResumed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class).putExtra("kemuType", 2);
        VideoDownActivity screen = Robolectric.buildActivity(VideoDownActivity.class, intent).setup().get();
        firstRow(screen);
        // Starts every Kemu 2 video and then every Kemu 3 video, eleven in all.
        page(screen, 2).findViewById(R.id.rl_video_down_btn).performClick();
        page(screen, 3).findViewById(R.id.rl_video_down_btn).performClick();
        // Ten run at once, so the eleventh, the last Kemu 3 video, waits; the user pauses it.
        ListView kemu3 = (ListView) page(screen, 3).findViewById(R.id.lv_down);
        // The sixth Kemu 3 item (position 5) holds state 1 while it waits behind the ten running
        // downloads.
        AppHost.waitFor(() -> ((HomeVideoItem) kemu3.getAdapter().getItem(5)).getState() == 1);
        // getView builds a row for position 5 even when that row is not laid out on screen, and
        // its button acts on that item.
        kemu3.getAdapter().getView(5, null, kemu3).findViewById(R.id.btn_down_go).performClick();
        // Waits until all ten running downloads have finished and slots are free again.
        AppHost.waitFor(() -> {
            for (int i = 1; i <= 5; i++) {
                if (!file("kemu2_" + i + ".mp4").exists() || !file("kemu3_" + i + ".mp4").exists()) {
                    return false;
                }
            }
            return true;
        });
        // Even with slots free, the paused item has neither a finished file nor any bytes in its
        // part.
        assertTrue(!file("kemu3_6.mp4").exists() && new File(file("kemu3_6.mp4") + ".tmp").length() == 0);

        kemu3.getAdapter().getView(5, null, kemu3).findViewById(R.id.btn_down_go).performClick();
        // Resuming brings the whole video in: 48 * 1024 + 24 = 49176 bytes, the length the server
        // gives for it.
        AppHost.waitFor(() -> file("kemu3_6.mp4").length() == 48 * 1024 + 24);
    }

    @Test
    public void aPartThatHoldsTheWholeVideoFinishes() throws Exception {
        File video = file("kemu2_1.mp4");
        // Before the screen opens, the part file is filled with the entire served video, as if the
        // download had stopped just before it ended.
        try (InputStream in = new URL(url()).openStream(); FileOutputStream part = new FileOutputStream(video + ".tmp")) {
            part.write(in.readAllBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class).putExtra("kemuType", 2);
        VideoDownActivity screen = Robolectric.buildActivity(VideoDownActivity.class, intent).setup().get();
        firstRow(screen).findViewById(R.id.btn_down_down).performClick();
        AppHost.waitFor(() -> firstRow(screen).findViewById(R.id.rl_local_info).getVisibility() == View.VISIBLE);
        // The length stays 49176. Had the resume appended the whole body to the full part, the
        // file would be 98352 bytes.
        assertEquals(48 * 1024 + 24, video.length());
    }

    @Test
    public void downloadPauseResumeAndDelete() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class).putExtra("kemuType", 2);
        VideoDownActivity screen = Robolectric.buildActivity(VideoDownActivity.class, intent).setup().get();
        firstRow(screen).findViewById(R.id.btn_down_down).performClick();
        // The download counts as started once a record exists and its part has bytes.
        AppHost.waitFor(() -> stored() != null && new File(stored().getPath() + ".tmp").length() > 0);
        firstRow(screen).findViewById(R.id.btn_down_go).performClick();
        // Paused once the stopped download has written its last bytes, before the user resumes.
        AppHost.waitFor(() -> stored().getCurrent() > 0
                && new File(stored().getPath() + ".tmp").length() == stored().getCurrent());
        long paused = stored().getCurrent();
        assertTrue(paused < stored().getTotal());

        firstRow(screen).findViewById(R.id.btn_down_go).performClick();
        File video = new File(stored().getPath());
        // Completion needs all four: the final file present, the part gone, current equal to
        // total, and the file as long as the total.
        AppHost.waitFor(() -> video.exists() && !new File(video.getPath() + ".tmp").exists()
                && stored().getCurrent() == stored().getTotal() && video.length() == stored().getTotal());
        assertEquals(48 * 1024 + 24, video.length());
        // State 3 is what the record holds after the download completes.
        assertEquals(3, stored().getState());
        AppHost.waitFor(() -> firstRow(screen).findViewById(R.id.rl_local_info).getVisibility() == View.VISIBLE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Kemu 2 tab of the main screen lists the same videos, and its first tile opens the
        // player.
        main.findViewById(R.id.btn_indicator_km2).performClick();
        GridView grid = (GridView) main.findViewById(R.id.gv_video_list);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamVideoActivity.class.getName(), play.getComponent().getClassName());
        ExamVideoActivity player = Robolectric.buildActivity(ExamVideoActivity.class, play).setup().get();
        // The player shows the first video's title.
        assertEquals("倒车入库", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        player.finish();

        // The latest dialog is kept, so the wait below can spot the new one the click opens.
        Dialog update = ShadowDialog.getLatestDialog();
        // On a finished row the same button asks to delete. Confirming removes the file and the
        // record, so stored() gives null again.
        firstRow(screen).findViewById(R.id.btn_down_go).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != update);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        AppHost.waitFor(() -> !video.exists());
        assertNull(stored());
    }
}
