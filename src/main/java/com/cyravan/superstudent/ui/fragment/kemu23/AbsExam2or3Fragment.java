/*
 * Shows the offline video area for exam subjects 2 and 3, with the subject coming from the
 * subclass through getKemuType in the constructor. onCreate registers a local broadcast receiver
 * and starts and binds DownloadService; once the connection arrives, a progress listener is
 * registered with the service for each video URL in mDataList. mDataList is rebuilt on every
 * resume from a raw JSON resource chosen by subject and handed to the grid adapter, and download
 * callbacks update the matching items in that list. The unbind broadcast drops the handler and the
 * binding, and onResume binds again when App asks for it.
 */
package com.cyravan.superstudent.ui.fragment.kemu23;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.bean.video.HomeVideoList;
import com.cyravan.superstudent.database.DownloadDatabaseHelper;
import com.cyravan.superstudent.service.DownloadService;
import com.cyravan.superstudent.service.IDownloadVideoHandler;
import com.cyravan.superstudent.ui.activity.article.ArticleListActivity;
import com.cyravan.superstudent.ui.activity.video.VideoDownActivity;
import com.cyravan.superstudent.ui.adapter.HomeVideoAdapter;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.util.FileUtil;

import java.io.InputStream;
import java.util.List;

/**
 * 驾考二和驾考三公用界面
 */
@SuppressLint("ValidFragment")
public abstract class AbsExam2or3Fragment extends Fragment implements View.OnClickListener {
	private static final int MAX_VIDEO_COVERS = 4;

	/** rootview */
	private View mRootView;

	/** 显示离线下载多少🎦的TextView */
	private TextView mTvOfflineDownload;

	/** 离线视频布局 */
	private GridView mGvVideoArea;

	/** 视频列表适配器 */
	private HomeVideoAdapter mVideoAdapter;

	/** 离线视频button */
	private View mBtnOffLine;

	/**
	 * Items shown in the grid and matched by URL in download callbacks; null until the first
	 * onResume.
	 */
	private List<HomeVideoItem> mDataList;

	/** 是否绑定到service */
	private boolean mIsBindToService = false;

	/** 绑定后的download handler */
	private IDownloadVideoHandler mDownloadHandler;

	/**
	 * One listener object serves every URL, so unregistration passes the same instance that was
	 * registered.
	 */
	private DownloadLisener mDownloadListener;

	private int mKemuType;

	private BroadcastReceiver mUnBindReceiver;

	private TextView mVideoListTitle;

	public AbsExam2or3Fragment() {
		super();
		// The subclass override runs during construction and returns a literal, so the subject is
		// set before onCreate.
		mKemuType = getKemuType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			// Inflated without a parent, so the root's layout params are not resolved against a
			// container; later calls reuse this view after detaching it.
			mRootView = inflater.inflate(R.layout.layout_exam_23_fragment, null);
			initView();
		} else {
			if (mRootView.getParent() != null) {
				ViewGroup vg = (ViewGroup) mRootView.getParent();
				vg.removeView(mRootView);
			}
		}
		// Created once and kept, so every registration and unregistration refers to the same
		// object.
		if (mDownloadListener == null) {
			mDownloadListener = new DownloadLisener();
		}
		return mRootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void registerUnBindReceiver() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mUnBindReceiver = new UnBindDownloadServiceReceiver();
		IntentFilter filter = new IntentFilter();
		// Must match the action checked in UnBindDownloadServiceReceiver.onReceive;
		// LocalBroadcastManager delivers only inside this app's process.
		filter.addAction("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
		broadcastManager.registerReceiver(mUnBindReceiver, filter);
	}

	private void unRegisterUnBindReceiver() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.unregisterReceiver(mUnBindReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUnBindReceiver();
		// Binding starts in onCreate, before any view exists; the connection callback arrives
		// later on the main thread.
		bindService();
	}

	private void bindService() {
		if (!mIsBindToService) {
			// The flag is set before binding, so a second call while the connection is pending
			// does nothing.
			mIsBindToService = true;
			Intent intent = new Intent(getActivity(), DownloadService.class);
			// Starting the service as well as binding it keeps it running after this fragment
			// unbinds, until it is stopped elsewhere.
			getActivity().startService(intent);
			getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
			Log.i("taozui", "bind service");
		}
	}

