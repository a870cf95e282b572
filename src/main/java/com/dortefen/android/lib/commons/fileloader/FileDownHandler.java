/*
 * Downloads one URL to a local file: startDownload runs a DownloadTask that sends a GET, follows
 * up to four redirects in executeHttpRequest and streams the body through handleEntity into the
 * save path plus ".tmp", renaming it once all expected bytes are written. A Range header built
 * from the temp file's length lets a later start continue a stopped download. The status field,
 * set by start, stop and progress callbacks, is polled by the copy loop, so stopDownload ends the
 * copy between reads. Weakly held listeners hear each stage; saveDownloadUrl is the hook that
 * records progress.
 */
package com.dortefen.android.lib.commons.fileloader;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.LOGGER;
import com.dortefen.android.lib.commons.asynctask.AsyncTask;
import com.dortefen.android.lib.commons.asynctask.AsyncTaskUtils;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader.DownloadFinishListener;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader.DownloadProgressListener;
import com.dortefen.android.lib.network.CommHttpException;
import org.apache.http.util.EntityUtils;
import com.dortefen.android.lib.network.NetworkProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 处理文件下载的类
 */
public class FileDownHandler implements DownHandlerImpl {
	/**
	 * 表示准备下载
	 */
	public static final int STATUS_WAIT = 1;
	/**
	 * 表示准备初始状态
	 */
	public static final int STATUS_NONE = 0;
	/**
	 * 表示正在下载中
	 */
	public static final int STATUS_LOADING = 2;
	/**
	 * 表示下载结束
	 */
	public static final int STATUS_OVER = 3;
	/**
	 * 停止下载
	 */
	public static final int STATUS_STOP = 4;
	/**
	 * 用来进行网络访问
	 */
	private DefaultHttpClient mHttpClient;

	/**
	 * 文件下载的保存路径
	 */
	private String fileSavePath = null;

	/**
	 * Passed to saveDownloadUrl so an override can reach its storage.
	 */
	private Context mContext;
	/**
	 * 下载完成后的回调函数
	 */
	private DownloadFinishListener mFinishListener;

	/**
	 * 下载中的回调函数
	 */
	private ArrayList<WeakReference<DownloadProgressListener>> mListeners = new ArrayList<WeakReference<DownloadProgressListener>>();
	/**
	 * 请求的网络地址
	 */
	private String requestUrl;
	/**
	 * 当前下载任务的状态
	 */
	private int status;

	/**
	 * Task from the latest startDownload; null until then, and read by stopDownload for the byte
	 * counts to save.
	 */
	private DownloadTask mDownloadTask;

	/**
	 * 构造方法，传入文件的下载的网络地址与网络请求工具类
	 * 
	 * @param httpClient
	 *            网络请求工具类
	 * @param requestUrl
	 *            文件下载的网络地址
	 */
	public FileDownHandler(Context context, DefaultHttpClient httpClient,
			String requestUrl, String savePath,
			DownloadProgressListener downloadProgressListener,
			DownloadFinishListener finishListener) {
		this.requestUrl = requestUrl;
		this.fileSavePath = savePath;
		this.mHttpClient = httpClient;
		// registProgressListener ignores null, so a handler may begin with no listener.
		registProgressListener(downloadProgressListener);
		this.mFinishListener = finishListener;
		this.mContext = context;
		// A new handler is only ready; nothing is fetched until startDownload is called.
		status = STATUS_WAIT;
	}

	/**
	 * 注册下载进度监听
	 * 
	 * @param downloadProgressListener
	 */
	@Override
	public void registProgressListener(
			DownloadProgressListener downloadProgressListener) {
		if (downloadProgressListener == null)
			return;

		// Duplicates are found with equals against live referents; references whose listener was
		// collected stay in the list until it is cleared.
		for (WeakReference<DownloadProgressListener> listener : mListeners) {
			DownloadProgressListener ml = listener.get();
			if (ml != null) {
				if (ml.equals(downloadProgressListener)) {
					return;
				}
			}
		}

		// Held weakly, so the caller must keep its own strong reference or the listener may be
		// collected and skipped without notice.
		WeakReference<DownloadProgressListener> listener = new WeakReference<DownloadProgressListener>(
				downloadProgressListener);
		this.mListeners.add(listener);
	}

