/*
 * Stores app settings and user state as typed values in one private SharedPreferences file,
 * reached through App.getInstance(). Each save writes asynchronously with apply(), and each getter
 * supplies its own default when the key is absent. Exercise progress keys are built from kemu
 * type, car type and an optional extra part, so reads and writes must pass the same values. Some
 * values also steer other code, such as the per-version first-install flag that
 * NotificationUtil.resetAlarm reads.
 */
package com.cyravan.superstudent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.supercoach.CoachIndex;
import com.ymr.common.util.DeviceInfoUtils;

public class PreferencesHelper {

    /**
     * Name of the single preferences file that every accessor below reads and writes.
     */
    private final static String PREFERENCE = "preference";

    /**
     * Looks the file up on each call, so App.getInstance() must already be set before any accessor
     * runs.
     */
    private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    // 存储车型
    public static void saveCarType(int carType) {
        // Values above 8 are dropped and the old value is kept; zero and negatives are stored as
        // given.
        if (carType <= 8)
            getSharedPreferences().edit().putInt("car_type", carType).apply();
    }

    public static int getCarType() {
        // Defaults to 0 when no car type has been saved.
        return getSharedPreferences().getInt("car_type", 0);
    }

    // 存储科目
    public static void saveKemuType(int kemuType) {
        getSharedPreferences().edit().putInt("kemu_type", kemuType).apply();
    }

    public static int getKemuType() {
        int kemu = getSharedPreferences().getInt("kemu_type", 1);
        // Defaults to 1 and lifts any stored value below 1 up to 1; for example, a saved 0 reads
        // back as 1.
        return kemu < 1 ? 1 : kemu;
    }

    //答题声音设置，true:开启声音，false：关闭声音
    public static void saveQuestionSoundEnable(boolean sound) {
        getSharedPreferences().edit().putBoolean("exercise_sound", sound).apply();
    }

    public static boolean isQuestionSoundEnable() {
        // Sound stays off until the user enables it.
        return getSharedPreferences().getBoolean("exercise_sound", false);
    }

    // 是否自动下一题，true：是，false：否
    public static void saveAutoNext(boolean autoNext) {
        getSharedPreferences().edit().putBoolean("exercise_next", autoNext).apply();
    }

    public static boolean isAutoNext() {
        // Auto-advance is on by default.
        return getSharedPreferences().getBoolean("exercise_next", true);
    }

    // 是否显示题目解析，true：是，false：否
    public static void saveAutoHasExplain(boolean autoHasExplain) {
        getSharedPreferences().edit().putBoolean("exercise_explain", autoHasExplain).apply();
    }

    public static boolean isAutoHasExplain() {
        // Explanations are shown by default.
        return getSharedPreferences().getBoolean("exercise_explain", true);
    }

    //问题解析字体大小
    public static void saveTextSize(int size) {
        getSharedPreferences().edit().putInt("exercise_text_size", size).apply();
    }

    public static int getTextSize() {
        return getSharedPreferences().getInt("exercise_text_size", 1);
    }

    // 是否自动显示分析，true：是，false：否
    public static void saveAutoHasAnalysis(boolean autoHasAnalysis) {
        getSharedPreferences().edit().putBoolean("exercise_analysis", autoHasAnalysis).apply();
    }

    public static boolean isAutoHasAnalysis() {
        // Analysis is hidden by default.
        return getSharedPreferences().getBoolean("exercise_analysis", false);
    }

    // 是否只剩错题模式
    public static void saveIsOnlyErrorQuestions(boolean isError) {
        getSharedPreferences().edit().putBoolean("is_only_error_questions", isError).apply();
    }

    public static boolean isOnlyErrorQuestions() {
        // The error-only mode is off by default.
        return getSharedPreferences().getBoolean("is_only_error_questions", false);
    }

    // 纬度
    public static void saveLatitude(String latitude) {
        // Any value containing E or e, as in scientific notation like 1.2E-5, is stored as "0"; a
        // null argument throws NullPointerException here.
        if (latitude.contains("E") || latitude.contains("e")) {
            latitude = "0";
        }
        getSharedPreferences().edit().putString("latitude", latitude).apply();
    }


    public static String getLatitude() {
        // Empty when unset; Tool.getFilterCommonHeader sends the text null in that case.
        return getSharedPreferences().getString("latitude", "");
    }

    // 经度
    public static void saveLongitude(String longitude) {
        // Applies the same E/e rule as saveLatitude.
        if (longitude.contains("E") || longitude.contains("e")) {
            longitude = "0";
        }
        getSharedPreferences().edit().putString("longitude", longitude).apply();
    }

    public static String getLongitude() {
        return getSharedPreferences().getString("longitude", "");
    }

    // 存储省的名称信息
    public static void saveProId(String proId) {
        getSharedPreferences().edit().putString("pro_id", proId).apply();
    }

    public static String getProId() {
        return getSharedPreferences().getString("pro_id", "");
    }

    public static void saveProName(String proName) {
        getSharedPreferences().edit().putString("pro_name", proName).apply();
    }

