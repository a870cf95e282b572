/*
 * Table and column names for the download table, shared by DownloadDatabaseHelper's schema,
 * queries and projection.
 */
package com.cyravan.superstudent.database;

public class Field {


    public static final class DownloadTable {
        public static final String TABLE_NAME = "download";
        /**
         * Autoincrement primary key; the projection never reads it.
         */
        public static final String ID = "_id";
        //当前下载到的位置
        public static final String CURRENT = "current";
        //文件总大小
        public static final String TOTAL = "total";
        //文件路径
        public static final String PATH = "path";
        //url
        public static final String URL = "url";
        //下载状态
        public static final String STATE = "state";
    }

}
