/*
 * Serves the app's question, chapter, exam and answer data from the SQLite database that
 * DatabaseHelper opens, through Android's content provider interface. A static UriMatcher maps
 * each path under Field.AUTHORITY to an integer code. query, insert, bulkInsert, update and delete
 * switch on that code to pick a table, and for derived paths query calls helpers that read
 * kemuType and carType from the URI's query parameters and get a table name from Field or Tool.
 * The exam helpers build SQL with SQLiteQueryBuilder, ordering by RANDOM() and limiting to a count
 * from Tool. Writes are synchronized on the provider and run in transactions, and applyBatch wraps
 * a whole batch in one.
 */
package com.cyravan.superstudent.dao;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import com.cyravan.superstudent.util.Tool;

import java.util.ArrayList;

public class DataProvider extends ContentProvider {

	private static final String TAG = "DataProvider";
	/**
	 * Shared by every instance and filled once in the static block below. match returns
	 * UriMatcher.NO_MATCH for any path not registered, and no switch has a case for that. Such a
	 * URI makes query return null, insert return the URI with 0 appended, and bulkInsert, update
	 * and delete return 0.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Built in onCreate and used by every operation. Each call asks it for the writable database,
	 * so reads and writes go through the same helper.
	 */
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Codes returned by uriMatcher.match. They must stay distinct, because the switches in query
	 * and in the write methods rely on them alone to choose a table or helper.
	 */
	private static final int ITEM_CHAPTER = 1;
	private static final int ITEM_QUESTION = 2;
	private static final int ITEM_EXAM_RESULT = 3;
	private static final int ITEM_COLLECTION = 4;
	private static final int ITEM_REMOVE = 5;
	private static final int ITEM_EXAM_DETAIL = 6;
	private static final int ITEM_ANSWER = 7;
	private static final int ITEM_CHAPTER_COUNT = 8;
	private static final int ITEM_QUESTION_LIST = 9;
	private static final int ITEM_EXAM_LIST = 10;
	private static final int ITEM_EXAM_QUESTIONS = 11;
	private static final int ITEM_QUICK_EXAM_QUESTIONS = 12;
	private static final int ITEM_CHAPTER_ERROR_COUNT = 13;
	private static final int ITEM_CHAPTER_COLLECTION_COUNT = 14;
	private static final int ITEM_CHAPTER_REMOVE_COUNT = 15;
	private static final int ITEM_EXAM_HISTORY_QUESTION = 16;
	private static final int ITEM_QUESTIONS_WIDTH_REMOVE = 17;
	private static final int ITEM_SPECIAL_QUESTION_LIST = 18;
	private static final int ITEM_VIP_EXPERT = 19;
	private static final int ITEM_EXPERT_PROGRESS = 20;

	/**
	 * Holds the provider's context from onCreate, which is passed on to the DatabaseHelper.
	 */
	private Context mContext;