    public static String getProName() {
        return getSharedPreferences().getString("pro_name", "");
    }

    // 存储市的名称信息
    public static void saveCityId(String cityId) {
        getSharedPreferences().edit().putString("city_id", cityId).apply();
    }

    public static String getCityId() {
        return getSharedPreferences().getString("city_id", "");
    }

    public static void saveCityName(String cityName) {
        getSharedPreferences().edit().putString("city_name", cityName).apply();
    }

    public static String getCityName() {
        return getSharedPreferences().getString("city_name", "");
    }

    // 是否选过城市
    public static void saveIsCitySelected(boolean isCitySelected) {
        getSharedPreferences().edit().putBoolean("city_selected", isCitySelected).apply();
    }

    /**
     * Only this flag records a selection, while isSetCity checks for a non-empty city id, so the
     * two are tracked separately.
     */
    public static boolean isCitySelected() {
        return getSharedPreferences().getBoolean("city_selected", false);
    }

    // 存储学校信息
    public static void saveSchoolID(String schID) {
        getSharedPreferences().edit().putString("school_id", schID).apply();
    }

    public static String getSchoolId() {
        return getSharedPreferences().getString("school_id", "");
    }

    public static void saveSchoolName(String schName) {
        getSharedPreferences().edit().putString("school_name", schName).apply();
    }

    public static String getSchoolName() {
        return getSharedPreferences().getString("school_name", "");
    }

    // 是否选过学校
    public static void saveIsSchoolSelect(boolean select) {
        getSharedPreferences().edit().putBoolean("school_selected", select).apply();
    }

    public static boolean getIsSchoolSelect() {
        return getSharedPreferences().getBoolean("school_selected", false);
    }

    /**
     * Resets the id, the name and the flag through three separate apply() calls, which leaves the
     * school keys empty and unselected.
     */
    public static void clearSelectedSchoolInfo() {
        saveSchoolID("");
        saveSchoolName("");
        saveIsSchoolSelect(false);
    }

    public static void saveUserAge(int age) {
        getSharedPreferences().edit().putInt("user_age", age).apply();
    }

    public static int getUserAge() {
        return getSharedPreferences().getInt("user_age", 0);
    }

    // 首页考试页签
    public static void saveHomeExamPage(int index) {
        getSharedPreferences().edit().putInt("exam_tab", index).apply();
    }

    public static int getHomeExamPage() {
        return getSharedPreferences().getInt("exam_tab", 1);
    }

    // 存储userID信息
    public static void saveUserId(String uid) {
        // The id "0" is ignored, so a previously stored id survives it.
        if (!"0".equals(uid)) {
            getSharedPreferences().edit().putString("user_id", uid).apply();
        }
    }

    public static String getUserId() {
        // Returns "-1" when no id has been stored.
        return getSharedPreferences().getString("user_id", "-1");
    }

    // 存储推送
    public static void setPush(boolean isPush) {
        getSharedPreferences().edit().putBoolean("is_push", isPush).apply();
    }

    public static boolean isPush() {
        // Push is on unless turned off.
        return getSharedPreferences().getBoolean("is_push", true);
    }

    // 是否首次安装
    public static void storeFirstInstalled() {
        // The key carries the current version code, e.g. version 12 uses first_int12, so each new
        // app version counts as a first install again until this is called.
        getSharedPreferences().edit().putBoolean("first_int" + DeviceInfoUtils.getVersionCode(App.getInstance()), false).apply();
    }

    public static boolean isFirstInstalled() {
        // True until storeFirstInstalled runs for the same version code;
        // NotificationUtil.resetAlarm uses it to pick the reminder type.
        return getSharedPreferences().getBoolean("first_int" + DeviceInfoUtils.getVersionCode(App.getInstance()), true);
    }

    public static boolean isSetCity() {
        // Reads city_id directly; an empty or missing id counts as not set.
        return !TextUtils.isEmpty(getSharedPreferences().getString("city_id", ""));
    }

    // 登录注册手机号
    public static void savePhone(String phone) {
        getSharedPreferences().edit().putString("user_phone", phone).apply();
    }

    public static String getPhone() {
        return getSharedPreferences().getString("user_phone", "");
    }

    // 存储Usertoken
    public static void saveToken(String token) {
        getSharedPreferences().edit().putString("user_token", token).apply();
    }

    public static String getToken() {
        return getSharedPreferences().getString("user_token", "");
    }

    // 存储username
    public static void saveUsername(String username) {
        getSharedPreferences().edit().putString("user_name", username).apply();
    }

    public static String getUsername() {
        return getSharedPreferences().getString("user_name", "");
    }

    // 存储头像
    public static void saveHeadImage(String headImage) {
        getSharedPreferences().edit().putString("head_image", headImage).apply();
    }

    public static String getHeadImage() {
        return getSharedPreferences().getString("head_image", "");
    }

    // 存储顺序答题ID
    public static void storeOrderIndex(int carType, int kemuType, int index) {
        // The key is kemu then car, e.g. kemu 1 and car 3 give 1&3; swapping the arguments reads
        // another slot.
        getSharedPreferences().edit().putInt(kemuType + "&" + carType, index).apply();
    }

