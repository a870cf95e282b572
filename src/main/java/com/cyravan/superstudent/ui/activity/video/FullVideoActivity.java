/*
 * Builds a full-screen VideoPlayerView in code from the intent's path, start position, cover and
 * title, and calls playAndPause once the view has been posted to. Its finish override returns the
 * current position as "current_position", which ExamVideoActivity reads in onActivityResult.
 */
package com.cyravan.superstudent.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cyravan.superstudent.ui.view.video.VideoPlayerView;

public class FullVideoActivity extends Activity {
	VideoPlayerView mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayer = new VideoPlayerView(this, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPlayer.setLayoutParams(lp);
		String path = getIntent().getStringExtra("path");
		int seconds = getIntent().getIntExtra("current_position", 0);
		String coverPath = getIntent().getStringExtra("video_cover_path");
		String title = getIntent().getStringExtra("title");
		mPlayer.setTitle(title);
		mPlayer.setmIvCover(coverPath);
		// The position is set before the path, so the player has it when the video is loaded.
		mPlayer.setCurrentPosition(seconds);
		mPlayer.setVideoPath(path);
		setContentView(mPlayer);
		mPlayer.hideZoom();

		// Posting waits until the view is attached from setContentView before toggling playback.
		mPlayer.post(new Runnable() {
			@Override
			public void run() {
				mPlayer.playAndPause();
			}
		});
	}

	@Override
	public void finish() {
		Intent i = new Intent();
		// Overriding finish means back presses and other exits all return the position with
		// RESULT_OK.
		i.putExtra("current_position", mPlayer.getCurrentPosition());
		setResult(RESULT_OK, i);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlayer.pause();
	}
}
