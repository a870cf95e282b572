/*
 * Collects static helpers for the exam and request code. The exam rules map car type, kemu type
 * and test type to question counts, time limits and pass marks. getFilterCommonHeader builds the
 * common request headers from device info and the location stored in PreferencesHelper.
 * calcHeaderSign then signs them by joining the sorted values, appending a salt and hashing the
 * text through getMD5Encode and getHashString. The remaining methods format seconds as text and
 * check the shape of phone numbers.
 */
package com.cyravan.superstudent.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cyravan.superstudent.App;
import com.ymr.common.util.DeviceInfoUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class Tool {
    /**
     * Builds a Uri with scheme res and the resource id as its path.
     */
    public static Uri drawableToFrescoUri(int resourceId) {
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resourceId))
                .build();
    }


    /**
     * 根据车型、科目、试卷类型返回题目数
     *
     * @param carType  车型
     * @param kemuType 科目类型
     * @param testType 包括模拟题（一）等 测试类型
     * @return
     */
    public static int getExamQuestionCount(int carType, int kemuType, String testType) {
        // testType must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        int intTestType = Integer.parseInt(testType);
        // Any combination not matched below returns 0.
        int examCount = 0;

        // Kemu 1 has its own table per car type, and every other kemu shares the second table;
        // e.g. kemu 1, car 4, test 3 gives 10, and kemu 4, car 5, test 2 gives 23.
        switch (kemuType) {
            case 1:
                switch (carType) {
                    case 3:
                        switch (intTestType) {
                            case 1:
                                examCount = 20;
                                break;
                            case 2:
                                examCount = 30;
                                break;
                        }
                        break;
                    case 4:
                        switch (intTestType) {
                            case 1:
                                examCount = 40;
                                break;
                            case 2:
                                examCount = 40;
                                break;
                            case 3:
                                examCount = 10;
                                break;
                        }
                        break;
                    case 5:
                        switch (intTestType) {
                            case 1:
                                examCount = 40;
                                break;
                            case 2:
                                examCount = 40;
                                break;
                            case 3:
                                examCount = 10;
                                break;
                        }
                        break;
                    case 6:
                        switch (intTestType) {
                            case 1:
                                examCount = 40;
                                break;
                            case 2:
                                examCount = 60;
                                break;
                        }
                        break;
                    case 7:
                        switch (intTestType) {
                            case 1:
                                examCount = 40;
                                break;
                            case 2:
                                examCount = 50;
                                break;
                            case 3:
                                examCount = 10;
                                break;
                        }
                        break;
                    case 8:
                        switch (intTestType) {
                            case 1:
                                examCount = 30;
                                break;
                            case 2:
                                examCount = 50;
                                break;
                            case 3:
                                examCount = 10;
                                break;
                        }
                        break;
                    // Car types without a case, such as 0 or 9, use 40 and 60.
                    default:

                        switch (intTestType) {
                            case 1:
                                examCount = 40;
                                break;
                            case 2:
                                examCount = 60;
                                break;
                        }
                }
                break;
            default:

                switch (carType) {
                    case 3:
                        switch (intTestType) {
                            case 1:
                                examCount = 20;
                                break;
                            case 2:
                                examCount = 30;
                                break;
                        }
                        break;
                    // Example: kemu 4, car 1, test 3 gives 5.
                    default:

                        switch (intTestType) {
                            case 1:
                                examCount = 22;
                                break;
                            case 2:
                                examCount = 23;
                                break;
                            case 3:
                                examCount = 5;
                                break;
                        }
                }
                break;

        }
        return examCount;
    }

    /**
     * 返回快速模式答题产生的题目数
     *
     * @param carType
     * @param kemuType
     * @param testType
     */
    public static int getExamQuickQuestionCount(int carType, int kemuType, String testType) {
        int examCount = 0;
        int intTestType = Integer.parseInt(testType);

        // Only kemu 4 with a car type other than 3 has a test type 3; e.g. car 3, kemu 4, test 2
        // gives 6, and car 1, kemu 4, test 3 gives 2.
        if (carType != 3 && 4 == kemuType) {
            switch (intTestType) {
                case 1:
                    examCount = 4;
                    break;
                case 2:
                    examCount = 4;
                    break;
                case 3:
                    examCount = 2;
                    break;
            }
        } else {
            switch (intTestType) {
                case 1:
                    examCount = 4;
                    break;
                case 2:
                    examCount = 6;
                    break;
            }
        }


        return examCount;
    }

    /**
     * 获取公共请求头
     *
     * @param url
     * @return
     */
    public static Map<String, String> getFilterCommonHeader(String url) {

        // The application context is used for the version string.
        Context context = App.getInstance();
        HashMap<String, String> map = new HashMap<String, String>();
        // 必填的请求头
        map.put("hos", "android");
        map.put("hosver", String.valueOf(Build.VERSION.RELEASE));
        map.put("himei", Tools.getUUID());
        // hpath is the URL before its first question mark, e.g. /a/b?x=1 gives /a/b; a URL without
        // a question mark is used whole.
        map.put("hpath", url.split("\\?")[0]);
        map.put("hurl", url);
        map.put("happver", DeviceInfoUtils.getVersionString(context));

        // An unknown location is sent as the text null rather than as an empty value.
        map.put("hlon", TextUtils.isEmpty(PreferencesHelper.getLongitude()) ? "null" : PreferencesHelper.getLongitude());
        map.put("hlat", TextUtils.isEmpty(PreferencesHelper.getLatitude()) ? "null" : PreferencesHelper.getLatitude());


        map.put("htime", String.valueOf(System.currentTimeMillis()));


        map.put("hproductid", "29");


        // A random six-digit value from 100000 to 999999.
        map.put("hr", String.valueOf(nextInt(100000, 999999)));

        // This must stay the last put: the sign covers every value already in the map except hurl,
        // so a header added after it would go unsigned.
        map.put("hsign", calcHeaderSign(map));


        return map;
    }

    /**
     * Returns a value in [min, max] by taking a random integer from 0 to 999999 modulo the range
     * size; e.g. min 100000 and max 999999 give a range of 900000, and a draw of 950000 yields
     * 50000 + 100000 = 150000. max equal to min - 1 makes the range 0 and throws
     * ArithmeticException.
     */
    public static int nextInt(int min, int max) {
        int subtraction = max - min + 1;
        double random = Math.random();
        int temp = (int) Math.abs(random * 1000000);
        return temp % subtraction + min;
    }


    // 按键名排序拼接除hurl外的所有值，加盐后取MD5
    private static String calcHeaderSign(HashMap<String, String> params) {
        // Sorting the keys gives a fixed order whatever the HashMap iteration order, so happver
        // comes before hlat, and hlat before hlon.
        TreeSet<String> keys = new TreeSet<String>(params.keySet());

        StringBuilder tempStringBuilder = new StringBuilder();

        for (String key : keys) {
            if (!key.equals("hurl")) {
                String value = params.get(key);
                // Each value is followed by an underscore, including the last one before the salt.
                tempStringBuilder.append(value).append("_");
            }
        }
        tempStringBuilder.append("YOUR_HEADER_SIGN_SALT");
        return getMD5Encode(tempStringBuilder.toString());
    }

    /**
     * MD5的编码
     */
    public static String getMD5Encode(final String source) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // Hashes the UTF-8 bytes, so non-ASCII text gives the same digest on every device.
            digest.update(source.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getHashString(digest);
    }

    /**
     * Turns each digest byte into two lowercase hex digits, high nibble first; masking with 0xf
     * drops the sign of negative bytes, e.g. -1 (0xff) becomes ff, and a 16-byte MD5 gives 32
     * characters.
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    public static boolean isMobilePhone(String mobileNumber) {
        // The whole string must be eleven digits, starting with 1 followed by a digit from 2 to 9;
        // a null argument throws.
        String regex = "^1[2-9][0-9]{9}$";
        return Pattern.matches(regex, mobileNumber);
    }

    public static String getTime(int time) {

        // Formats seconds as minutes and seconds without padding, e.g. 125 gives 2分5秒.
        int min = time / 60;
        int sec = time % 60;

        return min + "分" + sec + "秒";
    }

    /**
     * @param time
     * @return 格式与视频播放器时间格式一致
     */
    public static String getMinu(int time) {

        // Pads minutes and seconds to two digits as mm:ss, e.g. 65 gives 01:05; minutes above 99
        // keep all their digits, e.g. 6000 gives 100:00.
        String display = "";
        int min = time / 60;
        if (min > 9) {
            display += min;
        } else {
            display += "0" + min;
        }
        display += ":";
        int sec = time % 60;
        if (sec > 9) {
            display += sec;
        } else {
            display += "0" + sec;
        }

        return display;
    }

    /**
     * Returns the exam time in seconds: kemu 1 gives 2700 (45 minutes) unless the car type is 3,
     * which keeps 1800; kemu 4 gives 1800; any other kemu gives 0.
     */
    public static int getSimulTime(int cartype, int kemu) {
        // 默认考试时间（秒）
        int simuleTime = 30 * 60;
        switch (kemu) {
            case 1:
                if (cartype != 3) {
                    simuleTime = 45 * 60;
                }
                break;
            case 4:
                break;
            default:
                return 0;
        }

        return simuleTime;
    }


    public static int getFailScore(int carType) {
        // The number of points that may be lost is 20 when Tools.isZiGeZheng() is true and the car
        // type is not 6, and otherwise 10.
        return Tools.isZiGeZheng() && carType != 6 ? 20 : 10;
    }

    public static boolean isFailedExam(int score) {

        // Passing needs at least 100 minus that allowance, taken for the saved car type; e.g. an
        // allowance of 10 makes 89 a fail and 90 a pass.
        return score < (100 - getFailScore(PreferencesHelper.getCarType()));
    }
}
