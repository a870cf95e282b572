/*
 * Downloads like FileDownHandler but keeps a persistent record: each saveDownloadUrl call, made on
 * progress, stop and completion, is passed to DownloadDatabaseHelper. FileDownLoader picks it for
 * .mp4 save paths.
 */
package com.dortefen.android.lib.commons.fileloader;

import android.content.Context;

import com.cyravan.superstudent.database.DownloadDatabaseHelper;

import org.apache.http.impl.client.DefaultHttpClient;

public class VideoFileDownHandler extends FileDownHandler{

	public VideoFileDownHandler(Context context, DefaultHttpClient httpClient,
			String requestUrl, String savePath,
			FileDownLoader.DownloadProgressListener downloadProgressListener,
			FileDownLoader.DownloadFinishListener finishListener) {
		super(context, httpClient, requestUrl, savePath, downloadProgressListener, finishListener);
	}
	
	@Override
	public void saveDownloadUrl(Context context, String url, long total,
			long current, String localPath, int status) {
		// The context is the one the handler was built with.
		DownloadDatabaseHelper.getInstance(context).saveDownloadUrl(url, total, current, localPath, status);
	}

}
