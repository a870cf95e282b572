/*
 * Plays a local video file through a MediaPlayer on a SurfaceView, with a seek bar, time labels,
 * cover image, center button and a download-state ProgressImageView. The player is created in
 * surfaceCreated and loaded by prepare. prepare also runs when the download state becomes over,
 * and it loads only once per player. play starts a handler loop that refreshes progress every 500
 * ms, and pause, stop, completion and surface destruction remove it. startPosition is shared
 * state: each progress tick saves into it, setCurrentPosition writes it, and play and prepare seek
 * to it. The context must be an Activity, since clicks and full-screen playback cast it.
 */
package com.cyravan.superstudent.ui.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.video.FullVideoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *  视频播放控件
 *
 */
public class VideoPlayerView extends FrameLayout implements MediaPlayer.OnCompletionListener, 
															MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
															View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener{
	private static final  String TAG="VideoPlayerView";
	//播放视频涉及到的变量
	public MediaPlayer mMediaPlayer;
	private SurfaceHolder surfaceHolder;
	public static final int REQUEST_CODE_VIDEO_CURRENT = 111; //取当前视频播放的位置
	private String mVideoPath;
	private String mCoverPath;
	/**
	 * True only after prepare has loaded the file; stop resets it. It keeps prepare from loading
	 * twice and playAndPause from starting an unloaded player.
	 */
	private boolean mPrepared;
	/**
	 * Resume position in milliseconds.
	 */
	private int startPosition;
	
	private static final int UPDATE_BUFFER_TIME = 500; //刷新进度的间隔
	private static final int REFRESH_PROGRESS = 1;
	private String mTitle;
	
	private View mRootView;
	private SurfaceView mVideoView;
	private SeekBar mProgress;
	private ProgressImageView mBtnProgress;
	private TextView mTvTitle;
	private TextView mTvTimeCurrent;
	private TextView mTvTimeTotal;
	private View mBtnZoom;
	private View mBtnPlay, mBtnCenter;
	private TextView mTvCenter;
	private View mPlayControllLayout;
	private SimpleDraweeView mIvCover;
	private Context mContext;
	private View mVideoTopBg;
	
	private OnDownloadBtnPressed mDownloadPressedListener;
	
	public interface OnDownloadBtnPressed{
		public void onPressed(int type);
	}
	
	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	/**
	 * Each message refreshes progress and re-posts itself after UPDATE_BUFFER_TIME, so one send
	 * from play keeps the loop running until removeMessages cancels it.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			updateProgress();
			sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_BUFFER_TIME);
		}
		
	};
	
	/**
	 * The player's duration and position are read first, so this needs a player. Saving the
	 * position into startPosition lets a later play or prepare resume there. Example: position
	 * 30000 of 120000 ms sets the bar to 25.
	 */
	private void updateProgress() {
		int length = mMediaPlayer.getDuration();
		int position = mMediaPlayer.getCurrentPosition();
		startPosition = position;
		if (mMediaPlayer != null) {
			if (length > 0) {
				mProgress.setProgress(position * 100 / length);
				mTvTimeCurrent.setText(getTimeString(position));
			}
		}
	}
	
	/**
	 * Uses the saved startPosition rather than the player's position, so a value given through
	 * setCurrentPosition shows before playback resumes; with no player or zero duration nothing
	 * changes.
	 */
	public void updateProgressForce(){
		int length = mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
		int position = startPosition;
		if(mMediaPlayer != null && length > 0) {
			mProgress.setProgress(position * 100/ length);
			mTvTimeCurrent.setText(getTimeString(position));
		}
	}
	
	/**
	 * 把毫秒转换为“XX:XX”格式字符串
	 * @param itime
	 * @return String 
	 *
	 */
	private String getTimeString(int itime) {
		// Minutes are not wrapped into hours: 125000 ms gives "02:05", and 3725000 ms gives
		// "62:05".
		int second = itime / 1000 % 60;
		int minute = itime / 1000 / 60;
		StringBuilder builder = new StringBuilder();
		if(minute < 10) {
			builder.append("0").append(minute);
		} else {
			builder.append("").append(minute);
		}
		builder.append(":");
		if(second < 10) {
			builder.append("0").append(second);
		} else {
			builder.append("").append(second);
		}
		return builder.toString();
	}
	
	private void initView(Context context) {
		mRootView = LayoutInflater.from(context).inflate(R.layout.layout_total_video, null);
		this.addView(mRootView);
		mIvCover = (SimpleDraweeView) mRootView.findViewById(R.id.iv_cover);
		mVideoTopBg = mRootView.findViewById(R.id.ll_video_top);
		mVideoView = (SurfaceView) mRootView.findViewById(R.id.sv_video);
		mProgress = (SeekBar) mRootView.findViewById(R.id.sb_progress);
		mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
		mTvTimeCurrent = (TextView) mRootView.findViewById(R.id.tv_currenttime);
		mTvTimeTotal = (TextView) mRootView.findViewById(R.id.tv_totaltime);
		mBtnZoom = mRootView.findViewById(R.id.iv_zoom);
		mBtnPlay = mRootView.findViewById(R.id.iv_play);
		mBtnProgress = (ProgressImageView) mRootView.findViewById(R.id.iv_download);
		mBtnCenter = mRootView.findViewById(R.id.btn_center);
		mTvCenter = (TextView) mRootView.findViewById(R.id.tv_center_text);
		mPlayControllLayout = mRootView.findViewById(R.id.ll_video_control);
		
		// Registering this callback makes player creation wait for the surface, since
		// surfaceCreated builds the player.
		surfaceHolder = mVideoView.getHolder();
		surfaceHolder.addCallback(this);
		// The seek bar stays disabled until play, so drags cannot reach an unloaded player.
		mProgress.setEnabled(false);
		mIvCover.setVisibility(View.GONE);
		
		mBtnPlay.setOnClickListener(this);
		mBtnZoom.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mVideoView.setOnTouchListener(this);
		mBtnCenter.setOnClickListener(this);
		
		mProgress.setOnSeekBarChangeListener(this);
		// Routes each download-state change into the center text and, once the file is complete,
		// into prepare.
		mBtnProgress.setStateChangeListener(new ProgressImageView.onStateChangeListener() {
			
			@Override
			public void onChange(int state) {
				onProgressBtnStateChange(state);
			}
		});
		
		mPlayControllLayout.setVisibility(GONE);
		
	}
	
	/**
	 * Only STATUS_NONE sets the prompt text. WAIT, LOADING and STOP only make the label visible
	 * with whatever text it holds. OVER hides it and loads the file; if no player exists yet,
	 * surfaceCreated loads it later.
	 */
	private void onProgressBtnStateChange(int state){
		switch (state) {
		case FileDownHandler.STATUS_NONE:
			mTvCenter.setVisibility(View.VISIBLE);
			mTvCenter.setText("视频还未下载，请点击下载后观看");
			break;
		case FileDownHandler.STATUS_WAIT:
			mTvCenter.setVisibility(View.VISIBLE);
			break;
		case FileDownHandler.STATUS_LOADING:
			mTvCenter.setVisibility(View.VISIBLE);
			break;
		case FileDownHandler.STATUS_OVER:
			mTvCenter.setVisibility(View.GONE);
			prepare();
			break;
		case FileDownHandler.STATUS_STOP:
			mTvCenter.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置标题
	 * @param title 
	 *
	 */
	public void setTitle(String title) {
		mTitle = title;
		mTvTitle.setText(title);
	}
	
	/**
	 * 设置封面图片
	 * @param path 
	 *
	 */
	public void setmIvCover(String path){
		this.mCoverPath = path;
		mIvCover.setImageURI(Uri.parse(path));
		mIvCover.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置视频路径
	 * @param path 
	 *
	 */
	public void setVideoPath(String path) {
		this.mVideoPath = path;
	}
	
	/**
	 * 开始播放
	 *
	 */
	public void play() {
		// Needs a prepared player. Seeking only when the positions differ applies a position set
		// from outside before starting.
		if(mMediaPlayer.getCurrentPosition() != startPosition) {
			mMediaPlayer.seekTo(startPosition);
		}
		mMediaPlayer.start();
		mProgress.setEnabled(true);
        mBtnPlay.setSelected(true);
        mHandler.sendEmptyMessage(REFRESH_PROGRESS);
        mIvCover.setVisibility(View.GONE);
        mBtnCenter.setVisibility(GONE);
	}
	
	/**
	 * 播放或暂停
	 *
	 */
	public void playAndPause() {
		// With no player this goes to pause, which then does nothing. A player that never
		// loaded its file is not started.
		if(mMediaPlayer == null || mMediaPlayer.isPlaying()) {
			pause();
		} else if (mPrepared) {
			play();
		}
	}
	
	/**
	 * 是否正在播放视频
	 */
	public boolean isPlaying(){
		return  mMediaPlayer.isPlaying();
	}
	
	/**
	 * 暂停播放
	 *
	 */
	public void pause(){
		// Acts only while playing, so a second pause or a pause with no player does nothing; it
		// shows the cover and center button again.
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
			mHandler.removeMessages(REFRESH_PROGRESS);
			mProgress.setEnabled(false);
			mBtnCenter.setVisibility(View.VISIBLE);
			mBtnPlay.setSelected(false);
			mIvCover.setVisibility(View.VISIBLE);
		}
			
	}
	
	/**
	 *  stop video
	*/
	public void stop(){
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
			// The released player is dropped, so a later surfaceCreated creates and loads a new
			// one.
			mMediaPlayer.release();
			mMediaPlayer = null;
			mPrepared = false;
		}
		// These run even with no player, so the bar and refresh loop are reset in every case.
		mProgress.setEnabled(false);
		mHandler.removeMessages(REFRESH_PROGRESS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Points an existing player at the resized surface.
		if(mMediaPlayer!=null)
			mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// A player is created only when none exists; otherwise the existing one is reused and
			// prepare returns at once if it is already loaded.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
	    		//表现层是指：显示正在播放的视频画面
	    		surfaceHolder = holder;
	    		mMediaPlayer.setDisplay(surfaceHolder);
	    		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    	
		    	mMediaPlayer.setOnPreparedListener(this);
		    	mMediaPlayer.setOnCompletionListener(this);
				
		    	mMediaPlayer.setScreenOnWhilePlaying(true);// 设置常亮
		    	prepare();
	    	}else{
	    		prepare();
	    	}
		} catch (Exception e) {
			Log.e(TAG, "error", e);
		}
	}
	

	private synchronized void prepare() {
		if (!TextUtils.isEmpty(mVideoPath)) {
			File file = new File(mVideoPath);
			if (file.exists() && mMediaPlayer != null && !mPrepared) {
				FileInputStream fis;
				try {
					fis = new FileInputStream(file);
					try {
						// The stream is closed in finally once setDataSource returns or throws, so
						// no descriptor is left open.
						mMediaPlayer.setDataSource(fis.getFD());
					} finally {
						fis.close();
					}
					// The prepare is synchronous, and seekTo and getDuration are used only after
					// it. Nothing happens if the path is empty, the file is missing, there is no
					// player or it is already loaded. mPrepared is set only on success, and the
					// player resumes from the saved position.
					mMediaPlayer.prepare();//准备,同步

					mMediaPlayer.seekTo(startPosition);
                    // Sets the total-time label from the duration, which is known only after the
                    // synchronous prepare.
                    mTvTimeTotal.setText(getTimeString(mMediaPlayer.getDuration()));
                    updateProgress();
					mPrepared = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the refresh loop stops here; the player is neither paused nor released.
		mHandler.removeMessages(REFRESH_PROGRESS);
		Log.e(TAG, "surface destroyed");
	}

	/**
	 * Left empty: loading finishes inside the synchronous prepare call, which does the follow-up
	 * work itself.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}

	/**
	 * Rewinds both the player and the saved position to 0, so the next play starts from the
	 * beginning; errors are logged.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		try{
			mProgress.setEnabled(false);
			mBtnCenter.setVisibility(View.VISIBLE);
	        mBtnPlay.setSelected(false);
	        mMediaPlayer.seekTo(0);
	        setCurrentPosition(0);
	        mHandler.removeMessages(REFRESH_PROGRESS);
		}catch(Exception e){
			Log.e(TAG, "error", e );
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			((Activity)mContext).finish();
			break;
		case R.id.btn_center:
			// Before the download is over, and when a listener is set, the center button reports
			// the current download state instead of playing. Otherwise it toggles playback and
			// hides the center views.
			if(mDownloadPressedListener != null && mBtnProgress.getState() != FileDownHandler.STATUS_OVER) {
				mDownloadPressedListener.onPressed(mBtnProgress.getState());
				break;
			}
			playAndPause();
			mBtnCenter.setVisibility(View.GONE);
			mTvCenter.setVisibility(View.GONE);
			break;
		case R.id.iv_play:
			playAndPause();
			break;
		case R.id.iv_zoom:
			fullScreenPlay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser) {
			// Maps the 0–100 bar to milliseconds: 25 of a 120000 ms video seeks to 30000.
			int position = mMediaPlayer.getDuration() * progress / 100;
			mMediaPlayer.seekTo(position);
			mTvTimeCurrent.setText(getTimeString(mMediaPlayer.getCurrentPosition()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * 全屏播放
	 *
	 */
	private void fullScreenPlay() {
		// Pausing first freezes the position handed to the full-screen activity. Results come back
		// to the host activity under REQUEST_CODE_VIDEO_CURRENT, and the cover is shown again
		// behind it.
		pause();
		Intent intent = new Intent(mContext, FullVideoActivity.class);
		intent.putExtra("path", mVideoPath);
		// Reads 0 when there is no player.
		int current = getCurrentPosition();
		intent.putExtra("current_position", current);
		intent.putExtra("video_cover_path", mCoverPath);
		intent.putExtra("title", mTitle);
		
		((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_VIDEO_CURRENT);
		setmIvCover(mCoverPath);
	}
	
	public ProgressImageView getProgressImage(){
		return mBtnProgress;
	}
	
	public TextView getCenterTextView(){
		return mTvCenter;
	}
	
	public void setDownloadPressedListener(OnDownloadBtnPressed listener){
		mDownloadPressedListener = listener;
	}

	/**
	 * 获取当前播放位置
	 *
	 */
	public int getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}
	
	/**
	 * 设置当前播放位置
	 * @param current 
	 *
	 */
	public void setCurrentPosition(int current) {
		// Only stores the value; it takes effect at the next play, prepare or updateProgressForce.
		startPosition = current;
	}
	
	/**
	 * 隐藏全屏按钮
	 *
	 */
	public void hideZoom() {
		mBtnZoom.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the video above the control bar count, and only after the download is
		// over; each one toggles the control bar, title text and top background. Returning false
		// leaves the event unconsumed.
		if(v == mVideoView && event.getY() < getHeight() - mPlayControllLayout.getHeight()) {
			if(mBtnProgress.getState() != FileDownHandler.STATUS_OVER)return false;
			if(mPlayControllLayout.getVisibility() == View.VISIBLE) {
				mPlayControllLayout.setVisibility(View.GONE);
				mTvTitle.setText("");
				mVideoTopBg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			} else {
				mPlayControllLayout.setVisibility(View.VISIBLE);
				mTvTitle.setText(mTitle);
				mVideoTopBg.setBackgroundColor(mContext.getResources().getColor(R.color.video_top_bottom_bg));
			}
		}
		return false;
	}
}