	/**
	 * 注销下载进度监听
	 * 
	 * @param downloadProgressListener
	 */
	@Override
	public void unRegistProgressListener(
			DownloadProgressListener downloadProgressListener) {
		if (downloadProgressListener == null)
			return;

		for (WeakReference<DownloadProgressListener> listener : mListeners) {
			DownloadProgressListener ml = listener.get();
			if (ml != null) {
				if (ml.equals(downloadProgressListener)) {
					// Returning right after the removal keeps the for-each iterator from advancing
					// over a modified list, which would throw ConcurrentModificationException.
					mListeners.remove(listener);
					return;
				}
			}
		}
	}

	/**
	 * Drops every progress listener; the finish listener stays.
	 */
	@Override
	public void unRegistAllProgressListener() {
		mListeners.clear();
	}

	@Override
	public void startDownload() {
		// Any earlier task is cancelled first, so only one DownloadTask writes the temp file at a
		// time. A stopped handler leaves the stop state, or the new task would quit at once.
		AsyncTaskUtils.cancelTaskInterrupt(mDownloadTask);
		status = STATUS_WAIT;
		mDownloadTask = new DownloadTask();
		mDownloadTask.execute();
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		// Set first so the copy loop in handleEntity, which checks status after every read, stops
		// even if the cancel below does not interrupt the read.
		this.status = STATUS_STOP;
		if (mDownloadTask != null) {
			// total stays 0 until handleEntity has read the content length, so nothing is saved
			// for a stop that comes before the response.
			if (mDownloadTask.getTotal() != 0) {
				saveDownloadUrl(mContext, requestUrl, mDownloadTask.getTotal(),
						mDownloadTask.getCurrent(), fileSavePath,
						STATUS_STOP);
			}
		}

		AsyncTaskUtils.cancelTaskInterrupt(mDownloadTask);
		// Listeners hear onCancel and the finish listener onFinished, then all listeners are
		// dropped, so a later startDownload reports only to listeners registered again.
		doEachListener(new DoEachListener() {
			@Override
			public void doJob(DownloadProgressListener listener) {
				listener.onCancel(requestUrl);
			}
		});

		if (mFinishListener != null) {
			mFinishListener.onFinished(requestUrl);
		}
		this.mListeners.clear();
	}

	private static abstract interface DoEachListener {
		public abstract void doJob(DownloadProgressListener listener);
	}

	/**
	 * Runs the job for each listener whose referent is still alive, skipping collected ones; every
	 * progress-listener callback in this class goes through it.
	 */
	private void doEachListener(DoEachListener jobListener) {
		if (jobListener == null)
			return;

		for (WeakReference<DownloadProgressListener> item : mListeners) {
			DownloadProgressListener lsn = item.get();
			if (item != null && lsn != null)
				jobListener.doJob(lsn);
		}
	}

	/**
	 * Does nothing here; VideoFileDownHandler overrides it to persist the record. It is called on
	 * progress, on stop and on successful completion.
	 */
	public void saveDownloadUrl(Context context, String url, long total,
			long current, String localPath, int status) {
	}

	/**
	 * One attempt at the download; total and current are shared between handleEntity, the progress
	 * callbacks and stopDownload.
	 */
	class DownloadTask extends AsyncTask<Void, Long, Boolean> {
		/**
		 * Uptime of the last progress publish, used to throttle updates to one per 500 ms.
		 */
		private long lastUpdateTime;
		/**
		 * Expected final size in bytes, counting bytes already on disk when resuming; 0 until
		 * handleEntity reads the content length.
		 */
		public long total;
		/**
		 * Bytes in the temp file so far, including the part kept from an earlier attempt.
		 */
		public long current;

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}

		public long getCurrent() {
			return current;
		}

		public void setCurrent(long current) {
			this.current = current;
		}

