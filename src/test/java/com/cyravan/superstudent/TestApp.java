package com.cyravan.superstudent;

import java.lang.reflect.Field;

/**
 * App as each test's process starts it: Robolectric keeps static fields from one test to the next
 * in the same JVM, where Android would start a new process, so the app's singletons start anew.
 */
public class TestApp extends App {
    private static final String[] SINGLETONS = {
            "com.cyravan.superstudent.manager.AccountManager", "com.cyravan.superstudent.manager.CoachManager",
            "com.cyravan.superstudent.manager.BannerManager", "com.cyravan.superstudent.manager.SyncResultManager",
            "com.cyravan.superstudent.manager.SettingManager", "com.cyravan.superstudent.manager.NetworkManager",
            "com.cyravan.superstudent.common.NewFeatureShowInstance",
            "com.cyravan.superstudent.database.DownloadDatabaseHelper"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (field.getType().getName().equals(name) && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
