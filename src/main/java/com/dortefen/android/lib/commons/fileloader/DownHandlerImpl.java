/*
 * Contract for one download: add or drop progress listeners, start or stop the transfer, and
 * saveDownloadUrl, which receives the URL, sizes, local path and status for recording.
 */
package com.dortefen.android.lib.commons.fileloader;

import android.content.Context;

/**
 * 文件下载异步下载
 */
public interface DownHandlerImpl {
    public void registProgressListener(FileDownLoader.DownloadProgressListener downloadProgressListener);
    public void unRegistProgressListener(FileDownLoader.DownloadProgressListener downloadProgressListener);
    public void startDownload();
    public void stopDownload();
    public void unRegistAllProgressListener();
    public void saveDownloadUrl(Context context, String url, long total, long current, String localPath,int status);
}
