/*
 * Shows the download list for one exam subject's videos and forwards each start, pause, resume and
 * delete to a bound download service. onCreateView reads the subject's video list from a raw
 * resource, saves it to the database and posts a message; the handler then builds or refreshes the
 * adapter and registers one shared progress listener per video URL. User actions that arrive
 * before the service is bound are recorded in mWhichStep, with their arguments in the temp fields.
 * The fragment then binds, and onServiceConnected replays the pending step. Progress callbacks
 * update the in-memory items by URL, refresh the adapter, and re-run toggleBottom to choose
 * between the start-all bar, the stop-all bar and a hidden bar.
 */
package com.cyravan.superstudent.ui.fragment.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.bean.video.HomeVideoList;
import com.cyravan.superstudent.common.OnDownloadClickChanged;
import com.cyravan.superstudent.database.DownloadDatabaseHelper;
import com.cyravan.superstudent.service.DownloadService;
import com.cyravan.superstudent.service.IDownloadVideoHandler;
import com.cyravan.superstudent.ui.adapter.VideoDownAdapter;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.ui.fragment.BaseFragment;
import com.ymr.common.util.FileUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class VideoDownFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Argument key for the subject number. If the arguments bundle exists but lacks this key,
	 * Bundle.getInt yields 0, and getVideoData then opens no resource and shows an empty list.
	 */
	public static final String		KEMU_TYPE			= "kemu_type";

	private ListView				lvDown;

	/**
	 * Replaced as a whole by getVideoData. Adapter, listener callbacks and batch actions all read
	 * this same list, so items are updated in place rather than copied.
	 */
	private List<HomeVideoItem>		videos				= new ArrayList<HomeVideoItem>();

	private RelativeLayout			rlDownAll;

	private RelativeLayout			rlStopAll;

	private VideoDownAdapter		mVideoDownAdapter;
	/**
	 * Selects the raw link file: 2 or 3 pick a resource, and any other value leaves the list
	 * unloaded.
	 */
	private int						mKemu				= 2;
	private View					mBottomLayout;
	private Context					mContext;
	private ViewGroup				mRootView;
	private SimpleDraweeView		loading_view;
	private boolean					mIsFromOld;

	/**
	 * Codes for the action waiting for the service connection. Each replayed action sets this back
	 * to WHICH_NONE, so a later reconnect does not run it a second time.
	 */
	private static final int				WHICH_NONE			= 0;
	private static final int				WHICH_ITEM_CLICK	= 1;
	private static final int				WHICH_START_ALL		= 2;
	private static final int				WHICH_STOP_ALL		= 3;
	private static final int				WHICH_DELETE		= 4;
	private int								mWhichStep			= WHICH_NONE;
	/**
	 * These three hold the arguments of a pending item click; tempVideo also holds the item chosen
	 * for deletion.
	 */
	private HomeVideoItem					tempVideo;
	private int								tempStatus;
	private int								tempAction;

	private IDownloadVideoHandler			mDownloadHandler;
	/**
	 * Set to true as soon as a bind is requested, not only once it connects. This stops repeated
	 * clicks from binding twice and lets unbindService know whether there is anything to release.
	 */
	private boolean							mIsBindToService = false;
	private BroadcastReceiver				mUnBindReceiver;
	/**
	 * Bridges the asynchronous bind: the handler is usable only after onServiceConnected, which
	 * then catches up on listeners and the pending step.
	 */
	private ServiceConnection				connection			= new ServiceConnection() {

																	@Override
																	public void onServiceConnected(
																			ComponentName name,
																			IBinder service) {
																		// 获取已经启动的服务，已经停止的服务，以及对应的状态不断刷新
																		mIsBindToService = true;
																		mDownloadHandler = ((DownloadService.LocalBinder) service)
																				.getService();
																		// 如果在下载列表，视频正在下载中，那么需要重新注册监听，进度监听
																		if (videos != null
																				&& videos.size() != 0) {
																			// Registers the shared listener for every video, so
																			// progress for downloads already running in the
																			// service reaches this list as well.
																			for (HomeVideoItem homeVideoItem : videos) {
																				mDownloadHandler.registListener(
																						homeVideoItem.getUrl(mContext),
																						mProgressListener);
																			}
																		}
																		// 需要处理的操作不一样
																		switch (mWhichStep) {
																			case WHICH_ITEM_CLICK:
																				processOnClick(
																						tempStatus,
																						tempAction,
																						tempVideo);
																				break;
																			case WHICH_START_ALL:
																				startAllDown();
																				break;
																			case WHICH_STOP_ALL:
																				stopAllDown();
																				break;
																			case WHICH_DELETE:
																				onProcessDeleteClick();
																				break;
																			default:
																				break;
																		}
																	}

																	@Override
																	public void onServiceDisconnected(
																			ComponentName name) {
																		// Clears the pending step and the handler, so the
																		// next action goes through bindService again rather
																		// than calling a dead service.
																		mIsBindToService = false;
																		// 取消监听下载
																		if (videos != null
																				&& videos.size() != 0) {
																			for (HomeVideoItem homeVideoItem : videos) {
																				mDownloadHandler.unRegistListener(
																						homeVideoItem.getUrl(mContext),
																						mProgressListener);
																			}
																		}
																		mWhichStep = WHICH_NONE;
																		mDownloadHandler = null;
																	}
																};

	/**
	 * Passed to the adapter as its click callback. The click runs now if the service is bound;
	 * otherwise its arguments are stored and the click replays from onServiceConnected.
	 */
	OnDownloadClickChanged	dlClickStateListener	= new OnDownloadClickChanged() {
														@Override
														public void onClickState(
																int initState,
																int action,
																HomeVideoItem video) {
															mWhichStep = WHICH_ITEM_CLICK;
															// 如果服务已经绑定了
															if (mDownloadHandler != null) {
																processOnClick(
																		initState,
																		action,
																		video);
															} else {
																// 如果没绑定，则先绑定服务
																tempStatus = initState;
																tempAction = action;
																tempVideo = video;
																bindService();
															}
														}
													};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mKemu = bundle.getInt(KEMU_TYPE);
			// The key is read exactly as spelled here; when true, getVideoData drops items whose
			// page type is "oldvideo".
			mIsFromOld = bundle.getBoolean("is_form_old");
		}
		
		//注册解除绑定广播
		registerUnBindReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root layout's own layout params are not applied against
		// a container.
		mRootView = (ViewGroup) inflater.inflate(R.layout.layout_video_down,
				null);
		mContext = getActivity();
		initView();
		// Loads the data before any adapter exists; the adapter is created later by the handler
		// message that getVideoData posts.
		getVideoData();
		lvDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * 注册解除绑定广播，当点击帅学车后，需要解除绑定下载服务
	 */
	private void registerUnBindReceiver(){
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mUnBindReceiver = new UnBindDownloadServiceReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
		// The action string must match the one checked in UnBindDownloadServiceReceiver.onReceive,
		// or the broadcast is ignored.
		localBroadcastManager.registerReceiver(mUnBindReceiver, intentFilter);
	}
	/**
	 * 取消注册解除绑定广播
	 */
	private void unRegisterUnBindReceiver(){
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(mUnBindReceiver);
	}
	
	private void initView() {
		loading_view = (SimpleDraweeView) mRootView
				.findViewById(R.id.loading_view);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Tools.drawableToFrescoUri(R.drawable.loading)).build();
		loading_view.setController(controller);

		mBottomLayout = mRootView.findViewById(R.id.video_down_all_layout);
		lvDown = (ListView) mRootView.findViewById(R.id.lv_down);
		rlDownAll = (RelativeLayout) mRootView
				.findViewById(R.id.rl_video_down_btn);
		rlStopAll = (RelativeLayout) mRootView
				.findViewById(R.id.rl_video_stop_btn);
		rlDownAll.setOnClickListener(this);
		rlStopAll.setOnClickListener(this);
	}

	/**
	 * 
	 * 视频全部下载完成，全部下载按钮按钮消失
	 *
	 */
	private void toggleBottom() {
		//恢复状态
		mBottomLayout.setVisibility(View.VISIBLE);
		
		// Worked cases: with 3 videos all loading, the stop bar shows and the start bar hides.
		// With all 3 over, the whole bar hides. With 2 over and 1 loading, neither branch matches
		// and the bar only becomes visible. An empty list has 0 loading, which equals its size, so
		// it shows the stop bar.
		int downloadedCount = 0;
		int downloadingCount = 0;
		//统计下载中的（状态2）和已下载的（状态3）
		for (HomeVideoItem item : videos) {
			if (item.getState() == FileDownHandler.STATUS_LOADING) {
				downloadingCount++;
			} else if(item.getState() == FileDownHandler.STATUS_OVER){
				downloadedCount++ ;
			}
		}
		
		//如果全部在下载中，显示停止
		if (downloadingCount == videos.size()) {
			rlStopAll.setVisibility(View.VISIBLE);
			rlDownAll.setVisibility(View.GONE);
		} else if (downloadedCount == videos.size()) {
			//	如果一个不剩了，就消失 
			mBottomLayout.setVisibility(View.GONE);
		}
	}

	private void getVideoData() {

		loading_view.setVisibility(View.VISIBLE);

		PreferencesHelper.getCarType();
		InputStream is = null;
		// Only subjects 2 and 3 have a link file; for any other value the stream stays null.
		switch (mKemu) {
			case 2:
				is = getResources().openRawResource(R.raw.kemu2videolink);
				break;
			case 3:
				is = getResources().openRawResource(R.raw.kemu3videolink);
				break;
		}
		// Still posts the refresh message, so the loading animation is hidden even when nothing
		// was loaded.
		if (is == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		HomeVideoList homeVideoList = FileUtil
				.readBeanFromInputStream(getActivity(), is, HomeVideoList.class);

		List<HomeVideoItem> data = homeVideoList.getData();
		if (mIsFromOld) {
			// Uses the iterator's remove so items can be dropped while looping without a
			// ConcurrentModificationException.
			for (Iterator<HomeVideoItem> it = data.iterator(); it.hasNext();) {
				HomeVideoItem s = it.next();
				if (s.getAction().getPagetype().equals("oldvideo")) {
					it.remove();
				}
			}
		}
		// 更新到数据库
		DownloadDatabaseHelper.getInstance(mContext).updateHomeVedio(data);
		// Replaces the list only after it has been filtered and written to the database, so the
		// adapter never sees the unfiltered data.
		videos = data;
		// The refresh is posted, not run inline, so the view work happens in the handler after
		// this call has returned.
		handler.sendEmptyMessage(1);
	}

	/**
	 * The message code is ignored; every message does the same thing. It hides the loading view,
	 * recomputes the bottom bar, creates or refreshes the adapter, and re-registers listeners when
	 * a service is already bound.
	 */
	private Handler								handler				= new Handler() {
																		@Override
																		public void handleMessage(
																				Message msg) {
																			loading_view
																					.setVisibility(View.GONE);
																			// 防止全部下载按钮闪烁的问题
																			toggleBottom();

																			// A non-null adapter means this is a reload from
																			// onResume, so only the data set is swapped.
																			if (mVideoDownAdapter != null) {
																				//重新刷新进度，避免重新出现时显示的是上次进度
																				mVideoDownAdapter
																						.setData(videos);
																				mVideoDownAdapter
																						.notifyDataSetChanged();
																			} else {

																				mVideoDownAdapter = new VideoDownAdapter(
																						mContext,
																						videos,
																						mKemu,
																						dlClickStateListener);
																				lvDown.setAdapter(mVideoDownAdapter);
																			}

																			//如果这个界面显示时，服务已经启动了,重新就是启动这个fragment
																			if (mDownloadHandler != null
																					&& videos != null
																					&& videos.size() != 0) {
																				for (HomeVideoItem homeVideoItem : videos) {
																					mDownloadHandler.registListener(
																							homeVideoItem.getUrl(mContext),
																							mProgressListener);
																				}

																			}
																		}
																	};

	/**
	 * One listener instance is shared by every registration, so registering and unregistering by
	 * URL always refer to the same object.
	 */
	private FileDownLoader.DownloadProgressListener	mProgressListener	= new DownloadProgressListenerImp();

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unRegisterUnBindReceiver();
		// 解除绑定, a bind still waiting for its connection too
		unbindService();
	}

	private void bindService() {
		// Starting the service before binding means it keeps running after this fragment unbinds.
		if (!mIsBindToService) {
			mIsBindToService = true;
			Intent intent = new Intent(getActivity(), DownloadService.class);
			getActivity().startService(intent);	//需要启动服务，保证activitiy推到后台下载仍需要继续下载
			getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	private void unbindService() {
		// The guard matters because unbinding a connection that is not bound makes
		// Context.unbindService throw IllegalArgumentException.
		if (mIsBindToService) {
			mIsBindToService = false;
			getActivity().unbindService(connection);
		}
	}

	// 处理列表项的点击：action 1 开始下载，action 2 按当前状态暂停、继续或删除
	private void processOnClick(int initState, int action, HomeVideoItem video) {

		// Registers first, so callbacks for this item reach the list even if its URL was not
		// registered before.
		mDownloadHandler.registListener(video.getUrl(mContext),
				mProgressListener);

		switch (action) {
			case 1:
				startDownLoad(video);
				break;
			case 2:
				// 下载中（2）或准备中（1）时暂停
				if (initState == FileDownHandler.STATUS_LOADING
						|| initState == FileDownHandler.STATUS_WAIT) {
					
					// The item is marked stopped in memory right away, without waiting for a
					// callback from the service.
					mDownloadHandler.stopDownLoad(video);
					// 更新列表状态
					updateVideoState(video, FileDownHandler.STATUS_STOP);
					mVideoDownAdapter.setData(videos);
					mVideoDownAdapter.notifyDataSetChanged();
				} else if (initState == FileDownHandler.STATUS_STOP) {
					startDownLoad(video);
				} else if (initState == FileDownHandler.STATUS_OVER) {
					// 点击时弹出确认删除对话框
					showDeleteDialog(video);
				}
				break;
		}
		// 处理完毕，恢复空闲
		mWhichStep = WHICH_NONE;
	}

	/**
	 * Changes every item whose URL matches, not only the first one; a null item is ignored.
	 */
	private void updateVideoState(HomeVideoItem downItem, int state) {
		if(downItem == null){
			return;
		}
		
		if (videos != null && !videos.isEmpty()) {
			for (HomeVideoItem video : videos) {// 更新当前项目的状态
				if (downItem.getUrl(mContext)
						.equals(video.getUrl(mContext))) {
					video.setState(state);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_video_down_btn:
				//点击全部下载时，给提示

				if (mVideoDownAdapter != null) {	
					
					// The step is recorded before the network dialog, so a connection that
					// completes first can already run the start-all.
					mWhichStep = WHICH_START_ALL;
					isWifiDownload();
					
				}

				break;
			case R.id.rl_video_stop_btn:
				if (mVideoDownAdapter != null) {
					
					mWhichStep = WHICH_STOP_ALL;
					// Stops at once when bound; otherwise binds, and onServiceConnected calls
					// stopAllDown from the recorded step.
					if(mDownloadHandler != null){
						stopAllDown();
					}else{
						bindService();
					}
					
				}
				break;
		}

	}

	/**
	 * Swaps the buttons right away instead of waiting for progress callbacks.
	 */
	private void startAllDown() {
		// The step is done, so a later connection does not replay it.
		mWhichStep = WHICH_NONE;
		startAll();
		rlStopAll.setVisibility(View.VISIBLE);
		rlDownAll.setVisibility(View.GONE);
	}

	private void stopAllDown() {
		mWhichStep = WHICH_NONE;
		stopAll();
		rlStopAll.setVisibility(View.GONE);
		rlDownAll.setVisibility(View.VISIBLE);
	}

	/**
	 * The actual start is inside the Runnable handed to Tools.showCheckNetDownloadDialog; when
	 * that runs is up to the helper. The Runnable needs a bound mDownloadHandler, which every
	 * caller here has already ensured.
	 */
	private void startDownLoad(final HomeVideoItem video) {

		Tools.showCheckNetDownloadDialog(
				mContext,
				"\u60a8\u5f53\u524d\u5904\u4e8e\u975eWifi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u89c6\u9891\u53ef\u80fd\u4f1a\u4ea7\u751f\u6d41\u91cf\u8d39\u7528\u3002",
				new Runnable() {

					@Override
					public void run() {
						// 开始下载
						mDownloadHandler.startDownload(mContext, video,
								mProgressListener);
						// 刷新列表
						mVideoDownAdapter.setData(videos);
						mVideoDownAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Despite the name, nothing is returned; it asks for network confirmation and then starts all
	 * downloads, binding first when needed.
	 */
	private void isWifiDownload() {
		Tools.showCheckNetDownloadDialog(
				mContext,
				"\u60a8\u5f53\u524d\u5904\u4e8e\u975eWifi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u89c6\u9891\u53ef\u80fd\u4f1a\u4ea7\u751f\u6d41\u91cf\u8d39\u7528\u3002",
				new Runnable() {

					@Override
					public void run() {
						mWhichStep = WHICH_START_ALL;
						if(mDownloadHandler != null){
							startAllDown();
						}else{
							// 先绑定服务
							bindService();
						}
						
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		
		//当apk退出时，再从后台调起时，需要重新绑定服务
		if(App.getInstance().isNeedBindLoadService()){
			if(mDownloadHandler == null){
				bindService();
			}
		}
		
		//刷新列表
		if (mVideoDownAdapter != null) {
			getVideoData();
		}
	}

	@Override
	public int getContentViewId() {
		// Returns 0; the layout is inflated directly in onCreateView.
		return 0;
	}

	@Override
	public void onFinishCreateView() {

	}

	public void startAll() {
		if(mDownloadHandler != null){
			if (videos != null && videos.size() > 0) {
				Log.e("VideoDownFragment", "dataList.size()\u3001" + videos.size());
				// 获取未下载完成的item集合
				List<HomeVideoItem> dwList = new ArrayList<HomeVideoItem>();
				// Skips finished items. For example, 5 videos with 2 already over pass 3 items to
				// the service.
				for (int i = 0, j = videos.size(); i < j; i++) {
					HomeVideoItem item = videos.get(i);
					if (item.getState() != FileDownHandler.STATUS_OVER) {
						dwList.add(item);
					}
				}
				mDownloadHandler.startAll(dwList, mProgressListener);
				mVideoDownAdapter.setData(videos);
				mVideoDownAdapter.notifyDataSetChanged();
			}
		}
	}

	public void stopAll() {
		if (mDownloadHandler != null && videos != null && videos.size() > 0) {
			List<HomeVideoItem> dwList = new ArrayList<HomeVideoItem>();
			for (int i = 0, j = videos.size(); i < j; i++) {
				HomeVideoItem item = videos.get(i);
				// Uses the same filter as startAll, so finished items are never handed to the
				// service.
				if (item.getState() != FileDownHandler.STATUS_OVER) {
					dwList.add(item);
				}
			}
			mDownloadHandler.stopAll(dwList);
			mVideoDownAdapter.setData(videos);
			mVideoDownAdapter.notifyDataSetChanged();
		}
	}

	public void showDeleteDialog(final HomeVideoItem item) {

		CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(
				mContext);
		commonDialogBuilder.setSubTitle(mContext.getResources().getString(
				R.string.dialog_delete_content));
		commonDialogBuilder
				.setOKText(mContext.getResources().getString(
						R.string.dialog_delete_ok));
		commonDialogBuilder.setCancelText(mContext.getResources().getString(
				R.string.dialog_delete_cancel));
		commonDialogBuilder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {

			@Override
			public void onClick(View v) {
				// The item is kept in tempVideo so that onProcessDeleteClick can use it, either
				// now or after the service is bound.
				tempVideo = item;
				mWhichStep = WHICH_DELETE;
				if(mDownloadHandler != null){
					onProcessDeleteClick();
				}else{
					bindService();
				}
			}

		});
		commonDialogBuilder.showDialog();
	}

	/**
	 * Needs mDownloadHandler and tempVideo to be set. Callers run it only when bound, or from
	 * onServiceConnected.
	 */
	void onProcessDeleteClick() {
		mWhichStep = WHICH_DELETE ;
		
		// 注册监听
		mDownloadHandler.registListener(tempVideo.getUrl(mContext),
				mProgressListener);

		// 停止下载服务、通知UI更新
		mDownloadHandler.deleteDownload(tempVideo, mProgressListener, mContext);
		// 处理完毕，恢复空闲
		mWhichStep = WHICH_NONE;
	}

	/**
	 * Each callback finds items by comparing their resolved URL with the reported one.
	 */
	private class DownloadProgressListenerImp implements
			FileDownLoader.DownloadProgressListener {
		@Override
		public void onDelete(String url) {
			// Does not stop at the first match: every item with the URL is reset to no state with
			// zero progress, and its database row is removed.
			for (HomeVideoItem item : videos) {
				if (item.getUrl(mContext).equals(url)) {
					item.setState(FileDownHandler.STATUS_NONE);
					item.setCurrent(0L);
					DownloadDatabaseHelper.getInstance(mContext)
							.deleteHomeVideoItemByUrl(url);
					mVideoDownAdapter.setData(videos);
					mVideoDownAdapter.notifyDataSetChanged();
				}
			}
			toggleBottom();
		}

		@Override
		public void onStartDownload(String url) {
			for (HomeVideoItem item : videos) {
				if (item.getUrl(mContext).equals(url)) {
					// A finished item keeps its state. Other items take their saved progress from
					// the database, if a row exists, and are then marked waiting.
					if (item.getState() != FileDownHandler.STATUS_OVER) {
						// 由于已经更新到数据库了，所以改变内存中已有对象时，直接获取它的进度，
						// 再改变它的状态，并且直接刷新Adapter里的数据集即可
						HomeVideoItem dbitem = DownloadDatabaseHelper.getInstance(mContext)
								.getHomeVideoItemByUrl(url);
						if (dbitem != null) {
							item.setCurrent(dbitem.getCurrent());
							item.setTotal(dbitem.getTotal());
						}

						item.setState(FileDownHandler.STATUS_WAIT);
						mVideoDownAdapter.setData(videos);
						mVideoDownAdapter.notifyDataSetChanged();
					}
					toggleBottom();
					break;
				}
			}
		}

		@Override
		public void onFilePath(final String url, final String currentFilePath) {
			for (HomeVideoItem item : videos) {
				if (item.getUrl(mContext).equals(url)) {
					// Only records the path; the adapter is not refreshed here.
					item.setPath(currentFilePath);
					break;
				}
			}
		}

		@Override
		public void onDownloading(final String backUrl, final long total,
				final long current) {
			for (HomeVideoItem item : videos) {
				String realUrl = item.getUrl(mContext);
				if (realUrl.equals(backUrl)) {

					item.setTotal(total);
					item.setCurrent(current);
					// Each progress event also marks the item as loading, so an item reported as
					// waiting moves to loading on its first progress update.
					item.setState(FileDownHandler.STATUS_LOADING);
					mVideoDownAdapter.setData(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					// 防止全部下载按钮闪烁的问题
					toggleBottom();
					break;
				}
			}
		}

		@Override
		public void onCompleteDown(final String backUrl, String localPath) {
			for (HomeVideoItem item : videos) {
				String realUrl = item.getUrl(mContext);
				if (realUrl.equals(backUrl)) {
					item.setState(FileDownHandler.STATUS_OVER);
					mVideoDownAdapter.setData(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					// 防止全部下载按钮闪烁的问题
					toggleBottom();
					break;
				}
			}
		}
		
		@Override
		public void onCancel(String backUrl) {
			//网络原因，使得有的视频没有进行下载
			for (HomeVideoItem item : videos) {
				String realUrl = item.getUrl(mContext);
				if (realUrl.equals(backUrl)) {
					// A cancel from the service leaves the item stopped, so it can be resumed
					// through the action-2 branch of processOnClick.
					item.setState(FileDownHandler.STATUS_STOP);
					mVideoDownAdapter.setData(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					// 防止全部下载按钮闪烁的问题
					toggleBottom();
					break;
				}
			}

		}
	}
	
	/**
	 * 当点击帅学车后，需要解除绑定service，
	 */
	private class UnBindDownloadServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Acts only when a handler is held. Clearing it first makes later clicks go through
			// bindService again.
			if("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(intent.getAction())){
				if(mDownloadHandler != null){
					mDownloadHandler = null;
					unbindService();
				}
			}
		}
		
		
	}
	
	

}
