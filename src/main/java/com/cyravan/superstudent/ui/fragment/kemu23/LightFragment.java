/*
 * Shows a grid of sound tiles for one of two sound sets, picked by the "type" argument, and plays
 * the tapped sound. onCreate reads the type before onFinishCreateView takes the application
 * context and root view and builds the list in initView. Each tile gets its title, image and raw
 * sound id from arrays at the same index. Tapping releases the current player, then either starts
 * the tapped sound with only that tile marked playing, or, if the tile was already marked, just
 * clears its mark. onStop releases the player and clears every mark.
 */
package com.cyravan.superstudent.ui.fragment.kemu23;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.LightVoice;
import com.cyravan.superstudent.ui.adapter.LightVoiceAdapter;
import com.cyravan.superstudent.util.Constants;
import com.ymr.common.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LightFragment extends BaseFragment {
	/**
	 * Argument key whose int value onCreate reads to pick the sound set.
	 */
	public static final String TYPE = "type";
	private Context mContext;
	/**
	 * Player for the last sound started, shared by tap handling, the completion listener and
	 * onStop.
	 */
	public MediaPlayer mCurrMP;
	private View mRootView;
	private LightVoiceAdapter adapter;
	private GridView gridView;
	// 1 = light sounds, 2 = voice sounds
	private int mType = 1;
	/**
	 * Title arrays are static and loaded on first use, so every instance after the first reuses
	 * them.
	 */
	private static String[] mVoiceTitleLight;
	private static String[] mVoiceTitleVoice;
	private List<LightVoice> voices = new ArrayList<LightVoice>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getInt(TYPE);
	}

	private void initView() {
		gridView = (GridView) mRootView.findViewById(R.id.gridview_light_voice);
		// A view made again starts from an empty list, so no sound is listed twice.
		voices.clear();

		int voiceCount = 0;
		// A type other than 1 or 2 leaves the count at 0, so the grid is empty.
		switch (mType) {
		case 1:
			voiceCount = Constants.getVoiceList.LIGHT_RAW_ID.length;
			break;

		case 2:
			voiceCount = Constants.getVoiceList.VOICE_RAW_ID.length;
			break;
		}
		for (int i = 0; i < voiceCount; i++) {
			LightVoice voice = new LightVoice();
			voice.title = getVoiceTitle(mContext, i);
			switch (mType) {
			case 1:
				voice.imageUrl = Constants.getVoiceList.LIGHT_IMAGE[i];
				break;

			case 2:
				voice.imageUrl = Constants.getVoiceList.VOICE_IMAGE[i];
				break;
			}
			voice.isPlaying = false;
			voices.add(voice);
		}
		adapter = new LightVoiceAdapter(getActivity(), voices);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The tap is handled 20 ms later, on a Handler tied to the looper of the thread
				// that receives the click.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mCurrMP != null)
							mCurrMP.release();
						// Example: a tap on tile 3 while it plays has already released its player
						// above and only clears its mark; a tap on tile 3 while tile 1 plays
						// releases tile 1's player, clears all marks and starts tile 3.
						if (!voices.get(position).isPlaying) {
							for (LightVoice voiceitem : voices) {
								voiceitem.isPlaying = false;
							}
							switch (mType) {
							case 1:
								mCurrMP = MediaPlayer.create(getActivity(),
										Constants.getVoiceList.LIGHT_RAW_ID[position]);
								mCurrMP.start();
								break;

							case 2:
								mCurrMP = MediaPlayer.create(getActivity(),
										Constants.getVoiceList.VOICE_RAW_ID[position]);
								mCurrMP.start();
								break;
							}
							// Only a player that is actually playing gets the mark and a listener
							// that clears the mark when the sound ends.
							if (mCurrMP.isPlaying()) {
								mCurrMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										voices.get(position).isPlaying = false;
										adapter.notifyDataSetChanged();
									}
								});
								voices.get(position).isPlaying = true;
							}

						} else
							voices.get(position).isPlaying = false;
						adapter.notifyDataSetChanged();
					}
				}, 20);

			}
		});
	}

	@Override
	public void onStop() {
		if (mCurrMP != null) {
			mCurrMP.release();
		}
		reload();
		super.onStop();
	}

	/**
	 * Uses the adapter, so it must run after initView has built the view.
	 */
	public void reload() {
		for (LightVoice voice : voices) {
			voice.isPlaying = false;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinishCreateView() {
		mContext = getActivity().getApplicationContext();
		mRootView = getRootView();
		initView();
	}

	@Override
	public int getContentViewId() {
		return R.layout.layout_light_voice_model;
	}

	/**
	 * The index must lie within the title array for the current type.
	 */
	private String getVoiceTitle(Context context, int index) {
		String title = "";
		switch (mType) {
		case 1:
			if (null == mVoiceTitleLight) {
				mVoiceTitleLight = context.getResources().getStringArray(
						R.array.light_voice_title);
			}
			title = mVoiceTitleLight[index];
			break;
		case 2:
			if (null == mVoiceTitleVoice) {
				mVoiceTitleVoice = context.getResources().getStringArray(
						R.array.voice_voice_title);
			}
			title = mVoiceTitleVoice[index];
			break;
		}
		return title;
	}
}
