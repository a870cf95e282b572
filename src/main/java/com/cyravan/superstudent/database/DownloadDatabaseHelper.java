/*
 * Stores download progress per URL in one SQLite table (bytes done, total size, local path and
 * state) and copies those rows back onto HomeVideoItem objects. A single process-wide instance
 * opens a writable database in its constructor, and every method shares that connection.
 * saveDownloadUrl writes by trying an update keyed on the URL and inserting when no row changed.
 * getHomeVideoItemByUrl reads one item and updateHomeVedio reads a batch; both reset progress to
 * zero and the state to STATUS_NONE when neither the path nor the path with ".tmp" appended exists
 * on disk.
 */
package com.cyravan.superstudent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.video.HomeVideoItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 2;
    /**
     * The state column is created here for new installs and added by onUpgrade for version-1
     * databases, so both paths end with the same columns.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE "
            + Field.DownloadTable.TABLE_NAME
            + "(" + Field.DownloadTable.ID + " integer PRIMARY KEY autoincrement,"
            + Field.DownloadTable.URL + " TEXT ,"
            + Field.DownloadTable.CURRENT + " INT ,"
            + Field.DownloadTable.TOTAL + " INT ,"
            + Field.DownloadTable.PATH + " TEXT ,"
            + Field.DownloadTable.STATE + "  INT )";
    /**
     * These are positions within projection, not table column numbers: _id is not projected, so
     * index 0 is current. Reordering projection means changing these constants too.
     */
    private static final int INDEX_CURRENT = 0;
    private static final int INDEX_TOTAL = 1;
    private static final int INDEX_PATH = 2;
    private static final int INDEX_URL = 3;
    private static final int INDEX_STATE = 4;


    /**
     * Opened once in the constructor and kept for the lifetime of the singleton.
     */
    private SQLiteDatabase mDb;
    private Context mContext;
    private static DownloadDatabaseHelper mInstance;
    private String[] projection = {Field.DownloadTable.CURRENT, Field.DownloadTable.TOTAL, Field.DownloadTable.PATH, Field.DownloadTable.URL,
            Field.DownloadTable.STATE};

    private DownloadDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // Opening the database here makes SQLiteOpenHelper run onCreate or onUpgrade at once, so
        // the schema is ready before any other method touches mDb.
        mDb = getWritableDatabase();
    }

    /**
     * Synchronized so two threads cannot build two helpers. Keeping the application context avoids
     * holding on to whatever activity made the first call.
     */
    public final static synchronized DownloadDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DownloadDatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from version 1 first deletes every row and then adds the state column, so no
        // existing row is left without a state. Example: oldVersion 1 to newVersion 2 runs both
        // statements; a database already at 2 never gets here.
        if (oldVersion <= 1) {
            db.execSQL("DELETE FROM " + Field.DownloadTable.TABLE_NAME);
            db.execSQL("ALTER TABLE " + Field.DownloadTable.TABLE_NAME + " add state INT");
        }
    }

    /**
     * Note that total comes before current in the argument list, the reverse of the column order.
     * Example: the first call for a URL updates 0 rows and inserts one; later calls for the same
     * URL update it in place.
     */
    public void saveDownloadUrl(String url, long total, long current,
                                String path, int state) {
        ContentValues cv = new ContentValues();
        cv.put(Field.DownloadTable.CURRENT, current);
        cv.put(Field.DownloadTable.TOTAL, total);
        cv.put(Field.DownloadTable.URL, url);
        cv.put(Field.DownloadTable.PATH, path);
        cv.put(Field.DownloadTable.STATE, state);
        int rows = mDb.update(Field.DownloadTable.TABLE_NAME, cv,
                Field.DownloadTable.URL + "=?", new String[]{url});
        if (rows == 0) {
            mDb.insert(Field.DownloadTable.TABLE_NAME, null, cv);

        }
    }

    public void deleteHomeVideoItemByUrl(String url) {
        // Removes every row with this URL. An exception thrown by the delete is caught, and the
        // method returns normally.
        try {
            mDb.delete(Field.DownloadTable.TABLE_NAME, Field.DownloadTable.URL + "=?", new String[]{url});
        }catch (Exception e){}
    }


    /**
     * Returns null when no row matches. Otherwise it builds a fresh item from the first matching
     * row only, and sets no URL on it.
     */
    public HomeVideoItem getHomeVideoItemByUrl(String url) {
        HomeVideoItem videoItem;
        Cursor cursor = null;
        try {
            cursor = mDb.query(Field.DownloadTable.TABLE_NAME,
                    projection, Field.DownloadTable.URL + "=?",
                    new String[]{url}, null, null, null);
            // getCount is checked before moveToFirst, so a query with no match never reads from an
            // empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                videoItem = new HomeVideoItem();
                long current = cursor.getLong(INDEX_CURRENT);
                long total = cursor.getLong(INDEX_TOTAL);
                String path = cursor.getString(INDEX_PATH);
                videoItem.setCurrent(current);
                videoItem.setTotal(total);
                videoItem.setPath(path);
                videoItem.setState(cursor.getInt(INDEX_STATE));
                // neither the partial nor the finished file exists any more: reset
                if (!new File(videoItem.getPath() + ".tmp").exists() && !new File(videoItem.getPath()).exists()) {
                    videoItem.setCurrent(0);
                    videoItem.setState(FileDownHandler.STATUS_NONE);
                }
            } else {
                videoItem = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoItem;
    }

    /**
     * Fills progress into the given items in place, using one query for the whole list. Items that
     * have no row are left untouched. An empty or null list returns before any query runs.
     */
    public void updateHomeVedio(List<HomeVideoItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String[] urls = new String[list.size()];
        Cursor cursor = null;
        // Maps each URL to its item. If two items share a URL, the later one wins and only it gets
        // updated.
        HashMap<String, HomeVideoItem> map = new HashMap<String, HomeVideoItem>();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (buffer.length() > 0) {
                buffer.append(" OR ");
            }
            // getUrl is called once per item. The same string serves as the bind argument and the
            // map key, so the stored url must match it exactly for the lookup below to find the
            // item.
            urls[i] = list.get(i).getUrl(mContext);
            map.put(urls[i], list.get(i));
            // This adds one placeholder per item joined by OR. For 3 items the clause is "url=?
            // OR url=?  OR url=? ", with a urls array of length 3.
            buffer.append(Field.DownloadTable.URL).append("=? ");

        }
        try {
            cursor = mDb.query(Field.DownloadTable.TABLE_NAME, projection,
                    buffer.toString(), urls, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // The url column is read back because rows come out in database order, not list
                // order, and the URL is the only way to find the matching item.
                String url = cursor.getString(INDEX_URL);
                HomeVideoItem videoItem = map.get(url);
                long current = cursor.getLong(INDEX_CURRENT);
                long total = cursor.getLong(INDEX_TOTAL);
                videoItem.setCurrent(current);
                videoItem.setTotal(total);
                videoItem.setState(cursor.getInt(INDEX_STATE));
                videoItem.setPath(cursor.getString(INDEX_PATH));
                Log.i("taozui", "item = " + videoItem.getUrl(App.getInstance()));
                Log.i("taozui", cursor.getString(INDEX_PATH) + " " + cursor.getString(INDEX_URL));
                // This is the same disk check as the single-item read, so batch and single lookups
                // report a deleted file the same way.
                if (!new File(videoItem.getPath() + ".tmp").exists() && !new File(videoItem.getPath()).exists()) {
                    videoItem.setCurrent(0);
                    videoItem.setState(FileDownHandler.STATUS_NONE);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