    public static int getOrderIndex(int carType, int kemuType) {
        // Returns 0 when nothing was stored for that pair.
        return getSharedPreferences().getInt(kemuType + "&" + carType, 0);
    }

    // 存储章节ID
    public static void storeChapterIndex(int carType, int kemuType, int position, int index) {
        // Adds the chapter position, e.g. 1&3&2, so each chapter keeps its own index apart from
        // the 1&3 order index.
        getSharedPreferences().edit().putInt(kemuType + "&" + carType + "&" + position, index).apply();
    }

    public static int getChapterIndex(int carType, int kemuType, int position) {
        return getSharedPreferences().getInt(kemuType + "&" + carType + "&" + position, 0);
    }

    public static void storeBeitiIndex(int carType, int kemuType, int index) {
        // The beiti& prefix keeps this index apart from the order index of the same pair.
        getSharedPreferences().edit().putInt("beiti&" + kemuType + "&" + carType, index).apply();
    }

    public static int getBeitiIndex(int carType, int kemuType) {
        return getSharedPreferences().getInt("beiti&" + kemuType + "&" + carType, 0);
    }


    //存储是否自动跳转到下一题
    public static void storeRemoveAuto(boolean isAuto) {
        getSharedPreferences().edit().putBoolean("exercise_move", isAuto).apply();
    }

    /**
     * Defaults to true when never stored.
     */
    public static boolean isRemoveAuto() {
        return getSharedPreferences().getBoolean("exercise_move", true);
    }


    // 存储特殊考点题ID
    public static void storeSpecialIndex(int carType, int kemuType, String specialTitle, int index) {
        // The title text becomes part of the key, so the same title must be passed to read the
        // index back.
        getSharedPreferences().edit().putInt("specialindex&" + kemuType + "&" + carType + "&" + specialTitle, index).apply();
    }

    public static int getSpecialIndex(int carType, int kemuType, String specialTitle) {
        return getSharedPreferences().getInt("specialindex&" + kemuType + "&" + carType + "&" + specialTitle, 0);
    }

    // 存储专家技巧
    public static void storeExpertIndex(int carType, int kemuType, int diff, int index) {
        // diff is the last key part, which gives one index per diff value.
        getSharedPreferences().edit().putInt("expertindex&" + kemuType + "&" + carType + "&" + diff, index).apply();
    }

    public static int getExpertIndex(int carType, int kemuType, int diff) {
        return getSharedPreferences().getInt("expertindex&" + kemuType + "&" + carType + "&" + diff, 0);
    }

    //存储 裁切后的头像
    public static void saveCropFace(String cropFaceUri, String cropFace) {
        // Writes under the caller's key, but getCropFace reads only crop_face_uri, so only saves
        // made with that key are visible to it.
        getSharedPreferences().edit().putString(cropFaceUri, cropFace).apply();
    }

    public static String getCropFace() {
        return getSharedPreferences().getString("crop_face_uri", "");
    }

    // 超级教练是否绑定
    public static boolean isBindCoach() {
        // Written only by saveCoachInfo; false until a coach with a nonzero state has been saved.
        return getSharedPreferences().getBoolean("is_bind_coach", false);
    }

    // 存储超级教练信息
    public static void saveCoachInfo(CoachIndex info) {
        // A null info clears the name, content and picture and marks no coach bound; otherwise the
        // coach counts as bound when state is nonzero. Each field is written by its own apply().
        getSharedPreferences().edit().putString("coach_content", info == null ? "" : info.content).apply();
        getSharedPreferences().edit().putString("coach_name", info == null ? "" : info.name).apply();
        getSharedPreferences().edit().putString("coach_pic_url", info == null ? "" : info.picurl).apply();
        getSharedPreferences().edit().putBoolean("is_bind_coach", info != null && info.state != 0).apply();
    }

    public static String getCoachName() {
        return getSharedPreferences().getString("coach_name", "");
    }

    public static String getCoachContent() {
        return getSharedPreferences().getString("coach_content", "");
    }

    public static String getCoachPicUrl() {
        return getSharedPreferences().getString("coach_pic_url", "");
    }

    //练习题滑动切题提示是否显示
    public static void saveExerciseHintShown(boolean exerciseHintShown) {
        getSharedPreferences().edit().putBoolean("exercise_hint_shown", exerciseHintShown).apply();
    }

    public static boolean isExerciseHintShown() {
        // False until the swipe hint has been recorded as shown.
        return getSharedPreferences().getBoolean("exercise_hint_shown", false);
    }

    //练习题中暂停提示是否显示
    public static void savePauseHintShown(boolean pauseHintShown){
        getSharedPreferences().edit().putBoolean("pause_hint_shown", pauseHintShown).apply();
    }

    public static boolean isPauseHintShown() {
        // False until the pause hint has been recorded as shown.
        return getSharedPreferences().getBoolean("pause_hint_shown", false);
    }
}
