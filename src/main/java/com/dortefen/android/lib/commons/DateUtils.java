/*
 * Formats and parses dates with a pattern in the default locale, and reads the current year. Every
 * call builds its own SimpleDateFormat, because that class is not thread-safe and must not be
 * shared.
 */
package com.dortefen.android.lib.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String longToData(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getDate(String pattern) {
        return longToData(System.currentTimeMillis(), pattern);
    }

    /**
     * The date the text gives in the pattern, or null when it does not parse.
     */
    public static Date parse(String text, String pattern) {
        // DateFormat.parse reads from the start of the text and may ignore trailing text; leniency
        // lets an out-of-range field, such as month 13, roll over instead of failing.
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Integer year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
