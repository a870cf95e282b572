/*
 * Bound service that runs file downloads keyed by URL, with a handler map, a waiting queue and a
 * running list that share those URLs. download() creates or reuses a handler, appends the URL to
 * the queue and calls startQueueDownload. That call starts the head of the queue while fewer than
 * MAX_RUN_COUNT downloads run. Each finish callback removes its URL and starts the next. Once the
 * map is empty, it clears the app's bind flag, broadcasts an unbind request, drops all listeners
 * and stops the service. Clients get it through LocalBinder as an IDownloadVideoHandler.
 */
package com.cyravan.superstudent.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ymr.common.util.ToastUtils;
import com.dortefen.android.lib.commons.fileloader.DownHandlerImpl;
import com.dortefen.android.lib.commons.fileloader.FileDownLoader;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service implements IDownloadVideoHandler {
    private static final String TAG = "DownloadService";
    /**
     * startQueueDownload starts nothing more once mRunningList holds this many URLs.
     */
    private static final int MAX_RUN_COUNT = 10;
    private IBinder binder = new LocalBinder();
    /**
     * Each entry stays until its download finishes, stopAll removes it, or the service stops.
     * stopDownLoad keeps the entry.
     */
    private Map<String, DownHandlerImpl> mFileDownHandlerTypeMap = new HashMap<>();
    /**
     * Waiting URLs in order; index 0 is started first.
     */
    private List<String> mTaskQueueList = new ArrayList<String>();
    /**
     * URLs that have been started and not yet finished or stopped.
     */
    private List<String> mRunningList = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind.....");
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate.....");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStart.....");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind.....");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy.....");
        super.onDestroy();
    }

    /**
     * Returns the service instance itself, so it works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public IDownloadVideoHandler getService() {
            return DownloadService.this;
        }
    }

    @Override
    public void registListener(String key, FileDownLoader.DownloadProgressListener progressListener) {
        // An unknown key is ignored without error; the same holds in unRegistListener.
        DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap.get(key);
        if (fileDownHandler != null) {
            fileDownHandler.registProgressListener(progressListener);
        }
    }

    @Override
    public void unRegistListener(String key, FileDownLoader.DownloadProgressListener progressListener) {
        DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap.get(key);
        if (fileDownHandler != null) {
            fileDownHandler.unRegistProgressListener(progressListener);
        }
    }

    /**
     * 此方法停止服务前单独调用一次，unRegistProgressListener方法不再全部调用
     *
     */
    public void unRegistAllProgressListener() {
        // Clears the listeners of every handler still in the map.
        for (String key : mFileDownHandlerTypeMap.keySet()) {
            DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap.get(key);
            if (fileDownHandler != null) {
                fileDownHandler.unRegistAllProgressListener();
            }
        }
    }

    @Override
    public boolean startDownload(Context context, DownloadItem downloadItem, FileDownLoader.DownloadProgressListener progressListener) {
        return download(downloadItem, progressListener);
    }

    @Override
    public boolean deleteDownload(DownloadItem downloadItem, FileDownLoader.DownloadProgressListener progressListener, Context context) {
        // Deletes the finished file at the path, or else the partial file at path + ".tmp"; for
        // example, "/x/a.mp4" falls back to "/x/a.mp4.tmp". The result is true only if one delete
        // succeeded. Only then is the listener told of the URL, so progressListener must be
        // non-null in that case.
        boolean result = false;
        String path = downloadItem.getPath();
        if (!TextUtils.isEmpty(path)) {
            File tempFile = new File(path + ".tmp");
            File file = new File(path);
            try {
                if (file.isFile() && file.exists()) {
                    result = file.delete();
                } else if (tempFile.isFile() && tempFile.exists()) {
                    result = tempFile.delete();
                }
                if (result) {
                    progressListener.onDelete(downloadItem.getUrl(this));
                    ToastUtils.showToast(context,getResources().getString(R.string.delete_success));
                }
            } catch (Exception e) {
                result = false;
                ToastUtils.showToast(context,getResources().getString(R.string.delete_error));
                // On an exception with no handlers left, the service shuts down in the same order
                // as after the last download finishes.
                if (mFileDownHandlerTypeMap.size() == 0) {
                    App.getInstance().setNeedBindLoadService(false);
                    sendUnBindBroadCast();
                    unRegistAllProgressListener();
                    stopSelf();
                } else {
                    App.getInstance().setNeedBindLoadService(true);
                }
            }

        }
        return result;
    }

    /**
     * Returns false only when no download path is available. A repeated URL reuses its existing
     * handler instead of creating a second one, and is queued again unless it is queued or running.
     */
    public boolean download(DownloadItem downloadItem, FileDownLoader.DownloadProgressListener progressListener) {
        boolean result = true;
        DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap.get(downloadItem
                .getUrl(this));
        // For a known URL, the listener is told the download started and joins the existing
        // handler. The URL is queued again only if it is neither waiting nor running.
        if (fileDownHandler != null) {
            if (progressListener != null)
                progressListener.onStartDownload(downloadItem.getUrl(this));
            fileDownHandler.registProgressListener(progressListener);
            App.getInstance().setNeedBindLoadService(true);
            if (!mTaskQueueList.contains(downloadItem.getUrl(this)) && !mRunningList.contains(downloadItem.getUrl(this))) {
                mTaskQueueList.add(downloadItem.getUrl(this));
            }
            startQueueDownload();
        } else {
            try {

                // A null path is reported with the not-enough-space message and makes the method
                // return false.
                String path = Tools
                        .getDownloadPath(downloadItem.getFilename());
                if (path != null) {
                    // The new handler is started later, when startQueueDownload reaches this URL
                    // and calls its startDownload.
                    fileDownHandler = FileDownLoader.getInstance(
                            ).addNewDownload(downloadItem.getUrl(this),
                            path, progressListener, new FileDownLoader.DownloadFinishListener() {
                                @Override
                                public void onFinished(String downloadUrl) {
                                    // Only URLs still in the running list are handled. A URL taken
                                    // out by stopDownLoad is ignored here, and its handler stays
                                    // in the map.
                                    if (mRunningList.contains(downloadUrl)) {
                                        mRunningList.remove(downloadUrl);
                                        mFileDownHandlerTypeMap.remove(downloadUrl);
                                        // Any handler left in the map keeps the service alive,
                                        // including stopped ones. Only an empty map leads to the
                                        // shutdown branch.
                                        if (mFileDownHandlerTypeMap.size() != 0) {
                                            startQueueDownload();
                                        } else {
                                            App.getInstance().setNeedBindLoadService(false);
                                            sendUnBindBroadCast();
                                            unRegistAllProgressListener();
                                            stopSelf();
                                        }
                                    }

                                }


                            });
                    mFileDownHandlerTypeMap.put(
                            downloadItem.getUrl(this), fileDownHandler);
                    App.getInstance().setNeedBindLoadService(true);

                    if (progressListener != null)
                        progressListener.onStartDownload(downloadItem
                                .getUrl(this));

                    // A new URL goes to the tail of the queue, behind any that are already
                    // waiting.
                    mTaskQueueList.add(downloadItem.getUrl(this));
                    startQueueDownload();


                } else {

                    result = false;
                    ToastUtils.showToast(this, R.string.file_has_no_enough_space);
                }
            } catch (Exception e) {
                // An exception from the path lookup or from addNewDownload is only logged, and
                // result stays true.
                Log.e(TAG,"startDownload error", e);
            }
        }
        return result;
    }

    @Override
    public void stopDownLoad(DownloadItem downloadItem) {
        // An empty or unknown URL does nothing.
        if (!TextUtils.isEmpty(downloadItem.getUrl(this))) {
            if (mFileDownHandlerTypeMap.containsKey(downloadItem
                    .getUrl(this))) {
                DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap
                        .get(downloadItem.getUrl(this));
                fileDownHandler.stopDownload();
                // Removing the URL frees a running slot, and a waiting URL leaves the queue. The
                // handler stays in the map, so a later download() for this URL reuses it.
                mRunningList.remove(downloadItem.getUrl(this));
                mTaskQueueList.remove(downloadItem.getUrl(this));
            }
        }
    }

    @Override
    public void startAll(List<? extends DownloadItem> downloadItems,
                         FileDownLoader.DownloadProgressListener progressListener) {
        for (DownloadItem item : downloadItems) {
            download(item, progressListener);
        }
    }

    @Override
    public void stopAll(List<? extends DownloadItem> downloadItems) {
        // All URLs leave the waiting queue first, so they are no longer waiting to be started.
        for (DownloadItem item : downloadItems) {
            mTaskQueueList.remove(item.getUrl(this));
        }
        for (DownloadItem item : downloadItems) {
            // Unlike stopDownLoad, the handler leaves the map, so a later download() for that URL
            // creates a new handler.
            DownHandlerImpl fileDownHandler = mFileDownHandlerTypeMap
                    .remove(item.getUrl(this));
            if (fileDownHandler != null) {
                fileDownHandler.stopDownload();
            }
        }
    }

    /**
     * 进行队列下载
     *
     */
    private void startQueueDownload() {
        // Starts at most one URL per call. With 10 running it returns at once, and the next start
        // comes from a finish callback or another download() call.
        if ((mRunningList.size() < MAX_RUN_COUNT) && mTaskQueueList != null && !mTaskQueueList.isEmpty()) {
            final String key = mTaskQueueList.get(0);
            final DownHandlerImpl task = mFileDownHandlerTypeMap.get(key);
            if (task != null) {
                task.startDownload();
                mRunningList.add(key);
                mTaskQueueList.remove(key);
            }
        }

    }

    /**
     * 发送解绑广播
     *
     */
    private void sendUnBindBroadCast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app's
        // process get this action.
        Intent intent = new Intent(
                "com.cyravan.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);

    }
}