	/**
	 * Registered for the AllTable path, but no switch in this class has a case for it, so such
	 * URIs get the same results as an unknown path.
	 */
	private static final int ITEM_UPDATE_DATABASE_SERVER = 100;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(Field.AUTHORITY, "Chapter", ITEM_CHAPTER);
		uriMatcher.addURI(Field.AUTHORITY, "Question", ITEM_QUESTION);
		uriMatcher.addURI(Field.AUTHORITY, "ExamResult",
				ITEM_EXAM_RESULT);
		uriMatcher.addURI(Field.AUTHORITY, "Collection", ITEM_COLLECTION);
		uriMatcher.addURI(Field.AUTHORITY, "Remove", ITEM_REMOVE);
		uriMatcher.addURI(Field.AUTHORITY, "ExamDetail",
				ITEM_EXAM_DETAIL);
		uriMatcher.addURI(Field.AUTHORITY, "Answer", ITEM_ANSWER);
		uriMatcher.addURI(Field.AUTHORITY, "ChapterCount",
				ITEM_CHAPTER_COUNT);
		uriMatcher.addURI(Field.AUTHORITY, "QuestionList",
				ITEM_QUESTION_LIST);
		uriMatcher.addURI(Field.AUTHORITY, "ExamList", ITEM_EXAM_LIST);
		// The # wildcard matches one numeric segment. The exam helpers read it back with
		// ContentUris.parseId as the test type, so ExamQuestions/2 gives 2.
		uriMatcher.addURI(Field.AUTHORITY, "ExamQuestions/#",
				ITEM_EXAM_QUESTIONS);
		uriMatcher.addURI(Field.AUTHORITY, "ExamQuickQuestions/#",
				ITEM_QUICK_EXAM_QUESTIONS);
		uriMatcher.addURI(Field.AUTHORITY, "ExamHistoryQuestion",
				ITEM_EXAM_HISTORY_QUESTION);
		uriMatcher
				.addURI(Field.AUTHORITY, "ChapterErrorCount",
						ITEM_CHAPTER_ERROR_COUNT);
		uriMatcher.addURI(Field.AUTHORITY, 
				"ChapterCollectionCount",
				ITEM_CHAPTER_COLLECTION_COUNT);
		uriMatcher
				.addURI(Field.AUTHORITY, "ChapterRemoveCount",
						ITEM_CHAPTER_REMOVE_COUNT);
		uriMatcher.addURI(Field.AUTHORITY,"QuestionWidthRemove",ITEM_QUESTIONS_WIDTH_REMOVE);
		uriMatcher.addURI(Field.AUTHORITY,"SpecialQuestionList",ITEM_SPECIAL_QUESTION_LIST);


		uriMatcher.addURI(Field.AUTHORITY, "AllTable",
				ITEM_UPDATE_DATABASE_SERVER);

