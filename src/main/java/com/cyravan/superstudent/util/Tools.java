/*
 * Static helpers used across the app: building API URLs whose host depends on the app channel,
 * finding storage for downloaded videos, dispatching local video playback actions, gating
 * downloads on network type, and small conversions for sizes, text length, resource URIs and time.
 * The video path lookups build on getDownloadPath, which tries a fixed list of removable-storage
 * folders before falling back to Constants.VIDEO_PATH. Most URL builders go through
 * getAutoOnlineOfflineUrl, which picks App.DEBUG_URL or App.RELEASE_URL and appends query
 * parameters via VolleyUtil. Several methods read global state through App.getInstance() and
 * PreferencesHelper, so the application instance must exist before they are called.
 */
package com.cyravan.superstudent.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.dortefen.android.lib.network.NetUtils;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.bean.video.VideoActionParam;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.ymr.common.bean.Action;
import com.ymr.common.net.volley.VolleyUtil;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.DeviceInfoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tools {
    /**
     * Log tag used by getUUID when it logs the identifier.
     */
    private final static String TAG = "Tools";

    /**
     * Requests "video/" with the given id as the only query parameter, through the
     * channel-dependent base URL.
     */
    public static String getVideoRequestUrl(String id) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        return getAutoOnlineOfflineUrl("video/", param);
    }

    /**
     * Unlike getAutoOnlineOfflineUrl, this uses its own hard-coded hosts and adds no query. The
     * host switches when the channel reported for context is "9999". For example, dir "user"
     * yields the chosen host followed by "user/".
     */
    public static String getCommUrl(String dir, Context context) {
        String apiUrl = "http://api.driving-app.example/";
        if (DeviceInfoUtils.getAppChannel(context).equals("9999")) {
            apiUrl = "http://api.test.driving-app.example/";
        }

        return apiUrl + dir + "/";
    }

    /**
     * Candidate video folders on removable storage, tried in insertion order by getDownloadPath;
     * the first one that qualifies wins.
     */
    private static List<String> SD_CARD_LISTS = new ArrayList<String>();

    static {
        SD_CARD_LISTS.add("/mnt/sdcard2/Android/data/com.cyravan.superstudent/video/");
        SD_CARD_LISTS.add("/mnt/extSdCard/Android/data/com.cyravan.superstudent/video/");
        SD_CARD_LISTS.add("/storage/extSdCard/Android/data/com.cyravan.superstudent/video/");
        SD_CARD_LISTS.add("/storage/sdcard1/Android/data/com.cyravan.superstudent/video/");
        SD_CARD_LISTS.add("/storage/sdcard0/external_sd/Android/data/com.cyravan.superstudent/video/");
    }

    /**
     * Returns the first candidate folder that either exists and is writable or can be created
     * here, and has at least 10485760 bytes (10 MiB) free, joined with filename. If none
     * qualifies, it falls back to Constants.VIDEO_PATH followed directly by filename, with no
     * separator added. Null comes back only when that fallback folder is created by this call and
     * has under 10 MiB free. The returned file need not exist yet.
     */
    public static final String getDownloadPath(String filename) {
        for (String path : SD_CARD_LISTS) {
            File file = new File(path);
            if (!file.exists()) {
                // A folder created by this call is not checked with canWrite; only its free space
                // decides.
                if (file.mkdirs()) {
                    if (file.getFreeSpace() < 10485760L)
                        continue;
                    else {
                        return file.getAbsolutePath() + File.separator
                                + filename;
                    }

                } else {
                    // 无法创建继续循环
                    continue;
                }

            } else {
                if (file.canWrite()) {
                    if (file.getFreeSpace() < 10485760L)
                        continue;
                    else {
                        return file.getAbsolutePath() + File.separator
                                + filename;
                    }
                } else {
                    continue;
                }
            }
        }

        final File videoFile = new File(Constants.VIDEO_PATH);
        if (videoFile.mkdirs()) {
            if (videoFile.getFreeSpace() < 10485760L)
                return null;
        }
        return Constants.VIDEO_PATH + filename;
    }

    /**
     * Finds an existing downloaded file. It prefers the path getDownloadPath picks, then
     * Constants.VIDEO_PATH plus filename, and otherwise returns null. Existence is checked here
     * because getDownloadPath only reports where a file would go.
     */
    public static final String getVideoPath(String filename) {
        String path = getDownloadPath(filename);
        if (path == null || !new File(path).exists()) {
            final File systemFile = new File(Constants.VIDEO_PATH + filename);
            if (systemFile.exists()) {
                path = Constants.VIDEO_PATH + filename;
            } else {
                path = null;
            }
        }
        return path;
    }

    /**
     * Copies the item's fields into the action's extparam before dispatching it. Does nothing
     * when the item has no action.
     */
    public static final void playLocalVideo(Context context, HomeVideoItem item, int kemuType) {
        // The extparam object is filled in place from the item and set back on the action before
        // dispatch. For this to succeed, the action's extparam and url must be non-null.
        Action<VideoActionParam> action = item.getAction();
        if (action != null) {
            VideoActionParam param = action.getExtparam();
            param.setKemutype(kemuType);
            param.setState(item.getState());
            param.setCurrent(item.getCurrent());
            param.setTotal(item.getTotal());
            param.setSize(item.getSize());
            param.setPath(item.getPath());
            param.setVideoname(item.getFilename());
            param.setTitle(item.getTitle());
            if (!action.getUrl().startsWith("http")) {
                param.setUrl(action.getUrl());
            } else {
                param.setUrl(action.getUrl());
            }

            action.setExtparam(param);
            ActionClickUtil.doAction(context, action);
        }
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the display density, e.g. 10 dp at density 2.0 gives 20 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Builds a "res" scheme URI whose path is the resource id. Unlike getLocalResUri, it includes
     * no package authority.
     */
    public static Uri drawableToFrescoUri(int res) {
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(res))
                .build();
    }

    /**
     * There are three outcomes. With no network, an OK-only notice is shown and run is never
     * executed. On a non-Wi-Fi connection, noWifiText is shown with continue and cancel buttons,
     * and run executes only on OK. On Wi-Fi, run executes immediately on the calling thread.
     */
    public static void showCheckNetDownloadDialog(final Context context, String noWifiText, final Runnable run) {
        if (!NetUtils.isNetworkAvailable(context)) {
            final CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.setTitle("");
            builder.setOKText("确定");
            builder.setSubTitle("您当前网络不可用，请连接网络后再下载！");
            builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismissDialog();
                }
            });
            builder.showDialog();
        } else if (!NetUtils.isWifi(context)) {
            final CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.setTitle("");
            builder.setCancelText("取消");
            builder.setOKText("继续下载");
            builder.setSubTitle(noWifiText);
            builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                @Override
                public void onClick(View view) {
                    run.run();
                }
            });
            builder.setOnCancelClickListener(new CommonDialogBuilder.OnCancelClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismissDialog();
                }
            });
            builder.showDialog();
        } else {
            run.run();
        }
    }

    /**
     * Returns true when at least one activity matches intent under MATCH_DEFAULT_ONLY. The null
     * check also covers a null list from the package manager.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    /**
     * Uses the same "9999" channel check as getCommUrl to pick the base URL. param may be null, as
     * getShareUrl passes it.
     */
    public static String getAutoOnlineOfflineUrl(String action, Map<String, String> param) {
        String url = "";
        if (DeviceInfoUtils.getAppChannel(App.getInstance()).equals("9999")) {
            url = App.DEBUG_URL + action;
        } else {
            url = App.RELEASE_URL + action;
        }
        return VolleyUtil.getUrl(url, param);
    }

    /**
     * Generates a random UUID once and stores it in Settings.System under "superstudent_uuid", so
     * later calls return the same value. A missing or empty stored value triggers a new UUID,
     * which overwrites the setting.
     */
    public static String getUUID() {
        ContentResolver cr = App.getInstance().getContentResolver();
        String uuid = Settings.System.getString(cr, "superstudent_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Settings.System.putString(cr, "superstudent_uuid", uuid);
        }
        Log.d(TAG, uuid);
        return uuid;
    }

    /**
     * Reports true when any of three MIUI system properties is present. If the properties cannot
     * be read, the IOException is swallowed and false is returned.
     */
    public static boolean isMIUI() {
        boolean isMIUI = false;
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            isMIUI = prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (final IOException e) {
        }

        return isMIUI;
    }

    /**
     * Works like isMIUI, keyed on the single EMUI version property, and also returns false when
     * the properties cannot be read.
     */
    public static boolean isEmotionUI() {
        boolean isEmotionUI = false;
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            isEmotionUI = prop.getProperty("ro.build.version.emui", null) != null;
        } catch (final IOException e) {
        }

        return isEmotionUI;
    }

    /**
     * Returns true for stored car type values of 4 or more.
     */
    public static boolean isZiGeZheng() {
        return PreferencesHelper.getCarType() >= 4;
    }

    /**
     * Uses the stored car type directly as an index into R.array.car_types, so it must lie within
     * the array's bounds.
     */
    public static String getCarTypeName() {
        int pos = PreferencesHelper.getCarType();
        String[] carTypes = App.getInstance().getResources().getStringArray(R.array.car_types);
        return carTypes[pos];
    }

    public static Uri getLocalResUri(int resId) {
        return Uri.parse("res://" + App.getInstance().getPackageName() + "/" + resId);
    }

    /**
     * Counts each ASCII char as 1 and every other char as 2. For example, "ab" plus one CJK
     * character gives 1 + 1 + 2 = 4, and null gives 0. Counting is per UTF-16 char, so a surrogate
     * pair adds 4.
     */
    public static int getTextLength(String value) {
        int valueLength = 0;
        if (value == null) {
            return valueLength;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            valueLength++;
            if (!isLetter(chars[i])) {
                valueLength++;
            }
        }
        return valueLength;
    }

    /**
     * Integer division by 0x80 is zero exactly when c is below 128, that is, within the ASCII
     * range.
     */
    private static boolean isLetter(char c) {
        int k = 0x80;
        return c / k == 0;
    }

    /**
     * Math.random() * 20 truncates to 0 through 19, selecting one of face/f0.jpg to face/f19.jpg
     * in assets. Math.abs has no effect because the value is never negative.
     */
    public static Uri getRandomFace() {
        int pic = Math.abs((int) (Math.random() * 20));
        return Uri.parse("asset:///face/f"+ pic +".jpg");
    }

    /**
     * The request path is "d/" followed by the app channel, with no query parameters.
     */
    public static String getShareUrl() {
        String channel = DeviceInfoUtils.getAppChannel(App.getInstance());
        return getAutoOnlineOfflineUrl("d/"+channel, null);
    }

    /**
     * The userid from PreferencesHelper and the four integers, converted to strings, become the
     * query parameters of "share/exam".
     */
    public static String getExamUrl(int score, int pass, int time, int kemu) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userid", PreferencesHelper.getUserId());
        param.put("score", String.valueOf(score));
        param.put("time", String.valueOf(time));
        param.put("pass", String.valueOf(pass));
        param.put("kemu", String.valueOf(kemu));
        return getAutoOnlineOfflineUrl("share/exam", param);
    }

    /**
     * Splits a count of seconds into whole minutes and the remainder. For example, 125 gives 2
     * minutes 5 seconds; seconds are not zero-padded.
     */
    public static String getTime(int time){
        int minute = time / 60;
        int second = time % 60;
        return minute + "分" + second + "秒";
    }
}
