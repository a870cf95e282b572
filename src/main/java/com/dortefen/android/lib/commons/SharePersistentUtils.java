/*
 * Reads and writes string preferences through a content provider addressed by an authority, so
 * every process sees the same values. init may replace the default authority and must run before
 * the first get or save, because each call builds its URI from the current authority.
 */
package com.dortefen.android.lib.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Preferences shared by all processes, through SharedPreferencesProvider.
 */
public class SharePersistentUtils {
    private static String sAuthority = LibConstant.PreferencesCP.AUTHORITY;

    public static void init(String authority) {
        sAuthority = authority;
    }

    private static Uri uri() {
        return Uri.parse("content://" + sAuthority + "/" + LibConstant.PreferencesCP.TYPE_STRING);
    }

    public static String getString(Context ctx, String key) {
        // The key travels as the first projection column, and the answer is read from column 0 of
        // the first row.
        Cursor cursor = ctx.getContentResolver().query(uri(), new String[]{key, null}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void saveString(Context ctx, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(LibConstant.PreferencesCP.KEY, key);
        values.put(LibConstant.PreferencesCP.VALUE_STRING, value);
        // Key and value go together in one ContentValues through update, with no selection.
        ctx.getContentResolver().update(uri(), values, null, null);
    }
}
