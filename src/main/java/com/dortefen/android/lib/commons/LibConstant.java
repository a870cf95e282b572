/*
 * Holds shared constants for the lib module: keys and URI parts for a preference ContentProvider,
 * image quality levels, trace log paths and action names, and preference keys. Most are final. A
 * few, such as FILE_DWONLOAD_CACHE, AF and some log file names, are plain statics that other code
 * can reassign.
 */
package com.dortefen.android.lib.commons;

import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * lib 模块一些用到的公共常量
 * 
 */
public final class LibConstant {

	public static final int MAX_PHOTO_FILE_SIZE = 2000000;
	
	/**
	 * 日志跟踪时的设备IMEI标志
	 */
	public static final String IMEI = "imei";

	public static final String NET_EXCEPTION = "网络有问题，请重试";
	
	/**
	 * SharedPreferencesProvider.init registers the TYPE_* strings as URI path segments, each
	 * mapped to its CODE_*, so a URI ending in /long matches CODE_LONG. KEY, the VALUE_* names and
	 * SHARED_NAME are the ContentValues keys that its update reads.
	 */
	public static final class PreferencesCP{
		public static final String AUTHORITY = "com.dortefen.android.provider.preference";
		public static final String TYPE_STRING = "string";
		public static final String TYPE_INT = "int";
		public static final String TYPE_LONG = "long";
		public static final String TYPE_BOOLEAN = "boolean";
		public static final String TYPE_FLOAT = "float";
		
		/**
		 * Built from AUTHORITY and ending in a slash. The provider registers whatever authority
		 * its init receives, and that need not be AUTHORITY.
		 */
		public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY + "/");
		
		public static final int CODE_BOOLEAN = 1;
		public static final int CODE_INT = 2;
		public static final int CODE_LONG = 3;
		public static final int CODE_STRING = 4;
		public static final int CODE_FLOAT = 5;
		
		public static final String KEY = "key";
		public static final String VALUE_STRING = "value_string";
		public static final String VALUE_LONG = "value_long";
		public static final String VALUE_INT = "value_int";
		public static final String VALUE_FLOAT = "value_float";
		public static final String VALUE_BOOLEAN = "value_boolean";
		public static final String SHARED_NAME = "shared_name";
		public static final String VALUE = "value";
	};

	/**
	 * 图片质量（传给接口的大图）
	 */
	public static final int PHOTO_QUANLITY_META = 70;

	/**
	 * 图片质量（传给接口的大图）
	 */
	public static final int PHOTO_QUANLITY_META_HIGH = 90;
	
	/**
	 * 图片下载缓存目录
	 */
	public static String FILE_DWONLOAD_CACHE = "/wuba/cache";
	
	/**
	 * 统计渠道标记
	 */
	public static String AF = "ANDROID";
	
	/**
	 * Every path here is built from CommonApplication.DATA_DIR once, when this class is first
	 * loaded. If that happens before CommonApplication.onCreate sets DATA_DIR, the paths start
	 * with the text "null" and keep it.
	 */
	public static final class UserTraceLib {
		public static String sBuisLogzipFileName = CommonApplication.DATA_DIR + "/logfile.zip";
		/**
		 * 业务日志
		 */
		public static String sBusiLogFileName = CommonApplication.DATA_DIR + "/actionlog.txt";
		
		/**
		 * Formats times as fourteen digits, from year through seconds, with no separators. This
		 * single instance is shared by every caller.
		 */
		public static SimpleDateFormat sLogDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		
		/** 日型json文件夹 */
		public static final String LOG_HISTORY_PATH = CommonApplication.DATA_DIR + File.separator + "tracehistory";

		/** 保存新的数据文件夹 */
		public static final String LOG_NEW_PATH = CommonApplication.DATA_DIR + File.separator + "new";
		
		/** 日型json文件夹 */
		public static final String LOG_DIR_PATH = CommonApplication.DATA_DIR + File.separator + "traceDir";

		/** 用户轨迹对应参数 */
		public static final String BUNDLE_CONTENT = "bundle_content";

		/**
		 * Keys for action-log entries. Some constant names differ from their stored text:
		 * ACTIONLOG_ACTIONNAME is "action_name" and CITY_NAME is "hybrid_city_name", so match data
		 * by the value, not the name.
		 */
		public static final String ACTIONLOG_PAGETYPE = "actionlog_pagetype";

		public static final String ACTIONLOG_OPERATE = "actionlog_operate";

		public static final String ACTIONLOG_ACTIONNAME = "action_name";
		
		public static final String ACTIONLOG_URL = "action_url";

		public static final String ACTIONLOG_REQUEST = "actionlog_request";

		public static final String ACTIONLOG_ADDRESS = "actionlog_address";

		public static final String ACTIONLOG_COOKIEID = "actionlog_cookieid";

		public static final String CITY_NAME = "hybrid_city_name";

		public static final String ACTIONLOG_CATE = "actionlog_cate";

		public static final String CITY_ID = "hybrid_city_id";

		public static final String ACTIONLOG_BACKUP = "actionlog_backup";

		public static final String CONTENT = "content";

		public static final String ACTIONLOG_TRACKURL = "actionlog_trackurl";

		public static final String ACTIONLOG_SEND = "actionlog_send";

		public static final String ACTIONLOG_FORCESEND = "actionlog_forcesend";

		public static final String ACTIONLOG_WRITE_BUNDLE = "actionlog_write_bundle";

		public static final String ACTIONLOG_SEND_ENTER_APP = "actionlog_send_enter_app";

		public static final String ACTIONLOG_SEND_PROCESS = "actionlog_send_process";

		/** 位置定位信息 */
		public static final String LOCATION_TEXT = "location_text";

		/**
		 * Distinct from sBuisLogzipFileName above: it has a different file name and is also not
		 * final.
		 */
		public static String BuisLogzipFileName = CommonApplication.DATA_DIR + "/ActionLogfile.zip";
		public static final String ACTIONLOG_PATH = CommonApplication.DATA_DIR + "/Action_Log.txt";

		public static final String ACTIONLOG_ALARM_SEND = "com.dortefen.intent.actionlog.SEND";

		public static final String USERID = "USERID";
	}

	public static final class UtilLib {
		
		/**
		 * 配置map preference的key
		 */
		public static final String LAT = "lat";
		/**
		 * 配置map preference的key
		 */
		public static final String LON = "lon";		
		/**
		 * Preference keys that UUIDUtils uses to store the generated client id and the device id.
		 */
		public static final String PREFERENCE_DUMPCATCHER_CLIENT= "dumpcatcher_client";
		public static final String PREFERENCE_DEVICES_DID = "devices_did";
	}
}
