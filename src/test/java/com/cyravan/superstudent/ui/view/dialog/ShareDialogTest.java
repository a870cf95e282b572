/*
 * Opens the share dialog from the main screen, waits until its grid holds the four share targets,
 * and clicks the one tagged as QQ. With no QQ installed in the Robolectric environment, the app
 * answers with its toast instead of sharing.
 */
package com.cyravan.superstudent.ui.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void shareButtonsReachTheShareServiceAndTheAppShowsItsAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("驾考超人分享", ((TextView) dialog.findViewById(R.id.tv_share_title)).getText().toString());
        GridView targets = (GridView) dialog.findViewById(R.id.gv_share);
        // The targets are filled in after the dialog opens, so the test waits until all four are
        // shown.
        AppHost.waitFor(() -> targets.getChildCount() == 4);

        for (int i = 0; i < targets.getChildCount(); i++) {
            // Each target's tag holds its share type as an Integer, which is unboxed for the
            // comparison.
            if (ShareDialog.TYPE_QQ == (Integer) targets.getChildAt(i).getTag()) {
                targets.performItemClick(targets.getChildAt(i), i, i);
            }
        }
        assertEquals("请安装QQ后再分享", ShadowToast.getTextOfLatestToast());
    }
}
