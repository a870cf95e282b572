/*
 * Sets up the app's user database by copying a bundled SQLite file into the databases folder, then
 * merging the rows of each older user database file into it and deleting each older file
 * afterwards. The constructor runs all of this through initDB, so the merge is finished before any
 * caller opens the helper. importDatabase runs first, so the target file exists before the merges.
 * Each copyOldDatabaseTable call then copies exam results, exam details, collected questions, done
 * questions and removed questions from one old file inside a single transaction on the target.
 */
package com.cyravan.superstudent.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.cyravan.superstudent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Passed to SQLiteOpenHelper, but onCreate and onUpgrade are empty, so the version number adds
	 * or changes no tables; the schema comes only from the bundled file.
	 */
	private static final int DB_VERSION = 11;
	public static final String DB_NAME_USER = "jxedt_user.db";
	public static final String DB_NAME_20150527 = "jxedt_user_20150527.db";
	public static final String DB_NAME_20150717 = "jxedt_user_20150717.db";

	/**
	 * Default target file: the bundled resource is copied here, and every old file listed below is
	 * merged into it.
	 */
	public static final String DB_NAME_20151128 = "jxedt_user_20151128.db";
	public static final String DB_NAME_20151103 = "jxedt_user_20151103.db";
	public static final String DB_NAME_20150702 = "jxedt_user_20150702.db";
	public static final String DB_NAME_20150604 = "jxedt_user_20150604.db";
	public static final String DB_NAME_20150616 = "jxedt_user_20150616.db";
	public static final String NEW_DB_NAME_USER = "jxedt_user_new.db";


	private static final String TAG = DatabaseHelper.class.getSimpleName();
	
	/**
	 * Used by initDB and importDatabase for paths and resources, so it is set before initDB runs
	 * in the constructor.
	 */
	private Context mContext;
	
	/**
	 * Opens the DB_NAME_20151128 file at DB_VERSION; the other constructor receives both values
	 * unchanged.
	 */
	public DatabaseHelper(Context context)
	{
		this(context, DB_NAME_20151128, null, DB_VERSION);
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory sf, int version)
	{
		super(context, name, sf, version);
		mContext = context;
		// Runs the import and the merges during construction, so they complete before the first
		// getReadableDatabase or getWritableDatabase call on this helper.
		initDB(sf);
	}

	/**
	 * Empty because the tables already exist in the file that importDatabase copies from the raw
	 * resource.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
	}

	private void initDB(SQLiteDatabase.CursorFactory sf)
	{
		//先导入最新版本的数据库，再把各个旧版本数据库的数据复制过来并删除旧数据库

		String old = "/data" + Environment.getDataDirectory().getAbsolutePath()+"/"+mContext.getPackageName()+"/"+DB_NAME_USER;
		// getDatabasePath resolves each name inside the app's databases folder. The path in old is
		// instead built from the data directory, the package name and DB_NAME_USER.
		String NEW_201504 = mContext.getDatabasePath(NEW_DB_NAME_USER).getAbsolutePath();
		String OLD_201505 = mContext.getDatabasePath(DB_NAME_20150527).getAbsolutePath();
		String OLD_201506 = mContext.getDatabasePath(DB_NAME_20150604).getAbsolutePath();
		String OLD20150616 = mContext.getDatabasePath(DB_NAME_20150616).getAbsolutePath();
		String OLD20150702 = mContext.getDatabasePath(DB_NAME_20150702).getAbsolutePath();
		String OLD20150717 = mContext.getDatabasePath(DB_NAME_20150717).getAbsolutePath();
		String OLD20151103 = mContext.getDatabasePath(DB_NAME_20151103).getAbsolutePath();
		String OLD20151128 = mContext.getDatabasePath(DB_NAME_20151128).getAbsolutePath();

		//最新版本的数据库
		importDatabase(OLD20151128, R.raw.jxedt_user_20151128);
		// Each call does nothing when its old file is absent. Every merged file is deleted
		// afterwards, so on later starts all eight calls find no file and leave the target
		// unchanged.
		copyOldDatabaseTable(OLD20151128, old, sf);
		copyOldDatabaseTable(OLD20151128, NEW_201504, sf);
		copyOldDatabaseTable(OLD20151128, OLD_201505, sf);
		copyOldDatabaseTable(OLD20151128, OLD_201506, sf);
		copyOldDatabaseTable(OLD20151128, OLD20150616, sf);
		copyOldDatabaseTable(OLD20151128, OLD20150702, sf);
		copyOldDatabaseTable(OLD20151128, OLD20150717, sf);
		copyOldDatabaseTable(OLD20151128, OLD20151103, sf);
	}


	/**
	 * 把旧数据库的内容复制到新的数据库，然后删除旧数据库
	 * @param newDbFile 最新的数据库
	 * @param oldDbFile 旧的数据库
	 */
	private void copyOldDatabaseTable(String newDbFile, String oldDbFile, SQLiteDatabase.CursorFactory sf) {
		// Declared outside the try so the catch block can end the transaction and close whichever
		// database was opened.
		SQLiteDatabase dbOld = null;
		SQLiteDatabase dbNew = null;
		try {
			//查询旧的数据库是否存在
			File oldFile = new File(oldDbFile);
			// When the old file does not exist, nothing is opened and neither file is touched.
			if(oldFile.exists()) {
				//old 数据库
				dbOld = SQLiteDatabase.openDatabase(oldDbFile, sf, SQLiteDatabase.OPEN_READONLY); //new 数据库
				dbNew = SQLiteDatabase.openDatabase(newDbFile, sf, SQLiteDatabase.CREATE_IF_NECESSARY);
				//只取最近60次考试成绩
				dbNew.beginTransaction(); //开始事务
				String resultColumns[] = {"id", "score", "use_time", "result_name", "kemu", "car_type", "create_time", "question_count", "right_count", "exam_type"};
				// Takes the newest 60 results by id. Example: old ids 1 to 100 give a cursor
				// holding 100 down to 41.
				Cursor oldCursorExamResult = dbOld.query(false, "exam_result",
						resultColumns,
						null,
						null,
						null,
						null,
						"id desc ",
						"60");
				if (oldCursorExamResult != null) {
					// Walking from the last row back to the first reverses the descending order.
					// In the example it inserts ids 41, 42 … 100 in that order, so the new rows
					// keep their old sequence.
					if (oldCursorExamResult.moveToLast()) {
						do {
							ContentValues valueExamResult = new ContentValues();
							valueExamResult.put("score", oldCursorExamResult.getInt(oldCursorExamResult.getColumnIndex("score")));
							valueExamResult.put("use_time", oldCursorExamResult.getInt(oldCursorExamResult.getColumnIndex("use_time")));
							valueExamResult.put("result_name", oldCursorExamResult.getString(oldCursorExamResult.getColumnIndex("result_name")));
							valueExamResult.put("kemu", oldCursorExamResult.getString(oldCursorExamResult.getColumnIndex("kemu")));
							valueExamResult.put("car_type", oldCursorExamResult.getString(oldCursorExamResult.getColumnIndex("car_type")));
							valueExamResult.put("create_time", oldCursorExamResult.getLong(oldCursorExamResult.getColumnIndex("create_time")));
							valueExamResult.put("question_count", oldCursorExamResult.getInt(oldCursorExamResult.getColumnIndex("question_count")));
							valueExamResult.put("right_count", oldCursorExamResult.getInt(oldCursorExamResult.getColumnIndex("right_count")));
							valueExamResult.put("exam_type", oldCursorExamResult.getString(oldCursorExamResult.getColumnIndex("exam_type")));


							//写入成绩后，用新的id复制该次考试的答题详情
							int oldId = oldCursorExamResult.getInt(oldCursorExamResult.getColumnIndex("id"));
							// The row id returned here replaces the old id as exam_id in the
							// copied detail rows, because the new table assigns its own ids.
							long id = dbNew.insert("exam_result", null, valueExamResult);

							// The filter is built from the integer oldId, and rows are read in id
							// order, so the answers keep their original order.
							Cursor oldCursorExamDetail = dbOld.query(false, "exam_detail",
									new String[]{"my_answer", "question_id", "car_type", "kemu_type"},
									"exam_id = " + oldId,
									null,
									null,
									null,
									"id",
									null);
							if (oldCursorExamDetail != null) {
								try {
									while (oldCursorExamDetail.moveToNext()) {
										ContentValues valueExamDetail = new ContentValues();
										valueExamDetail.put("exam_id", id);
										valueExamDetail.put("my_answer", oldCursorExamDetail.getString(oldCursorExamDetail.getColumnIndex("my_answer")));
										valueExamDetail.put("question_id", oldCursorExamDetail.getInt(oldCursorExamDetail.getColumnIndex("question_id")));
										valueExamDetail.put("car_type", oldCursorExamDetail.getInt(oldCursorExamDetail.getColumnIndex("car_type")));
										valueExamDetail.put("kemu_type", oldCursorExamDetail.getInt(oldCursorExamDetail.getColumnIndex("kemu_type")));
										dbNew.insert("exam_detail", null, valueExamDetail);
									}
								} finally {
									oldCursorExamDetail.close();
								}
							}

						} while (oldCursorExamResult.moveToPrevious());
					}

					oldCursorExamResult.close();
				}
				//test_collect
				Cursor oldCursorCollect = dbOld.query(false, "test_collect",
						new String[]{"*"},
						null,
						null,
						null,
						null,
						"question_id",
						null);
				if (oldCursorCollect != null) {
					try {
						while (oldCursorCollect.moveToNext()) {
							ContentValues valueCollect = new ContentValues();
							valueCollect.put("question_id", oldCursorCollect.getInt(oldCursorCollect.getColumnIndex("question_id")));
							valueCollect.put("create_time", oldCursorCollect.getLong(oldCursorCollect.getColumnIndex("create_time")));
							valueCollect.put("car_type", oldCursorCollect.getInt(oldCursorCollect.getColumnIndex("car_type")));
							valueCollect.put("kemu", oldCursorCollect.getInt(oldCursorCollect.getColumnIndex("kemu")));
							// getColumnIndex returns -1 when an older file lacks the column; the
							// copied row then gets 0. For example, a file without upload_flag
							// yields upload_flag = 0.
							if (oldCursorCollect.getColumnIndex("modify_flag") >= 0)
								valueCollect.put("modify_flag", oldCursorCollect.getInt(oldCursorCollect.getColumnIndex("modify_flag")));
							else valueCollect.put("modify_flag", 0);
							if (oldCursorCollect.getColumnIndex("upload_flag") >= 0)
								valueCollect.put("upload_flag", oldCursorCollect.getInt(oldCursorCollect.getColumnIndex("upload_flag")));
							else valueCollect.put("upload_flag", 0);
							dbNew.insert("test_collect", null, valueCollect);
						}
					} finally {
						oldCursorCollect.close();
					}
				}
				//test_do
				Cursor oldCursorDo = dbOld.query(false, "test_do",
						new String[]{"*"},
						null,
						null,
						null,
						null,
						"question_id",
						null);
				if (oldCursorDo != null) {
					try {
						while (oldCursorDo.moveToNext()) {
							ContentValues valueDo = new ContentValues();
							valueDo.put("question_id", oldCursorDo.getInt(oldCursorDo.getColumnIndex("question_id")));
							valueDo.put("is_wrong", oldCursorDo.getInt(oldCursorDo.getColumnIndex("is_wrong")));
							valueDo.put("my_answer", oldCursorDo.getString(oldCursorDo.getColumnIndex("my_answer")));
							valueDo.put("true_answer", oldCursorDo.getString(oldCursorDo.getColumnIndex("true_answer")));
							valueDo.put("car_type", oldCursorDo.getInt(oldCursorDo.getColumnIndex("car_type")));
							valueDo.put("kemu", oldCursorDo.getInt(oldCursorDo.getColumnIndex("kemu")));
							valueDo.put("update_time", oldCursorDo.getLong(oldCursorDo.getColumnIndex("update_time")));
							valueDo.put("create_time", oldCursorDo.getLong(oldCursorDo.getColumnIndex("create_time")));
							valueDo.put("wrong_count", oldCursorDo.getInt(oldCursorDo.getColumnIndex("wrong_count")));

							if (oldCursorCollect != null) {
								// As in test_collect, a missing flag column (index -1) is written
								// as 0.
								if (oldCursorDo.getColumnIndex("modify_flag") >= 0)
									valueDo.put("modify_flag", oldCursorDo.getInt(oldCursorDo.getColumnIndex("modify_flag")));
								else valueDo.put("modify_flag", 0);
							}

							if (oldCursorCollect != null) {
								if (oldCursorDo.getColumnIndex("upload_flag") >= 0)
									valueDo.put("upload_flag", oldCursorDo.getInt(oldCursorDo.getColumnIndex("upload_flag")));
								else valueDo.put("upload_flag", 0);
							}

							dbNew.insert("test_do", null, valueDo);
						}
					} finally {
						oldCursorDo.close();
					}
				}
				//test_remove
				Cursor oldCursorRemove = dbOld.query(false, "test_remove",
						new String[]{"test_id", "add_time", "car_type", "kemu_type"},
						null,
						null,
						null,
						null,
						"test_id",
						null);
				if (oldCursorRemove != null) {
					try {
						while (oldCursorRemove.moveToNext()) {
							ContentValues valueRemove = new ContentValues();
							valueRemove.put("test_id", oldCursorRemove.getInt(oldCursorRemove.getColumnIndex("test_id")));
							valueRemove.put("add_time", oldCursorRemove.getLong(oldCursorRemove.getColumnIndex("add_time")));
							valueRemove.put("car_type", oldCursorRemove.getInt(oldCursorRemove.getColumnIndex("car_type")));
							valueRemove.put("kemu_type", oldCursorRemove.getInt(oldCursorRemove.getColumnIndex("kemu_type")));
							dbNew.insert("test_remove", null, valueRemove);
						}
					} finally {
						oldCursorRemove.close();
					}
				}
				// Marks the transaction so that endTransaction commits it; without this call
				// endTransaction would roll back every insert from this file.
				dbNew.setTransactionSuccessful();
				dbNew.endTransaction();
				// The old database is closed before its file is deleted.
				dbOld.close();

				//删除old
				new File(oldDbFile).delete();
				// The old file's rollback journal is removed with it, so no stray journal is left
				// next to a missing database.
				File file = new File(oldDbFile+"-journal");
				if(file.exists()){
					file.delete();
				}
				dbNew.close();
			}


		} catch (Exception e) {
			// The rows copied so far are rolled back and both files closed, so the new file is
			// free for the next merge.
			if (dbNew != null) {
				if (dbNew.inTransaction()) {
					dbNew.endTransaction();
				}
				dbNew.close();
			}
			if (dbOld != null) {
				dbOld.close();
			}
			// The old file and its journal are deleted here too, so a file that fails to merge is
			// not read again on a later start.
			File file = new File(oldDbFile);
			if(file.exists()){
				file.delete();
			}
			file = new File(oldDbFile+"-journal");
			if(file.exists()){
				file.delete();
			}
		}
	}

	/**
	 * Size in bytes of each chunk read from the raw resource during the copy.
	 */
	private final int BUFFER_SIZE = 400000;
	private void importDatabase(String dbfile, int dbId) {
		Log.d(TAG, "importDatabaseing");

		//查询是否已经存在数据库
		File file =new  File(dbfile);
		// An existing target file is never overwritten, so the bundled resource is copied only on
		// the first run, or after the file has been removed.
		if(file.exists()){
			return;
		}


		InputStream in = null;
		FileOutputStream out = null;

		try {
			in = mContext.getResources().openRawResource(dbId);
			File dir = new File(dbfile);
			// Creates the databases folder if needed, because FileOutputStream does not create
			// missing parent folders.
			if (!dir.getParentFile().exists()) {
				dir.getParentFile().mkdirs();
			}

			out = new FileOutputStream(dbfile);

			byte[] buffer = new byte[BUFFER_SIZE];

			int count = 0;
			// read returns -1 at the end of the stream, which ends the loop. Each pass writes only
			// the count bytes actually read, so a short last chunk is not padded.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}

			out.flush();
			Log.d(TAG, "importDatabase");
		} catch (IOException e) {
			e.printStackTrace();
			// A part-copied file is removed, so the next start imports the bundled file again.
			file.delete();
		} finally {
			// Both streams are closed in one try block, so an IOException from in.close() skips
			// out.close().
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
