/*
 * Checks that DatabaseHelper's merge of old user database files continues past a file that lacks
 * the expected tables. The test builds a broken file and an older-named file, copied from a raw
 * resource, that holds one favourite row. It then constructs the helper and expects both files to
 * be gone and the row to be readable through the content provider.
 */
package com.cyravan.superstudent.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyravan.superstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aBrokenOldFileDoesNotKeepTheNextOneFromMerging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An old file without the user tables, and a later one holding a favourite question.
        File broken = app.getDatabasePath(DatabaseHelper.NEW_DB_NAME_USER);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(broken, null);
        db.execSQL("create table notes (id integer)");
        db.close();
        File old = app.getDatabasePath(DatabaseHelper.DB_NAME_20151103);
        // Both streams close before SQLite opens the copy, so the file is complete when it is
        // opened.
        try (InputStream in = app.getResources().openRawResource(R.raw.jxedt_user_20151128);
             FileOutputStream out = new FileOutputStream(old)) {
            out.write(in.readAllBytes());
        }
        db = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("insert into test_collect (question_id, create_time, car_type, kemu) values (7, 1, 0, 1)");
        db.close();

        // Constructing the helper alone performs the merge; no further call is made before the
        // assertions.
        new DatabaseHelper(app);

        // Both old files must have been removed, the broken one included.
        assertFalse(broken.exists() || old.exists());
        try (Cursor merged = app.getContentResolver().query(Field.Collection.CONTENT_URI, null,
                "question_id=?", new String[]{"7"}, null)) {
            assertEquals(1, merged.getCount());
        }
    }
}
