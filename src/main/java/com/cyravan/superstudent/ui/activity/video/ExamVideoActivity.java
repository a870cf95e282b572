/*
 * Plays an exam video, shows a local web page below it, and downloads the video through
 * DownloadService. onFinishCreateView reads a VideoActionParam from the "extparam" extra, lets any
 * progress stored in DownloadDatabaseHelper override the extra's values, binds the service, builds
 * the views and pushes that state into the player. A press on the download button goes to
 * secureDownloadAndStopAfterBind, which starts or pauses based on the button's state; if no
 * handler is bound yet, the press only requests a bind and the action runs later from
 * onServiceConnected. DownloadLisener writes download events back into mState, mTotal, mCurrent
 * and the button. A local broadcast lets the service detach this screen.
 */
package com.cyravan.superstudent.ui.activity.video;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.bean.video.VideoActionParam;
import com.cyravan.superstudent.database.DownloadDatabaseHelper;
import com.cyravan.superstudent.service.DownloadService;
import com.cyravan.superstudent.service.IDownloadVideoHandler;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.view.CommonWebView;
import com.cyravan.superstudent.ui.view.video.ProgressImageView;
import com.cyravan.superstudent.ui.view.video.VideoPlayerView;
import com.cyravan.superstudent.util.Tools;

import java.text.DecimalFormat;

public class ExamVideoActivity extends BaseActivity {
	private String mUrl;//视频url
	private String mVideoPath;//视频播放路径
	private String mWebPath;//网页路径
	private String mVideoName;//视频名称
	private DownloadLisener mDownloadListener;//下载监听
	private ProgressImageView mProgressBtn;//视频下载按钮
	private TextView mTvCenter;
	private String mTitle,mCoverPath;//标题，图片地址
	/**
	 * Byte counts; they are shown as MB by dividing by 1024 twice.
	 */
	private long mTotal,mCurrent;//总大小， 当前大小
	private int mState;//当前状态

	private BroadcastReceiver mUnBindReceiver;//注销广播接受者


	private VideoPlayerView mVideoView;
	private CommonWebView mWebView;
	private IDownloadVideoHandler mDownloadHandler;//获取下载管理资源的SERVICE
	/**
	 * Set when the bind is requested, not when it connects, so a second bindService call while one
	 * is pending does nothing.
	 */
	private boolean mIsBindToService = false;//是否绑定过SERVICE
	/**
	 * Set by onResume before a rebind; it makes the next connection re-attach the listener to a
	 * running download instead of pausing it.
	 */
	private boolean mIsNeedResumeDownload = false;//视频暂停后是否要恢复下载

	HomeVideoItem mItem;

	private View mTipsContainer;

	private int kemuType = 2;

	/**
	 * Marks the first service connection, which follows different rules from later ones in
	 * onServiceConnected.
	 */
	boolean bFirstIn = true;

	private void registerUnBindReceiver(){
		IntentFilter filter = new IntentFilter();
		// Must match the action string checked in UnBindDownloadServiceReceiver.
		filter.addAction("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
		mUnBindReceiver = new UnBindDownloadServiceReceiver();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(mUnBindReceiver, filter);
	}

	private void unRegisterUnBindReceiver(){
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.unregisterReceiver(mUnBindReceiver);
	}

	private void initView() {
		mVideoView = (VideoPlayerView) findViewById(R.id.vpv);
		mWebView = (CommonWebView) findViewById(R.id.wv_content);
		mTipsContainer = findViewById(R.id.rl_tip_container);

		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(1000);
		mTipsContainer.startAnimation(animation);

		findViewById(R.id.iv_tips_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlphaAnimation animation = new AlphaAnimation(1f, 0f);
				animation.setDuration(500);
				mTipsContainer.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Without fillAfter the view returns to full opacity when the fade ends,
						// so it has to be hidden here.
						mTipsContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});

		mProgressBtn = mVideoView.getProgressImage();
		mTvCenter = mVideoView.getCenterTextView();
		// mCoverPath must already be set, which is why onFinishCreateView reads the intent before
		// calling initView.
		mVideoView.setmIvCover(mCoverPath);
		mVideoView.setDownloadPressedListener(new VideoPlayerView.OnDownloadBtnPressed() {
			@Override
			public void onPressed(int state) {
				// A user press always means start or pause, never a silent resume.
				mIsNeedResumeDownload = false;
				doDownloadAndStop();
			}
		});
	}

	@Override
	public boolean isActionBarVisible() {
		return false;
	}

