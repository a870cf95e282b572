/*
 * Collects app-wide facts once at startup into public static fields: the channel id from a bundled
 * asset, the current process name, a random log session id, the package name, the data directory
 * and the version. It then copies some of these, with device and network details, into LOG_INFO.
 * onCreate must run before anything reads these fields. Until it does, most of them are null or 0,
 * and VERSION_NAME and CHANNEL_ID are empty.
 */
package com.dortefen.android.lib.commons;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dortefen.android.lib.network.NetUtils;
import com.ymr.common.util.DeviceInfoUtils;

import java.io.InputStream;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * get properties of app
 */
public class CommonApplication {
	
	private static final String TAG = CommonApplication.class.getSimpleName();

	public static String DATA_DIR;
	public static String PACKAGE_NAME;

	public static String VERSION_NAME = "";

	public static int VERSION_CODE;
	
	public static String LOG_SESSION;
	
	public static String CHANNEL_ID = "";
	
	public static String PROCESS_NAME;
	
	public static SystemLogInfo LOG_INFO = new SystemLogInfo();

	public static void onCreate(Context ctx) {
		// 获取渠道号
		try {
			InputStream channelStream = ctx.getResources().getAssets().open(
					"wuba_channel/channel");
			int length = channelStream.available();
			byte buffer[] = new byte[length];
			channelStream.read(buffer);
			channelStream.close();
			// The whole asset is read in one call sized by available() and decoded as UTF-8. Any
			// failure, such as a missing asset, sets CHANNEL_ID to "-2".
			CHANNEL_ID = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			CHANNEL_ID = "-2";// 表示获取渠道号异常
		}
		
		PROCESS_NAME = getCurProcessName(ctx);

		try {
			
			LOG_SESSION = UUID.randomUUID().toString();
		} catch (Exception e) {
			LOG_SESSION = "";
			 LOGGER.e(TAG, e.getMessage(), e);
		}
		// 获取包名
		PACKAGE_NAME = ctx.getPackageName();
		// 获取目录
		DATA_DIR = ctx.getApplicationInfo().dataDir;
		// 获取版本号
		try {
			VERSION_NAME = DeviceInfoUtils.getVersionString(ctx);
		} catch (Exception e) {
			VERSION_NAME = "1.0.0";
		}
		VERSION_CODE = DeviceInfoUtils.getVersionCode(ctx);
		
		// Runs last because it copies VERSION_NAME, which must already hold the real or fallback
		// version.
		initLogInfo(ctx);
	}
	
	private static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for this pid and returns that process's name, or null if
		// none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				LOGGER.d("ml", appProcess.processName);
				return appProcess.processName;
			}
		}
		return null;
	}

	private static void initLogInfo(Context ctx) {
		LOG_INFO.setVersion(VERSION_NAME);
		LOG_INFO.setAsm(Build.MODEL);
		LOG_INFO.setAsv(Build.VERSION.RELEASE);
		// AF is a mutable static in LibConstant, so whatever value it holds when onCreate runs is
		// what LOG_INFO records.
		LOG_INFO.setAf(LibConstant.AF);
		LOG_INFO.setAbt(NetUtils.getConnectionType(ctx));
	}
}
