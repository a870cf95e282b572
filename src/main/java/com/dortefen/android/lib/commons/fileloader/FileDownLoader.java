/*
 * Creates download handlers that share one DefaultHttpClient and the application context through a
 * lazily built process-wide instance. addNewDownload chooses VideoFileDownHandler for a save path
 * ending in ".mp4" and FileDownHandler otherwise; it does not start anything, so callers call
 * startDownload on the returned handler. The nested interfaces define the callbacks a handler
 * sends for its URL: start, save path, progress, completion, cancellation, and a final finished
 * call to a separate listener.
 */
package com.dortefen.android.lib.commons.fileloader;

import android.content.Context;

import com.dortefen.android.lib.network.HttpClientUtils;
import com.cyravan.superstudent.App;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载的控制类，可以根据URL来记录文件的下载情况
 * 
 */
public class FileDownLoader {

	/**
	 * 用网络请求做文件的下载
	 */
	private DefaultHttpClient mHttpClient;

	private static FileDownLoader mFileDownLoader;

	private Context mContext;

	/**
	 * Synchronized so concurrent first calls build only one instance; the first call takes the
	 * application context from App.getInstance().
	 */
	public static synchronized FileDownLoader getInstance() {
		if (mFileDownLoader == null) {
			DefaultHttpClient httpClient = HttpClientUtils.createHttpClient();
			mFileDownLoader = new FileDownLoader(App
					.getInstance().getApplicationContext(), httpClient);
		}
		return mFileDownLoader;
	}

	private FileDownLoader(Context context, DefaultHttpClient httpClient) {
		this.mContext = context;
		mHttpClient = httpClient;
		// A null client is replaced with a fresh one from HttpClientUtils.
		if (mHttpClient == null) {
			mHttpClient = HttpClientUtils.createHttpClient();
		}
	}

	public DownHandlerImpl addNewDownload(String downurl, String filePath,
			DownloadProgressListener downloadProgressListener, DownloadFinishListener finishListener) {
		DownHandlerImpl handler = null;
		// The match is case-sensitive, so ".MP4" gets the plain handler; a null filePath throws
		// NullPointerException.
		if (filePath.endsWith(".mp4")) {
			handler = new VideoFileDownHandler(mContext, mHttpClient,
					downurl, filePath, downloadProgressListener, finishListener);
		} else{
			handler = new FileDownHandler(mContext, mHttpClient,
					downurl, filePath, downloadProgressListener, finishListener);
		}
		return handler;
	}

	/**
	 * 文件下载的回调函数
	 * 
	 * 
	 */
	public static interface DownloadProgressListener {
		/**
		 * 开始下载的回调函数
		 * 
		 * @param downurl
		 *            下载的网络地址
		 */
		public void onStartDownload(String downurl);

		/**
		 * 完成下载，把临时文件renmae一下
		 * @param downurl 下载的网络地址
		 * @param fileName 下载的文件在本地的路径
		 */
		public void onCompleteDown(String downurl, String fileName);

		/**
		 * 删除下载的地址
		 * 
		 * @param downurl
		 *            下载的网络地址
		 */
		public void onDelete(String downurl);

		/**
		 * 当文件正在下载的回调函数
		 * 
		 * @param downurl
		 *            下载的网络地址
		 * @param totalLen
		 *            下载的文件大小
		 * @param currentLen
		 *            已下载的大小
		 */
		public void onDownloading(String downurl, long totalLen,
				long currentLen);

		/**
		 * 文件下载的路径：
		 * 
		 * @param downurl
		 * @param filePath
		 */
		public void onFilePath(String downurl, String filePath);

		/**
		 * 下载被停止时的回调函数
		 */
		public void onCancel(String downurl);
	}

	/**
	 * 文件下载的完成后的回调接口
	 * 
	 * 
	 */
	public static interface DownloadFinishListener {
		/**
		 * 文件下载的完成后的回调函数
		 * 
		 * @param downurl
		 *            文件下载的网络地址
		 */
		public void onFinished(String downurl);
	}
}
