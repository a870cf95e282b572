/*
 * Describes one downloadable file to the download service: where it is saved, its URL, which the
 * service uses as its key, and its file name.
 */
package com.cyravan.superstudent.service;

import android.content.Context;

public interface DownloadItem {

        /**
         *
         * 获取文件存放路径 文件名可以自指定要和FileDownLoader的addNewDownload方法第二个参数savePathName一致
         */
        String getPath();

        /**
         *
         * 获取文件的下载地址
         */
        String getUrl(Context context);

        /**
         * 获取要下载的文件的名称
         */
        String getFilename();

}