	private void unBindService() {
		// Guarded by the flag because unbinding a connection that is not bound throws
		// IllegalArgumentException.
		if (mIsBindToService) {
			mIsBindToService = false;
			getActivity().unbindService(connection);
			Log.i("taozui", "unbind");
		}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIsBindToService = true;
			// The binder cast to DownloadService.LocalBinder holds only for a service in this
			// process. Listeners are registered here if mDataList is already loaded; otherwise a
			// later onStart does it.
			mDownloadHandler = ((DownloadService.LocalBinder) service).getService();
			registDownloadListener();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIsBindToService = false;
			// Listeners are removed while the handler is still set, since unRegistDownloadListener
			// skips its loop when the handler is null.
			unRegistDownloadListener();
			mDownloadHandler = null;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterUnBindReceiver();
		// The listeners leave the service before unbinding, so it stops calling this fragment. A
		// bind still waiting for its connection is released too; the unbind receiver clears the
		// handler and unbinds by itself, and a second unBindService does nothing.
		unRegistDownloadListener();
		unBindService();
	}

	private void initView() {
		mTvOfflineDownload = (TextView) mRootView.findViewById(R.id.tv_offline_download);

		mGvVideoArea = (GridView) mRootView.findViewById(R.id.gv_video_list);
		// The adapter starts without data; refreshCarType supplies the list on resume.
		mVideoAdapter = new HomeVideoAdapter(getActivity(), null);
		mGvVideoArea.setAdapter(mVideoAdapter);

		mGvVideoArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position indexes mDataList, the same list set on the adapter in refreshCarType.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 播放本地的video
				Tools.playLocalVideo(getActivity(), mDataList.get(position), mKemuType);
			}
		});

		// Same view as mTvOfflineDownload, so the count text is also the button that opens the
		// download screen.
		mBtnOffLine = mRootView.findViewById(R.id.tv_offline_download);
		mBtnOffLine.setOnClickListener(this);
		mVideoListTitle = (TextView) mRootView.findViewById(R.id.video_list_title);

		TextView tvXuzhi = (TextView) mRootView.findViewById(R.id.tv_xuzhi);
		// Only subjects 2 and 3 set these texts; any other value keeps the layout's defaults.
		switch (mKemuType) {
			case 2:
				mVideoListTitle.setText(R.string.offline_video_kemu2);
				tvXuzhi.setText(R.string.exam_xuzhi_kemu2);
				break;
			case 3:
				mVideoListTitle.setText(R.string.offline_video_kemu3);
				tvXuzhi.setText(R.string.exam_xuzhi_kemu3);
				break;
		}

		mRootView.findViewById(R.id.btn_xuzhi).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_miji).setOnClickListener(this);
		refreshVideoItemData();
	}

	/**
	 * 驾考2or3界面
	 * @return kemuType
	 */
	protected abstract int getKemuType();

	private List<HomeVideoItem> getVideoData() {
		InputStream is = null;
		PreferencesHelper.getCarType();
		// Picks the raw JSON by subject; for any other subject the stream stays null.
		switch (mKemuType) {
			case 2:
				is = getResources().openRawResource(R.raw.kemu2videolink);
				break;
			case 3:
				is = getResources().openRawResource(R.raw.kemu3videolink);
				break;
		}
		HomeVideoList list = FileUtil.readBeanFromInputStream(getActivity(), is, HomeVideoList.class);
		// The parsed items go through DownloadDatabaseHelper.updateHomeVedio before being
		// returned; called from onResume, this runs on the main thread, unlike the same call in
		// refreshVideoItemData.
		List<HomeVideoItem> items = list.getData();
		DownloadDatabaseHelper.getInstance(getActivity()).updateHomeVedio(items);
		return items;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_xuzhi:
				Intent intent = new Intent(getActivity(), ArticleListActivity.class);
				// Subject 2 gets "218" and any other subject "219"; the tips button below follows
				// the same rule with "205" and "206".
				intent.putExtra("article_list_id",
				                mKemuType == 2 ? "218" : "219");
				startActivity(intent);
				break;
			case R.id.btn_miji:
				intent = new Intent(getActivity(), ArticleListActivity.class);
				intent.putExtra("article_list_id",
				                mKemuType == 2 ? "205" : "206");
				startActivity(intent);
				break;
			case R.id.tv_offline_download:
				// The download screen receives the subject as the kemuType extra.
				intent = new Intent(getActivity(), VideoDownActivity.class).putExtra("kemuType", mKemuType);
				startActivity(intent);
				break;
		}
	}

	private void refreshVideoItemData() {
		// The database call runs on a background thread, then the adapter refresh and count text
		// follow on the main thread. Example: with 12 items the count string is formatted with 12.
		// With mDataList still null, as on the call from initView, only the adapter is notified.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				DownloadDatabaseHelper.getInstance(getActivity()).updateHomeVedio(mDataList);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				mVideoAdapter.notifyDataSetChanged();
				if (mTvOfflineDownload != null && mDataList != null) {
					mTvOfflineDownload.setText(getString(R.string.total_video_count, mDataList.size()));
				}
			}
		}.execute();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment becomes visible; on the first start onResume has not yet
		// filled mDataList, so nothing is registered by this call.
		refreshVideoItemData();
		registDownloadListener();
	}

	private void registDownloadListener() {
		if (mDataList != null && mDownloadHandler != null) {
			// Registers the one shared listener under each item's URL; both the list and the
			// handler must be present.
			for (HomeVideoItem item : mDataList) {
				mDownloadHandler.registListener(item.getUrl(getActivity()), mDownloadListener);
			}
		}
	}

	private void unRegistDownloadListener() {
		if (mDataList != null && mDownloadHandler != null) {
			for (HomeVideoItem item : mDataList) {
				mDownloadHandler.unRegistListener(item.getUrl(getActivity()), mDownloadListener);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCarType();
		// After the unbind broadcast the handler is null and the flag false, so this can bind
		// again when App reports the need.
		if (App.getInstance().isNeedBindLoadService() && mDownloadHandler == null) {
			bindService();
		}
	}

	private void refreshCarType() {
		if (mVideoAdapter != null) {
			// Reads the raw resource again on every resume and replaces the adapter's data with
			// the new list.
			mDataList = getVideoData();
			mVideoAdapter.setData(mDataList);
		}
	}

	private class DownloadLisener implements FileDownLoader.DownloadProgressListener {
		@Override
		public void onStartDownload(String downLoadUrl) {

		}

		@Override
		public void onDownloading(String downloadUrl, long totalSize, long currentSize) {
			// Every item whose URL equals the reported one is updated; the adapter is not notified
			// here, unlike in onCompleteDown and onCancel.
			for (HomeVideoItem item : mDataList) {
				if (downloadUrl.equals(item.getUrl(getActivity()))) {
					item.setCurrent(currentSize);
					item.setTotal(totalSize);
					item.setState(FileDownHandler.STATUS_LOADING);
				}
			}
		}

		@Override
		public void onCompleteDown(String downloadUrl, String desFile) {
			for (HomeVideoItem item : mDataList) {
				if (downloadUrl.equals(item.getUrl(getActivity()))) {
					item.setState(FileDownHandler.STATUS_OVER);
				}
			}
			mVideoAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFilePath(String downLoadUrl, String filePath) {

		}

		@Override
		public void onCancel(String downLoadUrl) {
			for (HomeVideoItem item : mDataList) {
				if (downLoadUrl.equals(item.getUrl(getActivity()))) {
					item.setState(FileDownHandler.STATUS_STOP);
				}
			}
			mVideoAdapter.notifyDataSetChanged();
		}

		@Override
		public void onDelete(String downLoadUrl) {

		}
	}

	private class UnBindDownloadServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The handler check makes a repeated broadcast do nothing; unBindService also resets
			// the bound flag.
			if ("com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(intent.getAction())) {
				if (mDownloadHandler != null) {
					mDownloadHandler = null;
					unBindService();
				}
			}
		}

	}
}