		// VipExpert is matched but not handled by any switch, so it behaves like an unknown path.
		// ExpertProgress is handled in query and in every write method.
		uriMatcher.addURI(Field.AUTHORITY, "VipExpert",ITEM_VIP_EXPERT);
		uriMatcher.addURI(Field.AUTHORITY,"ExpertProgress",ITEM_EXPERT_PROGRESS);

	}

	@Override
	public boolean onCreate() {
		mContext = getContext();
		// Every other method dereferences mDatabaseHelper, so they all depend on onCreate having
		// run first; the framework calls it before dispatching any request.
		mDatabaseHelper = new DatabaseHelper(mContext);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A writable handle is taken even though this method only reads. query is not
		// synchronized, unlike the write methods below.
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		Cursor c = null;
		switch (uriMatcher.match(uri)) {
		case ITEM_CHAPTER:
			c = db.query("Chapter", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case ITEM_QUESTION:
			c = db.query("web_note", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case ITEM_EXAM_RESULT:
			c = db.query("exam_result", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case ITEM_COLLECTION:
			c = db.query("test_collect", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case ITEM_REMOVE:
			c = db.query("test_remove", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case ITEM_EXAM_DETAIL:
			c = db.query("exam_detail", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case ITEM_ANSWER:
			c = db.query("test_do", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case ITEM_CHAPTER_COUNT:
			c = queryChapterCount(db, uri, projection, selection, selectionArgs,
					sortOrder);
			break;
		case ITEM_QUESTION_LIST:
			c = queryQuestionsByChapterIdHistory(db, uri, projection,
					selection, selectionArgs, sortOrder);
			break;
		// ExamList reads exam_result exactly as ExamResult does; the two paths differ only in
		// name.
		case ITEM_EXAM_LIST:
			c = db.query("exam_result", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case ITEM_EXAM_QUESTIONS:
			c = queryExamQuestions(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_QUICK_EXAM_QUESTIONS:
			c = queryQuickExamQuestions(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_CHAPTER_ERROR_COUNT:
			c = queryChapterErrorCount(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_CHAPTER_COLLECTION_COUNT:
			c = queryChapterCollectionCount(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_CHAPTER_REMOVE_COUNT:
			c = queryChapterRemoveCount(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_EXAM_HISTORY_QUESTION:
			c = queryExamHistoryQuestion(db, uri, projection, selection,
					selectionArgs, sortOrder);
			break;
		case ITEM_QUESTIONS_WIDTH_REMOVE:
			c = queryQuestionsWidthRemove(db, uri, projection, selection,
					selectionArgs, sortOrder);

			break;
		case ITEM_SPECIAL_QUESTION_LIST:
			// Only the URI's kemuType and carType parameters are used here. The caller's
			// projection, selection, selectionArgs and sortOrder are ignored for this path.
			c =querySpecialQuestionList(db,uri);
			break;
		case ITEM_EXPERT_PROGRESS:
			c =db.query("expert_progress", projection,selection,selectionArgs,null,null,sortOrder);
			break;
		}
		return c;
	}

	/**
	 * Counts web_note rows whose keywords contain each of fourteen fixed terms and returns one row
	 * per term, with the count in counts and the term in moretype. Every subquery gets the same
	 * extra filter text, and UNION ALL keeps the rows in the order they are written.
	 */
	private Cursor querySpecialQuestionList(SQLiteDatabase db,Uri uri) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		// Default filter used when kemuType is neither 1 nor 4. The condition is always false, so
		// every term then counts 0.
		String sql=" and 1=2 ";
		// Integer.parseInt throws NumberFormatException if a parameter is missing or not a number,
		// and the exception propagates to the caller. The same holds in every helper that reads
		// these two parameters.
		int kemuType=Integer.parseInt(strKemuType);
		int carType=Integer.parseInt(strCarType);
		switch (kemuType){
			case 1:
				// carType indexes the filter arrays directly, so a value outside their bounds
				// throws ArrayIndexOutOfBoundsException.
				sql=SQL.sqlSpecialTitle1[carType];
				break;
			case 4:
				sql=SQL.sqlSpecialTitle4[carType];
				break;
		}

		// In a UNION ALL, column names come from the first SELECT, which is why only that branch
		// aliases the count as counts. The later branches only need the same column order.
		StringBuilder sb = new StringBuilder();
		//时间
		sb.append("select count(1) as counts ,'时间' as moretype from web_note where keywords like '%时间%'  ").append(sql).
				append("   UNION ALL ");

		//距离
		sb.append("select count(1),'距离' as moretype from web_note where keywords like '%距离%'   ").append(sql).
				append("    UNION ALL  ");

		//罚款
		sb.append("select count(1),'罚款' as moretype from web_note where keywords like '%罚款%'   ").append(sql).
				append("    UNION ALL  ");
		//速度
		sb.append("select count(1),'速度' as moretype from web_note where keywords like '%速度%'   ").append(sql).
				append("    UNION ALL  ");
		//标线
		sb.append("select count(1),'标线' as moretype from web_note where keywords like '%标线%'   ").append(sql).
				append("    UNION ALL  ");
		//标志
		sb.append("select count(1),'标志' as moretype from web_note where keywords like '%标志%'   ").append(sql).
				append("    UNION ALL  ");
		//手势
		sb.append("select count(1),'手势' as moretype from web_note where keywords like '%手势%'   ").append(sql).
				append("    UNION ALL  ");
		//信号灯
		sb.append("select count(1),'信号灯' as moretype from web_note where keywords like '%信号灯%'   ").append(sql).
				append("    UNION ALL  ");
		//记分
		sb.append("select count(1),'记分' as moretype from web_note where keywords like '%记分%'   ").append(sql).
				append("    UNION ALL  ");
		//酒驾
		sb.append("select count(1),'酒驾' as moretype from web_note where keywords like '%酒驾%'   ").append(sql).
				append("    UNION ALL  ");
		//灯光
		sb.append("select count(1),'灯光' as moretype from web_note where keywords like '%灯光%'   ").append(sql).
				append("    UNION ALL  ");
		//仪表
		sb.append("select count(1),'仪表' as moretype from web_note where keywords like '%仪表%'   ").append(sql).
				append("    UNION ALL  ");
		//装置
		sb.append("select count(1),'装置' as moretype from web_note where keywords like '%装置%'   ").append(sql).
				append("    UNION ALL  ");
		//路况
		sb.append("select count(1),'路况' as moretype from web_note where keywords like '%路况%'   ").append(sql).append("   ");
		String sqlString=sb.toString();
		// Removes this placeholder token wherever it appears in the assembled text, including
		// inside the filters taken from SQL, so the statement runs with nothing in its place.
		sqlString=sqlString.replace("{$remove_kemu_type_where$}","");
		// No arguments are bound. Every value is already part of the SQL text.
		return db.rawQuery(sqlString, null);
	}

	/**
	 * Reads the source that Field.ChapterCount names for this car and subject pair. The caller's
	 * projection, selection, selectionArgs and sortOrder pass to db.query unchanged, so, unlike
	 * the raw-SQL helpers, ? placeholders in the selection are bound here.
	 */
	private Cursor queryChapterRemoveCount(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table =Field.ChapterCount.getChapterRemoveTable(carType, kemuType);
		return db.query(table, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Same flow as queryChapterRemoveCount, with the source name taken from
	 * getChapterCollectionTable.
	 */
	private Cursor queryChapterCollectionCount(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table =Field.ChapterCount.getChapterCollectionTable(carType, kemuType);
		return db.query(table, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Same flow as queryChapterRemoveCount, with the source name taken from getChapterErrorTable.
	 */
	private Cursor queryChapterErrorCount(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table =Field.ChapterCount.getChapterErrorTable(carType, kemuType);
		return db.query(table, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Same flow as the other count helpers, with the source name taken from getChapterTable.
	 */
	private Cursor queryChapterCount(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table = Field.ChapterCount.getChapterTable(carType, kemuType);
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	/**
	 * 组成模拟考试sql语句
	 */
	@SuppressLint("NewApi")
	private Cursor queryExamQuestions(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table = Field.QuestionQuery.getQuestionQueryTable(
				carType, kemuType);
		// The subject filter is built by concatenating the parsed int. appendWhere places it
		// first, and buildQuery joins it to any caller selection as (kemu filter) AND (selection).
		String where = "web_note.kemu = " + kemuType;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		qb.appendWhere(where);
		// parseId reads the last path segment, which the matcher's # already requires to be
		// numeric. The cast keeps only the low 32 bits of the long.
		int testType = (int) ContentUris.parseId(uri);
		// Example: if Tool returns 100 for this car type, subject and test type, strCount is
		// "100". The built SQL then ends in ORDER BY RANDOM() LIMIT 100, giving a fresh random set
		// of 100 rows on each call. The caller's sortOrder is never used.
		final String strCount = "" + Tool.getExamQuestionCount(carType, kemuType, testType + "");
		String sql = null;
		// The older buildQuery overload takes selectionArgs and the newer one does not. In both
		// branches the arguments never reach the database, because rawQuery below receives null.
		// The selection must therefore hold its values inline rather than as ? placeholders.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sql = qb.buildQuery(projection, selection, selectionArgs, null,
					null, " RANDOM() ", strCount);
		} else {
			sql = qb.buildQuery(projection, selection, null, null,
					" RANDOM() ", strCount);
		}
		return db.rawQuery(sql, null);
	}

	/**
	 * 组成快速模拟考试sql语句
	 */
	@SuppressLint("NewApi")
	private Cursor queryQuickExamQuestions(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Follows the same steps as queryExamQuestions. Only the row limit differs, taken from
		// Tool.getExamQuickQuestionCount instead.
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table = Field.QuestionQuery.getQuestionQueryTable(
				carType, kemuType);
		String where = "web_note.kemu = " + kemuType;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		qb.appendWhere(where);
		int testType = (int) ContentUris.parseId(uri);
		final String strCount = ""
				+ Tool.getExamQuickQuestionCount(carType, kemuType, testType + "");
		String sql = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sql = qb.buildQuery(projection, selection, selectionArgs, null,
					null, " RANDOM() ", strCount);
		} else {
			sql = qb.buildQuery(projection, selection, null, null,
					" RANDOM() ", strCount);
		}
		return db.rawQuery(sql, null);
	}

	/**
	 * 组成题目列表sql语句，排除已移除的题目
	 */
	@SuppressLint("NewApi")
	private Cursor queryQuestionsByChapterIdHistory(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table = Field.QuestionQuery.getQuestionQueryTable(
				carType, kemuType);

		// The filter comes whole from Field for this car and subject pair, and appendWhere puts it
		// ahead of any caller selection.
		String where = Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(
				carType, kemuType);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		qb.appendWhere(where);
		// Unlike the exam helpers, this query keeps the caller's sortOrder and sets no row limit.
		// As there, selectionArgs are not bound.
		String sql = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sql = qb.buildQuery(projection, selection, selectionArgs, null,
					null, sortOrder, null);
		} else {
			sql = qb.buildQuery(projection, selection, null, null, sortOrder,
					null);
		}
		return db.rawQuery(sql, null);
	}

	/**
	 * 组成题目列表sql语句，包含已移除的题目
	 */
	@SuppressLint("NewApi")
	private Cursor queryQuestionsWidthRemove(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		
		String strKemuType=uri.getQueryParameter("kemuType");
		String strCarType=uri.getQueryParameter("carType");
		int carType=Integer.parseInt(strCarType);
		int kemuType=Integer.parseInt(strKemuType);
		String table = Field.QuestionQuery.getQuestionQueryTable(
				carType, kemuType);
		// Only the subject condition is added here, so the caller's selection is the only other
		// limit on the rows.
		String where = "web_note.kemu = " + kemuType;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		qb.appendWhere(where);
		String sql = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sql = qb.buildQuery(projection, selection, selectionArgs, null,
					null, sortOrder, null);
		} else {
			sql = qb.buildQuery(projection, selection, null, null, sortOrder,
					null);
		}
		return db.rawQuery(sql, null);
	}


	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@SuppressLint("NewApi")
	private Cursor queryExamHistoryQuestion(SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Uses a fixed source from Field with no subject or car filter and no URI parameters, so
		// only the caller's selection narrows the rows. As in the other raw-SQL helpers,
		// selectionArgs are not bound.
		String table = Field.QuestionQuery.getExamQueryTable();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		String sql = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sql = qb.buildQuery(projection, selection, selectionArgs, null,
					null, sortOrder, null);
		} else {
			sql = qb.buildQuery(projection, selection, null, null, sortOrder,
					null);
		}
		return db.rawQuery(sql, null);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// Runs without an explicit transaction. synchronized stops it from interleaving with the
		// other write methods on this provider.
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		long id = 0;
		switch (uriMatcher.match(uri)) {
		case ITEM_CHAPTER:
			id = db.insert("Chapter", null, values);
			break;
		case ITEM_QUESTION:
			id = db.insert("web_note", null, values);
			break;
		case ITEM_EXAM_RESULT:
			id = db.insert("exam_result", null, values);
			break;
		case ITEM_COLLECTION:
			id = db.insert("test_collect", null, values);
			break;
		case ITEM_REMOVE:
			id = db.insert("test_remove", null, values);
			break;
		case ITEM_EXAM_DETAIL:
			id = db.insert("exam_detail", null, values);
			break;
		case ITEM_ANSWER:
			id = db.insert("test_do", null, values);
			break;
		case ITEM_EXPERT_PROGRESS:
			id = db.insert("expert_progress", null, values);
			break;
		}


		// db.insert returns -1 on failure, so a failed insert yields a URI ending in /-1, and an
		// unmatched URI yields one ending in /0. Otherwise the new row id is appended to the URI
		// as given, for example .../Question becomes .../Question/42.
		return ContentUris.withAppendedId(uri, id);

	}

	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] valueArray) {
		// Counts only rows whose insert returned a row id; a failed row is skipped, not counted.
		// For example, five values with one failing returns 4.
		int rows = 0;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		try {
			// All inserts share one transaction, so the rows are written in one commit rather than
			// one per row.
			db.beginTransaction();
			switch (uriMatcher.match(uri)) {
			case ITEM_CHAPTER:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("Chapter", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_QUESTION:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("web_note", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_EXAM_RESULT:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("exam_result", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_COLLECTION:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("test_collect", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_REMOVE:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("test_remove", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_EXAM_DETAIL:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("exam_detail", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_ANSWER:
				for (ContentValues values : valueArray) {
					long rowid = db.insert("test_do", null, values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			case ITEM_EXPERT_PROGRESS:
				for(ContentValues values:valueArray){
					long rowid = db.insert("expert_progress",null,values);
					if (rowid != -1) {
						rows++;
					}
				}
				break;
			}

		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return rows;
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		db.beginTransaction();
		int size = 0;
		// The transaction ends even when the statement throws, so the shared database is not
		// left inside it.
		try {
			// An unmatched URI deletes nothing and returns 0. A null selection deletes every row
			// of the chosen table.
			switch (uriMatcher.match(uri)) {
			case ITEM_CHAPTER:
				size = db.delete("Chapter", selection, selectionArgs);
				break;
			case ITEM_QUESTION:
				size = db.delete("web_note", selection, selectionArgs);
				break;
			case ITEM_EXAM_RESULT:
				size = db.delete("exam_result", selection, selectionArgs);
				break;
			case ITEM_COLLECTION:
				size = db.delete("test_collect", selection, selectionArgs);
				break;
			case ITEM_REMOVE:
				size = db.delete("test_remove", selection, selectionArgs);
				break;
			case ITEM_EXAM_DETAIL:
				size = db.delete("exam_detail", selection, selectionArgs);
				break;
			case ITEM_ANSWER:
				size = db.delete("test_do", selection, selectionArgs);
				break;
			case ITEM_EXPERT_PROGRESS:
				size = db.delete("expert_progress", selection, selectionArgs);
				break;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return size;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		db.beginTransaction();
		int size = 0;
		// The transaction ends even when the statement throws, so the shared database is not
		// left inside it.
		try {
			// Returns the number of rows changed. A null selection updates every row of the chosen
			// table, and an unmatched URI changes nothing and returns 0.
			switch (uriMatcher.match(uri)) {
			case ITEM_CHAPTER:
				size = db.update("Chapter", values, selection, selectionArgs);
				break;
			case ITEM_QUESTION:
				size = db.update("web_note", values, selection, selectionArgs);
				break;
			case ITEM_EXAM_RESULT:
				size = db.update("exam_result", values, selection,
						selectionArgs);
				break;
			case ITEM_COLLECTION:
				size = db.update("test_collect", values, selection, selectionArgs);
				break;
			case ITEM_REMOVE:
				size = db.update("test_remove", values, selection, selectionArgs);
				break;
			case ITEM_EXAM_DETAIL:
				size = db.update("exam_detail", values, selection,
						selectionArgs);
				break;
			case ITEM_ANSWER:
				size = db.update("test_do", values, selection, selectionArgs);
				break;
			case ITEM_EXPERT_PROGRESS:
				size = db.update("expert_progress", values, selection,
						selectionArgs);
				break;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return size;
	}

	@Override
	public synchronized ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The outer transaction wraps every operation in the batch. super.applyBatch calls this
		// provider's insert, update and delete, whose own transactions nest inside this one. Those
		// methods are synchronized on the same provider, and the calling thread already holds the
		// lock, so they re-enter without blocking.
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		db.beginTransaction();
		ContentProviderResult[] results;
		try {
			// If any operation throws, setTransactionSuccessful is skipped and endTransaction
			// rolls back the whole batch. Results are returned only when every operation has run.
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return results;
	}
}