	private void loadData(){
		// When no local path exists yet, the player gets one later from onFilePath.
		if(!TextUtils.isEmpty(mVideoPath)){
			mVideoView.setVideoPath(mVideoPath);
		}
		mWebView.setIsShowLoading(false);
		mWebView.setIsLocal(true);
		mWebView.load(mWebPath);
		mVideoView.setTitle(mTitle);
		// Restores the button from the stored state; updateProgress then draws nothing when that
		// state is STATUS_NONE.
		changeState(mState);
		updateProgress(mTotal, mCurrent);
	}

	private void doDownloadAndStop(){
		// With no handler this only requests a bind, and a later connection calls
		// secureDownloadAndStopAfterBind.
		if(mDownloadHandler != null){
			secureDownloadAndStopAfterBind();
		} else {
			bindService();
		}
	}

	/**
	 * 绑定SERVICE后的针对下载及暂停下载的动作
	 */
	private void secureDownloadAndStopAfterBind() {
		// Decides from the button's state, not from mState.
		switch (mProgressBtn.getState()) {
		case FileDownHandler.STATUS_NONE:
		case FileDownHandler.STATUS_STOP:
			startDownload();//点击下载
			break;
		case FileDownHandler.STATUS_WAIT:
		case FileDownHandler.STATUS_LOADING:
			// Example: after onResume rebinds with mIsNeedResumeDownload true, a LOADING download
			// keeps running and only the listener is re-attached, while a user press pauses it.
			if(!mIsNeedResumeDownload){
				//如果不需要重新下载视频，而是进入了视频界面 
				mDownloadHandler.stopDownLoad(mItem);//点击暂停
				mProgressBtn.setState(FileDownHandler.STATUS_STOP);
			}
			mDownloadHandler.registListener(mUrl, mDownloadListener);//注册监听器
			break;
		default:
			break;
		}
	}

	private void bindService(){
		if(mIsBindToService){
			//do nothing
		} else {
			mIsBindToService = true;
			Intent intent = new Intent(this, DownloadService.class);
			// Starting the service before binding keeps it running after this screen unbinds.
			startService(intent);
			bindService(intent, connection, BIND_AUTO_CREATE);
		}
	}

