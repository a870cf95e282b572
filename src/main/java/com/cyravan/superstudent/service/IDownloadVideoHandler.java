/*
 * Operations a client gets from the download service's binder: start, stop and delete downloads
 * for DownloadItems, singly or in lists, and attach or detach progress listeners by key.
 * DownloadService keys its downloads by the item's URL, so that URL is the key to pass to the
 * listener methods.
 */
package com.cyravan.superstudent.service;

import android.content.Context;

import com.dortefen.android.lib.commons.fileloader.FileDownLoader;

import java.util.List;

public interface IDownloadVideoHandler {

    /**
     * In DownloadService the key is looked up among known downloads, so a listener for an unknown
     * URL is dropped.
     */
    public void registListener(String key,
                               FileDownLoader.DownloadProgressListener progressListener);


    public void unRegistListener(String key,
                                 FileDownLoader.DownloadProgressListener progressListener);


    /**
     * 使用接口开始下载
     */
    public boolean startDownload(Context context, DownloadItem downloadItem,
                                 FileDownLoader.DownloadProgressListener progressListener);

    /**
     * 删除文件
     */
    public boolean deleteDownload(DownloadItem downloadItem, FileDownLoader.DownloadProgressListener progressListener, Context context);

    /**
     * 使用接口停止下载
     */
    public void stopDownLoad(DownloadItem downloadItem);


    /**
     * 开始全部下载
     */
    public void startAll(List<? extends DownloadItem> downloadItems,
                         FileDownLoader.DownloadProgressListener progressListener);

    /**
     * 停止全部下载
     */
    public void stopAll(List<? extends DownloadItem> downloadItems);


}
