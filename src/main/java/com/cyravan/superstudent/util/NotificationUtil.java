/*
 * Posts status-bar notifications and schedules one-shot reminder alarms. resetAlarm reads the
 * per-version first-install flag from PreferencesHelper to pick a reminder type. It fills a
 * com.cyravan.NOTIFICATION_REMIND broadcast intent with that type and a fixed or randomly chosen
 * title. It then hands the intent to setAlarmNotification for a fixed hour several days ahead.
 * postNotification works on its own and builds a notification whose tap opens the given activity
 * intent.
 */
package com.cyravan.superstudent.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyravan.superstudent.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class NotificationUtil {

    /**
     * One day in milliseconds (86 400 000), used to push reminders whole days ahead.
     */
    private static final long DAY = 3600 * 24 * 1000;

    public static void postNotification(Context context, Intent intent, Intent deleteIntent, String title, String description, int notificationId) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equivalent intent
        // reuses this PendingIntent and overwrites its extras, so earlier notifications open with
        // the newest extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = new Notification.Builder(context)
                .setContentTitle(title).setContentText(description)
                .setTicker(title).setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setDeleteIntent(deleteIntent == null ? null : PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT))
                .setContentIntent(pi).getNotification();
        // Removes the notification from the status bar once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting again with the same id replaces the shown notification.
        manager.notify(notificationId, notification);

    }

    /**
     * Schedules the intent as a broadcast at a wall-clock time and wakes the device if needed; the
     * requestId keeps the type 1 and type 2 reminders apart as distinct PendingIntents.
     */
    public static void setAlarmNotification(Context context, Intent intent, long time, int requestId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_ONE_SHOT);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }


    public static void resetAlarm(Context context) {

        // The first launch of the installed version gets the three-day reminder, and later
        // launches get the five-day one.
        if (PreferencesHelper.isFirstInstalled()) {
            resetAlarm(context, 1);
        } else {
            resetAlarm(context, 2);
        }

    }


    /**
     * Any type other than 1 or 2 builds the intent but schedules nothing.
     */
    public static void resetAlarm(Context context, int type) {
        Intent intent = new Intent("com.cyravan.NOTIFICATION_REMIND");
        intent.putExtra("type", type);


        long now = System.currentTimeMillis();

        switch (type) {
            case 1:
                intent.putExtra("title", context.getString(R.string.notification_title_1));
                // Example: called Monday 09:00, three days on is Thursday, so the alarm fires
                // Thursday 12:00.
                setAlarmNotification(context, intent, getNearestClock(now + DAY * 3, 12), 1);
                break;
            case 2:
                // Chooses one of three titles with equal chance.
                int textId = new Random().nextInt(3);
                switch (textId) {
                    case 0:
                        intent.putExtra("title", context.getString(R.string.notification_title_2));
                        break;
                    case 1:
                        intent.putExtra("title", context.getString(R.string.notification_title_3));
                        break;
                    case 2:
                        intent.putExtra("title", context.getString(R.string.notification_title_4));
                        break;
                }
                // Five days ahead at 18:00; for example, a call on Monday 20:00 fires Saturday
                // 18:00.
                setAlarmNotification(context, intent, getNearestClock(now + DAY * 5, 18), 2);
                break;
        }
    }

    /**
     * Keeps the calendar day of time in the default time zone and moves it to hour:00:00, leaving
     * milliseconds as they were; the result is earlier than time when hour is before the input's
     * hour, e.g. 20:30 with hour 12 gives 12:00 the same day.
     */
    private static long getNearestClock(long time, int hour) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

}