	private void unBindService(){
		// Does nothing when not bound, so calls from both the receiver and onDestroy do no harm.
		if(mIsBindToService){
			mIsBindToService = false;
			unbindService(connection);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unRegisterUnBindReceiver();

		// Unregister before unbinding so the service stops calling back into this destroyed
		// activity. A bind still waiting for its connection is released too.
		if(mDownloadHandler != null){
			mDownloadHandler.unRegistListener(mUrl, mDownloadListener);
		}
		unBindService();
		
		if(mVideoView != null){
			mVideoView.stop();
			mVideoView = null;
		}
	}

	/**
	 * 更新进度到播放界面
	 * @param total
	 * @param current
	 */
	private void updateProgress(long total, long current) {
		// No download has started, so the player's display is left as it is.
		if(mState == FileDownHandler.STATUS_NONE){
			return;
		}
		DecimalFormat df = new DecimalFormat("0.0");
		// Equal values also cover 0 and 0, which takes this branch and keeps the percentage below
		// from dividing by zero.
		if(total == current || mState == FileDownHandler.STATUS_OVER){
			changeState(FileDownHandler.STATUS_OVER);//下载完成
			mTvCenter.setText(df.format(mTotal / 1024.0F / 1024.0F) + "MB");
			return;
		}

		mProgressBtn.setVisibility(View.VISIBLE);
		mTvCenter.setText(df.format(current / 1024.0F / 1024.0F) + "MB/" +
				df.format(mTotal / 1024.0F / 1024.0F) + "MB");
		// The multiplication happens in long before the division, so 5,242,880 of 20,971,520 bytes
		// gives 25 rather than 0.
		mProgressBtn.setProgress((int)(100 * current/total));
	}
	/**
	 * 根据下载状态更改ACTIVITY样式
	 * @param state
	 */
	private void changeState(int state) {
		// The button always follows the state; only STATUS_OVER also rewrites the size text.
		mProgressBtn.setState(state);
		switch (state) {
		case FileDownHandler.STATUS_OVER:
			DecimalFormat df = new DecimalFormat("0.0");
			mTvCenter.setText(df.format(mTotal / 1024.0F / 1024.0F) + "MB");
			break;
		}
	}

	/**
     * 开始下载
     */
    private void startDownload(){
		//如果没有wifi，就给出提醒
    	Tools.showCheckNetDownloadDialog(ExamVideoActivity.this, "您当前处于非Wifi网络，下载视频可能会产生流量费用。", new Runnable() {

    		@Override
    		public void run() {
    			// Runs only when the dialog helper invokes the Runnable; registering the same
    			// listener as well keeps progress reaching this screen.
    			mDownloadHandler.startDownload(ExamVideoActivity.this, mItem, mDownloadListener);
                //更新UI时,还要能更新service
    			mDownloadHandler.registListener(mUrl, mDownloadListener);
    		}
    	});
    }

	@Override
	public boolean hasBack() {
		return false;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void onFinishCreateView() {
		// The caller must supply "extparam", because the next line reads from it without a null
		// check.
		VideoActionParam param =(VideoActionParam)getIntent().getSerializableExtra("extparam");
		mTitle = param.getTitle();
		mUrl = param.getUrl();
		mCoverPath = param.getCover();
		mCurrent = param.getCurrent();

		kemuType = param.getKemutype();
		mVideoName = param.getVideoname();
		mVideoPath = param.getPath();
		mWebPath = param.getWebpath();

		mItem = new HomeVideoItem();
		mItem.setUrl(mUrl);
		mItem.setFilename(mVideoName);
        // mUrl becomes the item's resolved URL, which is the key for the database lookup and for
        // every listener registration.
        mUrl = mItem.getUrl(this);
		mTotal = param.getTotal();
		mCurrent = param.getCurrent();
        // A stored record takes priority over the extra's total and current and is the only source
        // of mState.
        HomeVideoItem mCurItem = DownloadDatabaseHelper.getInstance(this).getHomeVideoItemByUrl(mUrl);
		if(mCurItem != null){
			mTotal = mCurItem.getTotal();
			mCurrent = mCurItem.getCurrent();
			mState = mCurItem.getState();
		}
		// Must exist before bindService, because onServiceConnected registers it straight away.
		mDownloadListener = new DownloadLisener();
		registerUnBindReceiver();
		bindService();
		// initView has to come before loadData, which writes into the views it finds.
		initView();
		loadData();
	}

	@Override
	public int getContentViewId() {
		return R.layout.layout_exam_video;
	}

	@Override
	public void onClick(final View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result comes from FullVideoActivity and carries the playback position to continue
		// from.
		if(requestCode == VideoPlayerView.REQUEST_CODE_VIDEO_CURRENT){
			if(resultCode == RESULT_OK){
				int position = data.getIntExtra("current_position", 0);
				mVideoView.setCurrentPosition(position);
				mVideoView.updateProgressForce();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

        mVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no download running or a stopped one there is nothing to reconnect to.
		switch (mProgressBtn.getState()) {
			case FileDownHandler.STATUS_NONE:
			case FileDownHandler.STATUS_STOP:
				break;
			default:
				// The handler check, together with mIsBindToService inside bindService, keeps this
				// from binding twice.
				if(App.getInstance().isNeedBindLoadService() && mDownloadHandler == null){
					mIsNeedResumeDownload = true;
					bindService();
				}
				break;
		}
	}

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIsBindToService = true;
			mDownloadHandler = ((DownloadService.LocalBinder) service).getService();
			mDownloadHandler.registListener(mUrl, mDownloadListener);
			// The first connection only auto-starts when the stored record reports state 2, a
			// download that was under way. Later connections complete a pending press or resume.
			if(bFirstIn){
				if(mState == FileDownHandler.STATUS_LOADING){
					startDownload();
				}
				bFirstIn = false;
			} else {
				// This finishes a press that was made while the service was unbound, or a resume
				// set up by onResume.
				secureDownloadAndStopAfterBind();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			mIsBindToService = false;
			// The handler is dropped after unregistering, so the next press requests a new bind.
			mDownloadHandler.unRegistListener(mUrl, mDownloadListener);
			mDownloadHandler = null;
		}
	};

	private class DownloadLisener implements
	FileDownLoader.DownloadProgressListener{

		@Override
		public void onDelete(String url) {

		}

		@Override
		public void onStartDownload(String url) {
			mProgressBtn.setState(FileDownHandler.STATUS_WAIT);
		}

		@Override
		public void onDownloading(String url, long total, long current) {
			// Only this callback checks the URL; the others act on any URL the service reports.
			if(url.equals(mUrl)){
				mState = FileDownHandler.STATUS_LOADING;
				mTotal = total;
				mCurrent = current;
				updateProgress(mTotal, mCurrent);
				changeState(mState);
			}
		}

		@Override
		public void onCompleteDown(String url, String path) {
			changeState(FileDownHandler.STATUS_OVER);
		}
		@Override
		public void onFilePath(String url, String path) {
			mVideoPath = path;
			mVideoView.setVideoPath(mVideoPath);			
		}
		@Override
		public void onCancel(String url) {
			changeState(FileDownHandler.STATUS_STOP);
		}
	}

	private class UnBindDownloadServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(intent.getAction())){
				if(mDownloadHandler != null){
					// The handler is cleared before unbinding; unbindService does not call
					// onServiceDisconnected, so the listener stays registered with the service.
					mDownloadHandler = null;
					unBindService();
				}
			}
		}
	}
}
