/*
 * Extends App so that each test starts with fresh singletons and empty SD card folders before
 * App's own start-up runs. The static block decides once per JVM which folders may be removed.
 * onCreate empties those folders, nulls the singleton fields, runs App.onCreate and then binds the
 * service.
 */
package com.cyravan.superstudent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * App as each test's process starts it: Robolectric keeps static fields from one test to the next
 * in the same JVM, where Android would start a new process, so the app's singletons start anew.
 * The device's SD card folders that Tools tries for videos are this machine's own folders here:
 * those that the run makes are removed before each test and when the run ends. The host's binding
 * to DownloadService is set up for each test, as the system would offer it.
 */
public class TestApp extends App {
    private static final List<File> DEVICE_DIRS = new ArrayList<>();

    static {
        // Only folders that are missing when the class loads are recorded, so folders that already
        // existed on this machine are never deleted.
        for (String dir : new String[]{"/mnt/sdcard2", "/mnt/extSdCard", "/storage/extSdCard", "/storage/sdcard1",
                "/storage/sdcard0"}) {
            if (!new File(dir).exists()) {
                DEVICE_DIRS.add(new File(dir));
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(TestApp::removeDeviceDirs));
    }

    private static void removeDeviceDirs() {
        for (File dir : DEVICE_DIRS) {
            delete(dir);
        }
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static final String[] SINGLETONS = {
            "com.cyravan.superstudent.manager.AccountManager", "com.cyravan.superstudent.manager.CoachManager",
            "com.cyravan.superstudent.manager.BannerManager", "com.cyravan.superstudent.manager.SyncResultManager",
            "com.cyravan.superstudent.manager.SettingManager", "com.cyravan.superstudent.manager.NetworkManager",
            "com.cyravan.superstudent.common.NewFeatureShowInstance",
            "com.cyravan.superstudent.database.DownloadDatabaseHelper"};

    @Override
    public void onCreate() {
        removeDeviceDirs();
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    // Only static fields whose declared type is exactly the listed class are
                    // cleared; fields of any other type keep their values.
                    if (field.getType().getName().equals(name) && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A listed class that cannot be found makes App creation fail, rather than letting the
            // test run with an old instance.
            throw new IllegalStateException(e);
        }
        // The reset comes before super.onCreate so that App's start-up builds new instances, and
        // the binding comes last, once App is set up.
        super.onCreate();
        AppHost.bindServices(this);
    }
}
