/*
 * Opens the light-voice screen for set 1 and checks the text of the first grid item. It then taps
 * that item and waits until the item's playing indicator is visible. The media info provider set
 * first gives every source a one-second length, so ShadowMediaPlayer has playback info for the
 * bundled sound.
 */
package com.cyravan.superstudent.ui.activity.kemu23;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LightVoiceActivityTest {

    @Test
    public void lightItemPlaysItsSound() throws Exception {
        // The device's decoder: each bundled sound plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The light_voice extra 1 picks which set of items the grid shows, and the first item's
        // text checked below belongs to that set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightVoiceActivity.class).putExtra("light_voice", 1);
        LightVoiceActivity screen = Robolectric.buildActivity(LightVoiceActivity.class, intent).setup().get();
        GridView sounds = (GridView) screen.findViewById(R.id.gridview_light_voice);
        // The grid fills asynchronously, so its first child is awaited before it is read.
        AppHost.waitFor(() -> sounds.getChildCount() > 0);
        assertEquals("夜间在没有路灯、照明不良条件下行驶",
                ((TextView) sounds.getChildAt(0).findViewById(R.id.tv_light_voice)).getText().toString());

        sounds.performItemClick(sounds.getChildAt(0), 0, 0);
        // The playing indicator appears on the tapped item itself, and it is polled because
        // playback starts asynchronously.
        AppHost.waitFor(() -> sounds.getChildAt(0).findViewById(R.id.rl_playing).getVisibility() == View.VISIBLE);
    }
}