		@Override
		protected void onPreExecute() {
			doEachListener(new DoEachListener() {
				@Override
				public void doJob(DownloadProgressListener listener) {
					listener.onStartDownload(requestUrl);
				}
			});
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				LOGGER.d("FileDownHandler", "doInBackground URL=" + requestUrl);
				HttpGet httpGet = new HttpGet(requestUrl);
				httpGet.addHeader("Referer", requestUrl);
				// 设置RANGE信息， 用于断点续传
				setFileStartRange(httpGet);

				// 4 is the redirect budget: executeHttpRequest follows at most four 301, 302 or
				// 307 answers before failing.
				result = executeHttpRequest(httpGet, 4);
			} catch (Exception e) {
				// Any failure, including a CommHttpException from an error status or too many
				// redirects, is logged and becomes false, which onPostExecute reports as onCancel.
				LOGGER.e("FileDownHandler", "download error", e);
			}
			return result;
		}

		/**
		 * 保存时的路径。文件下载完成才改名
		 * 
		 * @return 保存的文件的地址
		 */
		private String getTempPath() {
			// The suffix is what executeHttpRequest tests: a returned file still ending in .tmp
			// means the download did not complete. It follows fileSavePath, so a redirect that
			// renames the target also moves the temp path.
			return fileSavePath + ".tmp";
		}

		/**
		 * 设置断点续传功能，如果存在文件就说明之前曾经下载过
		 * 
		 * @param httpGet
		 *            请求下载的实体类
		 */
		private void setFileStartRange(HttpRequestBase httpGet) {

			File downloadFile = new File(getTempPath());
			// Example: a 1000-byte temp file yields "bytes=1000-", asking for everything from
			// offset 1000; a missing or empty file sends no range, so the whole file is requested.
			if (downloadFile.isFile() && downloadFile.exists()) {
				long fileLen = downloadFile.length();
				if (fileLen > 0) {
					httpGet.setHeader("RANGE", "bytes=" + fileLen + "-");
				}
			}
		}

		@Override
		protected void onProgressUpdate(final Long... values) {
			// values[0] is the expected total and values[1] the bytes written, the order
			// handleEntity passes to publishProgress; each update also goes to saveDownloadUrl
			// with status loading.
			status = STATUS_LOADING;
			doEachListener(new DoEachListener() {
				@Override
				public void doJob(DownloadProgressListener listener) {
					listener.onDownloading(requestUrl, values[0], values[1]);
				}
			});
			saveDownloadUrl(mContext, requestUrl, values[0], values[1],
					fileSavePath, status);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Same guard as in stopDownload: progress is saved only once the content length is
			// known.
			if (total != 0) {
				saveDownloadUrl(mContext, requestUrl, total, current,
						fileSavePath, STATUS_STOP);
			}
			// 清除数据
			mListeners.clear();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Nothing is reported unless a finish listener was given; a false result comes from
			// doInBackground on any error or when the file stayed incomplete.
			if (mFinishListener != null) {
				doEachListener(new DoEachListener() {
					@Override
					public void doJob(DownloadProgressListener listener) {
						if (result) {
							status = STATUS_OVER;
							saveDownloadUrl(mContext, requestUrl, total,
									current, fileSavePath, status);
							listener.onCompleteDown(requestUrl, fileSavePath);
						} else {
							listener.onCancel(requestUrl);
						}
					}
				});
				mFinishListener.onFinished(requestUrl);
			}
		}

		/**
		 * 把返回的结果写成文件
		 * 
		 * @param request
		 *            下载请求
		 * @param entity
		 *            http请求返回的Entity
		 * @param target
		 *            文件的存储地址
		 * @param isResume
		 *            是否支持断点续传
		 * @param responseFileName
		 *            文件名的名称
		 * @return 下载完整时为改名后的文件，否则为临时文件
		 * @throws IOException
		 */
		private File handleEntity(HttpRequestBase request, HttpEntity entity,
				String target, boolean isResume, String responseFileName)
				throws IOException {
			File targetFile = null;
			// With no entity or an empty target nothing is written and null is returned.
			if ((entity != null) && !TextUtils.isEmpty(target)) {
				targetFile = new File(target);
				if (!targetFile.exists()) {
					File dirs = targetFile.getParentFile();
					// Missing parent directories are created before the empty file; if that fails,
					// opening the stream below throws and the catch only logs it.
					if (dirs.exists() || dirs.mkdirs()) {
						targetFile.createNewFile();
					}
				}
				// 已下载大小
				current = 0;

				InputStream instream = null;
				FileOutputStream output = null;
				BufferedInputStream input = null;
				BufferedOutputStream bos = null;
				try {
					// When resuming, writes append and counting starts at the bytes already on
					// disk; otherwise the temp file is truncated and counted from zero.
					if (isResume) {
						current = targetFile.length();
						output = new FileOutputStream(target, isResume);
					} else {
						output = new FileOutputStream(target);
					}
					// The entity length covers only the bytes still to come, so the existing part
					// is added. Example: 1000 bytes on disk and a 206 answer of 4000 bytes give
					// total 5000, and the copy must reach current 5000 for the rename.
					total = entity.getContentLength() + current;
					instream = entity.getContent(); // 得到的整个应答消息的内容体
					input = new BufferedInputStream(instream); // 提供一种缓存说读写数据的功能
					bos = new BufferedOutputStream(output);

					// This first publish gives listeners the sizes before any byte is copied; a
					// stop already requested returns the temp file at once.
					publishProgress(total, current);
					if (status == STATUS_STOP) {
						return targetFile;
					}
					LOGGER.d("FileDownHandler", "handleEntity URL=" + requestUrl);

					// Copies in 4096-byte chunks, checking for stop or cancellation after each
					// read and before its write.
					byte[] tmp = new byte[4096];
					int l = 0;
					while ((l = input.read(tmp)) != -1) {
						// 下载暂停或Task取消时，退出下载线程
						if (status == STATUS_STOP || isCancelled()) {
							return targetFile;
						}

						bos.write(tmp, 0, l);
						current = current + l;
						// 更新UI上的百分比
						long currTime = SystemClock.uptimeMillis();
						// lastUpdateTime begins at 0, so the first chunk publishes and later ones
						// at most once per 500 ms.
						if (currTime - lastUpdateTime >= 500) {
							lastUpdateTime = currTime;
							publishProgress(total, current);
						}
					}
					bos.flush();
				} catch (Exception e) {
					LOGGER.d("FileDownHandler->", e.getMessage());
				} finally {
					// Aborting a stopped request closes its connection instead of leaving the
					// unread body on it.
					if (status == STATUS_STOP && request != null
							&& !request.isAborted()) {
						request.abort();
					}
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Closing the buffered stream also closes the file stream under it, so output
					// is closed directly only when the buffer was never made.
					if (bos != null) {
						try {
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (output != null) {
						try {
							output.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The file is renamed only when every expected byte has arrived, and at least
					// one byte was expected. A return inside finally discards any exception thrown
					// above.
					if (total > 0 && total == current) {
						// A last publish reports the full size; the returned path has no .tmp
						// suffix, which is how executeHttpRequest recognizes success.
						File finishFile = new File(fileSavePath);
						targetFile.renameTo(finishFile);
						publishProgress(total, current);
						// 下载完整时总是返回改名后的文件
						return finishFile;
					}
				}
			}
			return targetFile;
		}

		/**
		 * 判断HTTP返回是不是支持断点续传
		 * 
		 * @param response
		 *            http请求返回的Entity
		 * @return 是否支持断点续传
		 */
		private boolean isSupportRange(HttpResponse response) {
			// Accept-Ranges decides when present, and only the exact value "bytes" counts;
			// otherwise a Content-Range starting with "bytes", as a 206 answer carries, is taken
			// as support.
			boolean isSupportRange = false;
			if (response != null) {
				final Header ranges = response.getFirstHeader("Accept-Ranges");
				if (ranges != null) {
					isSupportRange = "bytes".equals(ranges.getValue());
				} else {
					final Header ranges2 = response
							.getFirstHeader("Content-Range");
					if (ranges2 != null) {
						String rangValue = ranges2.getValue();
						if (rangValue != null && rangValue.startsWith("bytes")) {
							isSupportRange = true;
						}

					}
				}
			}

			return isSupportRange;
		}

		/**
		 * 执行文件下载的过程
		 * 
		 * @param httpRequest
		 *            http请求返回的地址
		 * @param forwardTime
		 *            转发次数
		 * @return 文件是否下载成功
		 * @throws IOException
		 * @throws CommHttpException
		 */
		private boolean executeHttpRequest(HttpRequestBase httpRequest,
				int forwardTime) throws IOException, CommHttpException {

			// Close expired connections
			mHttpClient.getConnectionManager().closeExpiredConnections();

			// create http connect
			HttpResponse response = mHttpClient.execute(httpRequest);
			// A null response is treated like a connection failure and reaches doInBackground as
			// an exception.
			if (response == null) {
				throw new CommHttpException("不能连接服务器, 重试...");
			}
			// Codes below 300 stream the body; 301, 302 and 307 are followed; 416 means the temp
			// file is already complete; anything else, including other 3xx codes, throws.
			final int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode < 300) {
				// Listeners learn the save path here, after any redirect has changed it.
				doEachListener(new DoEachListener() {
					@Override
					public void doJob(DownloadProgressListener listener) {
						listener.onFilePath(requestUrl, fileSavePath);
					}
				});
				HttpEntity entity = response.getEntity();
				// Only a partial answer (206) continues the temp file; a full answer replaces it.
				File targetFile = handleEntity(httpRequest, entity,
						getTempPath(), responseCode == HttpStatus.SC_PARTIAL_CONTENT && isSupportRange(response), "");
				// The request is aborted after the copy so its connection is released even when
				// the copy stopped early.
				try {
					httpRequest.abort();
				} catch (Exception e) {
					LOGGER.d("FileDownHandler", e.getMessage());
				}

				// 如果文件是tmp文件，则认为下载失败。否则认为下载成功
				return (!targetFile.getName().endsWith(".tmp"));
			} else if (responseCode == HttpStatus.SC_MOVED_PERMANENTLY
					|| responseCode == HttpStatus.SC_MOVED_TEMPORARILY
					|| responseCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
				String forwardUrl = null;

				// Without a location header forwardUrl stays null, and building the URI in the
				// follow branch fails into the catch that throws.
				if (response.containsHeader("location")) {
					final Header location = response
							.getFirstHeader("location");
					forwardUrl = location.getValue();
					// update url: the file name is the last path segment, before any query.
					String forwardPath = forwardUrl.indexOf("?") > 0 ? forwardUrl
							.substring(0, forwardUrl.indexOf("?")) : forwardUrl;
					// Example: save path /sdcard/a/video.mp4 and a location ending in
					// /x/clip.mp4?t=1 give /sdcard/a/clip.mp4, keeping the folder and taking the
					// redirected name; the range is then recomputed from the temp file of that
					// name.
					fileSavePath = fileSavePath.substring(0,
							fileSavePath.lastIndexOf("/") + 1)
							+ forwardPath.substring(forwardPath.lastIndexOf("/") + 1);

					// 重新设置RANGE信息， 用于断点续传
					setFileStartRange(httpRequest);
				}

				// With the budget spent, the body and every header are gathered into the logged
				// message; the exception thrown is the one sendLogToService returns.
				if (forwardTime <= 0) {
					String message = EntityUtils.toString(response.getEntity());
					StringBuilder strBuff = new StringBuilder();
					Header[] allHeader = response.getAllHeaders();
					if (allHeader != null && allHeader.length > 0) {
						for (int i = 0; i < allHeader.length; i++) {
							Header head = allHeader[i];
							strBuff.append("Header " + i + "=>"
									+ head.getName() + "=" + head.getValue()
									+ "\n");
						}
					}
					httpRequest.abort();

					throw new CommHttpException(
							response.getStatusLine().toString(), message)
							.sendLogToService(
									httpRequest.getURI().toString(),
									response.getStatusLine().toString()
											+ "#"
											+ NetworkProxy.getApn()
											+ ","
											+ NetworkProxy.getApnName()
											+ "; "
											+ "redirect url: "
											+ forwardUrl
											+ ";\n"
											+ " message: "
											+ message
											+ ";\n " + strBuff.toString());
				} else {
					try {
						// The same request object is reused with the new URI and one less redirect
						// allowed; any failure aborts it and is rethrown as CommHttpException.
						httpRequest.setURI(new URI(forwardUrl));
						return executeHttpRequest(httpRequest, forwardTime - 1);
					} catch (Exception e) {
						httpRequest.abort();

						throw new CommHttpException(response.getStatusLine()
								.toString())
								.sendLogToService(httpRequest.getURI()
										.toString(), response.getStatusLine()
										.toString()
										+ "#"
										+ NetworkProxy.getApn()
										+ ","
										+ NetworkProxy.getApnName()
										+ "; "
										+ "redirect url: "
										+ forwardUrl
										+ "; \n" + e.toString());
					}
				}
			} else if (responseCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				// 服务器端返回该错误，则该文件已经下载完毕: the complete temp file takes its name.
				File tempFile = new File(getTempPath());
				// Both counts take the file length so later saves see a complete size; success is
				// whether the rename succeeded.
				total = current = tempFile.length();
				return tempFile.renameTo(new File(fileSavePath));
			}

			String contentType = null;
			try {
				// The content type is read only for the log; a missing entity or header is caught
				// and leaves it null.
				Header typeHeader = response.getEntity().getContentType();
				contentType = typeHeader.getValue();
			} catch (Exception e1) {
				LOGGER.e("AbstractHttpApi", "HTTP Code: " + responseCode, e1);
			}
			httpRequest.abort();
			throw new CommHttpException("网络错误: " + responseCode + ", 重试...",
					EntityUtils.toString(response.getEntity()))
					.sendLogToService(httpRequest.getURI().toString(), response
							.getStatusLine().toString()
							+ "#"
							+ NetworkProxy.getApn()
							+ ","
							+ NetworkProxy.getApnName()
							+ "; "
							+ "contentType = " + contentType);
		}

	}
}
