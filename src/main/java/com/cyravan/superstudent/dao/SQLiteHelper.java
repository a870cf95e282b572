/*
 * Gives static access to a content provider for the question bank, answer history, favourites,
 * removed questions, expert progress and mock-exam records. Most reads join a Field URI to the
 * query string from buildUriParameter and build a selection from getOrderSelection plus SQL
 * fragments with the car type and subject numbers written inline. getQuestionListByCursor then
 * turns the cursor into Question beans and closes it. Writes to test_do, test_collect, test_remove
 * and expert_progress first look for the row keyed by question id, car type and subject, then
 * insert or update it. Removing a favourite changes flags on its row instead of deleting it.
 * storeExamProvider inserts the result row before its detail rows and then starts a sync.
 */
package com.cyravan.superstudent.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.Chapter;
import com.cyravan.superstudent.bean.Exam.ExamUploadBean;
import com.cyravan.superstudent.bean.ExamResult;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.bean.SpecialExercise;
import com.cyravan.superstudent.manager.SyncResultManager;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.SimpleCrypto;
import com.cyravan.superstudent.util.Tool;
import com.cyravan.superstudent.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: each method gets a ContentResolver from the passed Context, or from
 * App.getInstance() in the two upload helpers. Nothing is cached between calls, so every read
 * reaches the provider again.
 */
public class SQLiteHelper {

	/**
	 * Builds the query string that is appended to every provider URI here. For example, kemu 1 and
	 * carType 0 give "?kemuType=1&carType=0". Note the order of the parameters: subject first,
	 * then car type. Callers pass (kemuType, carType) in that order.
	 */
	public static String buildUriParameter(int kemu, int carType) {
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		sb.append("kemuType=");
		sb.append(kemu);
		sb.append("&");
		sb.append("carType=");
		sb.append(carType);
		return sb.toString();
	}

	/**
	 * 得到所有题库章节 章节题库的数目
	 */
	public static ArrayList<Chapter> getChapterProvider(final Context context,
			final int carType, final int kemuType) {
		final String table = "Chapter";// 章节表
		final String[] columns = { "id",
				"mid",
				"chapter_name",
				"without_remove_counts" };
		// Produces "b.chapter_id=Chapter.mid and Chapter.kemu=<kemu>". The alias b is not defined
		// in this method, so the query behind CONTENT_CHAPTER_COUNT_URI must join a source named b
		// for the selection to be valid SQL.
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("b.");
		whereClause.append("chapter_id");
		whereClause.append("=");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("mid");
		whereClause.append(" and ");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("kemu");
		whereClause.append("=");
		whereClause.append(kemuType);
		final String selection = whereClause.toString();
		final String[] selectionArgs = null;
		final String sortOrder = null;
		StringBuilder sb = new StringBuilder();
		// The car type reaches the provider only through the URI query string, while the subject
		// is sent twice: in the query string and inline in the selection.
		sb.append(Field.ChapterCount.CONTENT_CHAPTER_COUNT_URI);
		sb.append(buildUriParameter(kemuType, carType));
		final Uri uri = Uri.parse(sb.toString());
		final ContentResolver resolver = context.getContentResolver();
 		final Cursor cursor = resolver.query(uri, columns, selection,
				selectionArgs, sortOrder);
		// Returns an empty list, not null, both when the provider gives no cursor and when the
		// cursor has no rows.
		ArrayList<Chapter> array = new ArrayList<Chapter>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Chapter chapter = new Chapter();
					// Columns are read by position, so their order must stay in line with the
					// columns array above: id, mid, chapter_name, without_remove_counts.
					chapter.id = cursor.getInt(0);
					chapter.mid = cursor.getInt(1);
					chapter.title = cursor.getString(2);
					chapter.counts = cursor.getInt(3);
					array.add(chapter);
				}
			} finally {
				cursor.close();
			}
		}

		return array;
	}

	/**
	 * 智能排序
	 * 
	 * @return 返回题库对象的集合
	 * **/
	public static ArrayList<Question> getQuestionsByOrderProvider(
			final Context context, final int carType, final int kemuType) {
		// Sorted by id. Unlike getQuestionsCountProvider, this selection does not add the
		// removed-question clause, so the list and that count can differ.
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI
				+ buildUriParameter(kemuType, carType));
		final String selection = getOrderSelection(carType, kemuType);
		final String sortOrder = "id";

		final Cursor cur = context.getContentResolver().query(uri,
				Field.QuestionQuery.projection, selection, null, sortOrder);
		// getQuestionListByCursor closes the cursor itself and returns an empty list for a null
		// cursor, so no finally block is needed here.
		return getQuestionListByCursor(cur, false);
	}

	/**
	 * 按章节查询题目
	 */
	public static ArrayList<Question> getQuestionsByChapterIdHistoryProvider(
			final Context context, final int chapterId, final int kemuType, final int carType) {
		ArrayList<Question> questions = null;
		// Picks the base fragment by car type alone, not by the subject-shifted index that
		// getOrderSelection computes.
		String arrayStr = SQL.SQL_ORDER_QUERY_STR_TYPE_L[carType];
		// For car types 0 to 2 only this subquery is used: questions whose strtype_l equals the
		// mid of a Chapter row with the given fid and subject.
		String selection = "strtype_l in (select mid from Chapter where fid = "
				+ chapterId + " and kemu = " + kemuType + ")";
		// Car types above 3 get a strTppe equality on chapterId appended to the base fragment. For
		// any car type from 3 up, that fragment then replaces the subquery. For example, carType 3
		// uses entry 3 unchanged, and carType 5 uses entry 5 plus the strTppe condition.
		if (carType > 3) {
			arrayStr = arrayStr + "and strTppe=" + chapterId;
		}
		if (carType >= 3) {
			selection = arrayStr;
		}
		final Uri uri =  Uri.parse(Field.QuestionQuery.CONTENT_URI +buildUriParameter(kemuType, carType));
		final String sortOrder = "id";
		final Cursor cursor = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection,
				null, sortOrder);
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}

	/**
	 * 得到整个题库的数目
	 */
	public static int getQuestionsCountProvider(final Context context,
			final int carType, final int kemuType) {
		int count = 0;
		final Uri uri = Uri.parse(Field.Question.CONTENT_URI+buildUriParameter(kemuType,carType));
		// Counts questions that match the ordered selection and the not-in-remove clause. The
		// projection is null because only getCount is read.
		final String selection = getOrderSelection(carType, kemuType) + " and "+ Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemuType);
		final String selectionArgs[] = null;
		final String sortOrder = null;
		final Cursor cur = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
		if(cur != null){
			try{
				count = cur.getCount();
			 }finally{
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 得到未做题的题的数目 顺序练习
	 */
	public static int getUnDoQuestionCountProvider(final Context context,
			final int carType, final int kemu) {
		
		int count = 0;
		final Uri uri = Uri.parse(Field.Question.CONTENT_URI + buildUriParameter(kemu,carType));
		// A question counts as undone when it has no test_do row for this car type and subject.
		// Any recorded answer excludes it, right or wrong.
		final String selection = getOrderSelection(carType, kemu) + " and "
				+ Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemu) + " and id not in " + "(select question_id from test_do where car_type=" + carType + " and kemu=" + kemu + " )";
		final String[] selectionArgs = null;
		final String sortOrder = null;
		final Cursor cur = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
		if (cur != null){
			try{
				count = cur.getCount();
			}finally{
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 得到错题的数目 顺序练习
	 */
	public static int getErrorDoQuestionCountProvider(final Context context,
			final int carType, final int kemu) {
		
		int count = 0;
		final Uri uri = Uri.parse(Field.Question.CONTENT_URI + buildUriParameter(kemu,carType));
		final String selection = getOrderSelection(carType, kemu) + " and "
				+ Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemu) + " and id in " + "(select question_id from test_do where car_type=" + carType + " and kemu=" + kemu + " and is_wrong=1 )";
		final String[] selectionArgs = null;
		final String sortOrder = null;
		final Cursor cur = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
		if (cur != null){
			try{
				count = cur.getCount();
			}finally{
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 推测错题
	 */
	public static ArrayList<Question> getFallibilityQuestionProvider(final Context context, 
			final int carType, final int kemuType) {
		ArrayList<Question> questions = null;
		String fallibilityStr = null;
		// Only subjects 1 and 4 pick a list, and car type 3 takes the moto variant of each. For
		// any other subject fallibilityStr stays null, the clause becomes "explain_id in (null)",
		// and no row matches.
		switch (kemuType) {
		case 1:
			fallibilityStr = SQL.sqlFallibility_bestanswerids1;
			if (carType == 3) {
				fallibilityStr = SQL.sqlFallibility_bestanswermoto1;
			}
			break;
		case 4:
			fallibilityStr = SQL.sqlFallibility_bestanswerids4;
			if (carType == 3) {
				fallibilityStr = SQL.sqlFallibility_bestanswermoto4;
			}
			break;
		}
		// Matches on explain_id, which getQuestionListByCursor stores as bestAnswerId, not on the
		// question id.
		final String selection = getOrderSelection(carType, kemuType) + " and explain_id in (" + fallibilityStr + ")";
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI
				+ buildUriParameter(kemuType, carType));
		final String sortOrder = "id";
		final Cursor cursor = context.getContentResolver().query(uri,
				Field.QuestionQuery.projection, selection, null, sortOrder);
		questions = getQuestionListByCursor(cursor, false);
		return questions;

	}

	/**
	 * 顺序练习 能找到所有的未做题
	 */
	public static ArrayList<Question> getQuestionsUnDoProvider(final Context context,
			final int carType, final int kemuType) {
		ArrayList<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Uses the same selection as getUnDoQuestionCountProvider, so this list's size equals that
		// count when both run on the same data.
		final String selection = getOrderSelection(carType, kemuType) + " and "
				+ Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemuType) + " and id not in " + "(select question_id from test_do where car_type=" + carType + " and kemu=" + kemuType + " )";
		final String[] selectionArgs = null;
		final String sortOrder = "id";
		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, selectionArgs, sortOrder);
		questions = getQuestionListByCursor(cur, false);
		return questions;
	}

	/**
	 * 专项练习
	 * 
	 * @param title 关键字
	 */
	public static ArrayList<Question> getQuestionsSpecialProvider(final Context context,
			final String title, final int carType, final int kemuType) {
		ArrayList<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Matches keywords by substring: the title is placed between two % signs and written
		// inline into the selection.
		final String selection = getOrderSelection(carType, kemuType) + " and "
				+ Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemuType) + " and keywords like '%" + title + "%'";
		final String[] selectionArgs = null;
		final String sortOrder = "id";

		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, selectionArgs, sortOrder);
		questions = getQuestionListByCursor(cur,false);
		
		return questions;
	}

	/**
	 * 添加错题记录表 表为test_do表 所有的题都在这个表里面操作好了 保持增量更新
	 */
	public static long updateQuestionHisProvider(final Context context,
			final Question question, final int carType, final int kemuType) {
		
		// Stays -1 when the lookup gives no cursor. Otherwise it holds the new row id after an
		// insert or the number of updated rows after an update.
		long result = -1L;
		final Uri uri = Uri.parse(Field.TestDo.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Keeps one test_do row per question, car type and subject. Whether this lookup finds a
		// row decides between insert and update.
		final String selection = "question_id=" + question.id + " and car_type=" + carType + " and kemu=" + kemuType;
		final String[] selectionArgs = null;
		final String sortOrder = null;
		final Cursor cur = context.getContentResolver().query(uri, null, selection,selectionArgs, sortOrder);
		 if(cur != null){
			try{
				if(cur.getCount() == 0){
					result = insertDoProvider(context,question,carType,kemuType);
				}else{
					result = updateDoProvider(context,question,carType,kemuType);
				}
			}finally{
				cur.close();
			}
		}
		
		return result;
	}

	/**
	 * 增量插入test_do
	 */
	private static long insertDoProvider(final Context context,final Question question, final int carType, final int kemuType) {
		long result  = -1L;
		final ContentValues values = new ContentValues();
		values.put("question_id",question.id);//题ID
		values.put("is_wrong",question.is_show_in_wrong);//是否错题1爲錯題0爲不錯題
		values.put("my_answer", question.my_answer);//自己的答案
		values.put("car_type", carType);//車型
		values.put("kemu", kemuType);//科目
		values.put("update_time",getDate());//更新時間
		values.put("create_time",getDate());//創建時間
		// modify_flag is stored as 0 for a wrong answer and 1 otherwise, the opposite of is_wrong.
		// updateDoProvider uses the same rule.
		values.put("modify_flag", question.is_show_in_wrong ? 0 : 1);
		values.put("upload_flag", question.upload_flag);
		 
		// A null answer counts as wrong: wrong_count starts at 1 unless my_answer equals
		// answerTrue.
		if (question.my_answer != null && question.my_answer.equals(question.answerTrue)){//答对则错误次数为0
			values.put("wrong_count", 0);
		}else{
			values.put("wrong_count", 1);
		}
		
		// Inserts at the bare CONTENT_URI, without the car type and subject query string that the
		// lookup used.
		final Uri uri = context.getContentResolver().insert(Field.TestDo.CONTENT_URI, values);
		// parseId takes the new row id from the last path segment of the URI the provider returns.
		result = ContentUris.parseId(uri);
		
		return result;
	}
	
	/**
	 * 增量更新test_do
	 */
	private static int updateDoProvider(final Context context,final Question question, final int carType, final int kemuType) {
		
		int result = 0;
		final ContentValues values = new ContentValues();
		values.put("is_wrong", question.is_show_in_wrong);
		values.put("my_answer", question.my_answer);
		values.put("update_time",getDate());//更新時間
		values.put("modify_flag", question.is_show_in_wrong ? 0 : 1);
		values.put("upload_flag", question.upload_flag);
		// wrong_count goes up by one, starting from the in-memory question.wrong_count, only when
		// a non-null answer differs from answerTrue. For example, a stored count of 2 and a wrong
		// answer write 3. A right or null answer leaves the stored count unchanged.
		if (question.my_answer != null && !question.my_answer.equals(question.answerTrue))
			values.put("wrong_count", question.wrong_count + 1);
		// Matches the row of this car type and subject only, the one updateQuestionHisProvider
		// found.
		final String selection = "question_id=? and car_type=? and kemu=?" ;
		final String[] selectionArgs = new String[]{String.valueOf(question.id), String.valueOf(carType), String.valueOf(kemuType)};
		// Writes through the bare URI, with bound arguments instead of the inline values the
		// lookup used.
		result = context.getContentResolver().update(Field.TestDo.CONTENT_URI, values,selection,selectionArgs);
		
		return result;
	}
	
	/**
	 * 当前时间毫秒数
	 */
	private static String getDate(){
		// Timestamps are stored as the decimal string of System.currentTimeMillis(), not as a
		// number.
		long now = System.currentTimeMillis();
		return "" + now;
	}

	/**
	 * 顺序练习收藏记录表
	 * 
	 * @param questionId
	 *            题号
	 */
	public static long updateCollectionQuestionHisProvider(final Context context,
			final int questionId, final int carType, final int kemuType) {
		
		long result = -1L;
		final Uri uri = Uri.parse(Field.Collection.CONTENT_URI+buildUriParameter(kemuType,carType));
		// Uses the same key as test_do: question id, car type and subject, written inline.
		final String selection = "question_id=" + questionId + " and car_type=" + carType + " and kemu=" + kemuType;
		final String columns[] = null;
		final String sortOrder = null;
		
		final Cursor cur = context.getContentResolver().query(uri, columns, selection, null, sortOrder);
		if(cur != null){
			try{
				// When a row already exists, both flags are reset to 0, the live-favourite state
				// that insertCollectionQuestionProvider also writes. This brings back a favourite
				// that was earlier marked removed. The update count becomes the return value.
				if(cur.getCount() ==0){
					result = insertCollectionQuestionProvider(context,questionId,carType,kemuType);
				}else{
					
					final ContentValues values = new ContentValues();
					values.put("modify_flag", 0);
					values.put("upload_flag", 0);
					
					result = context.getContentResolver().update(Field.Collection.CONTENT_URI, values, selection, null);
				}
			}finally{
				cur.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 添加收藏题
	 */
	private static long insertCollectionQuestionProvider(final Context context,
			final int questionId, final int carType, final int kemuType) {
		
		final ContentValues values = new ContentValues();
		values.put("question_id", questionId);//题ID
		values.put("create_time",getDate());//創建時間
		values.put("car_type", carType);//車型
		values.put("kemu", kemuType);//科目
		// Flags 0/0 mark a live favourite. deleteCollectionQuestionProvider and
		// cleanAllCollectionQuestionProvider set modify_flag to 1 and upload_flag to 0 instead of
		// deleting the row.
		values.put("modify_flag",0);
		values.put("upload_flag",0);
		final Uri uri = context.getContentResolver().insert(Field.Collection.CONTENT_URI, values);
		
		return ContentUris.parseId(uri);
	}

	/**
	 * 顺序练习所有删除的题 删除表 test_remove
	 */
	public static long updateRemoveHisProvider(final Context context,
			final Question question, final int carType, final int kemuType) {
		
		long result = -1L;
		final Uri uri = Uri.parse(Field.Remove.CONTENT_URI + buildUriParameter(kemuType, carType));
		// test_remove uses the column names test_id and kemu_type, unlike question_id and kemu in
		// test_do and test_collect.
		final String selection = "test_id=" + question.id + " and car_type=" + carType + " and kemu_type=" + kemuType;
		final String columns[] = null;
		final String sortOrder = null;
		
		final Cursor cur = context.getContentResolver().query(uri, columns, selection, null, sortOrder);
		if(cur != null){
			try{
				// Inserts only when no row exists, so a question is removed at most once per car
				// type and subject. An existing row leaves the result at -1.
				if(cur.getCount() == 0){
					result = insertRemoveQuestionProvider(context,question,carType,kemuType);//加入到删除的表中保证drop这个表的唯一性
				}
			}finally{
				cur.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 添加删除题
	 */
	private static long insertRemoveQuestionProvider(final Context context,
			final Question question, final int carType, final int kemuType) {
		
		final ContentValues values = new ContentValues();
		values.put("test_id", question.id);//题ID
		values.put("add_time",getDate());//創建時間
		values.put("car_type", carType);//車型
		values.put("kemu_type", kemuType);//科目
		final Uri uri = context.getContentResolver().insert(Field.Remove.CONTENT_URI, values);
		
		return ContentUris.parseId(uri);
	}

	/**
	 * 根据车型判断试题分值
	 */
	public static int getExamItemSorce(final int carType, final int kemuType, final String type) {
		// Worked cases: carType 0, kemu 1, type "1" gives 1; carType 0, kemu 4 gives 2; carType 3
		// always gives 2; carType 6, kemu 1, type "3" stays 1.
		int mScore = 1;
		if (carType == 3 || kemuType == 4) {
			mScore = 2;
		}
		// type is dereferenced only when carType is above 3, so a null type is allowed for car
		// types 0 to 3.
		if (carType > 3) {
			if (type.equals("3")) {
				// 多选题
				if (carType == 4 || carType == 5 || carType == 8) {
					mScore = 2;
				}
			}
		}

		return mScore;
	}

	/**
	 * 错题章节
	 */
	public static List<Chapter> getErrorChapterProvider(final Context context,
			final int carType, final int kemuType) {
		
		final String table = "Chapter";// 主体表
		
		final String[] projections = new String[] { "mid",
			"chapter_name",
			"error_counts" };

		// Same alias-b join as getChapterProvider, sent to the error-count URI.
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("b.");
		whereClause.append("chapter_id");
		whereClause.append("=");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("mid");
		whereClause.append(" and ");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("kemu");
		whereClause.append("=");
		whereClause.append(kemuType);
		final String selection = whereClause.toString();
		final String[] selectionArgs = null;
		final String sortOrder = null;
		StringBuilder sb = new StringBuilder();
		sb.append(Field.ChapterCount.CONTENT_CHAPTER_ERROR_COUNT_URI);
		sb.append(buildUriParameter(kemuType, carType));
		final Uri uri = Uri.parse(sb.toString());
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);
		ArrayList<Chapter> array = new ArrayList<Chapter>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Chapter chapter = new Chapter();
					// Columns are looked up by name here, so the order of the projection array
					// does not matter.
					chapter.mid = cursor.getInt(cursor.getColumnIndex("mid"));
					chapter.title = cursor.getString(cursor.getColumnIndex("chapter_name"));
					chapter.errorCounts = cursor.getInt(cursor.getColumnIndex("error_counts"));
					array.add(chapter);
				}
			} finally {
				cursor.close();
			}
		}
		return array;
	}

	/**
	 * 收藏章节
	 */
	public static List<Chapter> getCollectionChapterProvider(final Context context,
			final int carType, final int kemuType) {
		final String table = "Chapter";// 主体表
		final String[] projections = new String[] { "mid",
			"chapter_name",
			"collect_counts" };

		StringBuilder whereClause = new StringBuilder();
		whereClause.append("b.");
		whereClause.append("chapter_id");
		whereClause.append("=");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("mid");
		whereClause.append(" and ");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("kemu");
		whereClause.append("=");
		whereClause.append(kemuType);
		final String selection = whereClause.toString();
		final String[] selectionArgs = null;
		final String sortOrder = null;
		StringBuilder sb = new StringBuilder();
		sb.append(Field.ChapterCount.CONTENT_CHAPTER_COLLECTION_COUNT_URI);
		sb.append(buildUriParameter(kemuType, carType));
		final Uri uri = Uri.parse(sb.toString());
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);
		ArrayList<Chapter> array = new ArrayList<Chapter>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Chapter chapter = new Chapter();
					chapter.mid = cursor.getInt(cursor.getColumnIndex("mid"));
					chapter.title = cursor.getString(cursor.getColumnIndex("chapter_name"));
					chapter.collectCounts = cursor.getInt(cursor.getColumnIndex("collect_counts"));
					array.add(chapter);
				}
			} finally {
				cursor.close();
			}
		}
		return array;
	}
	
	/**
	 * 一键消除错题
	 */
	public static void cleanAllErrorQuestionProvider(final Context context,
			final int carType, final int kemuType ,final List<Question> questions) {
		// Builds one update per question instead of a single bulk update, because each question
		// needs its own selection. The batch goes to the provider under the authority
		// com.superstudent.provider.
		final Uri uri = Field.TestDo.CONTENT_URI;
		ArrayList<ContentProviderOperation> ops =  new ArrayList<ContentProviderOperation>();
		for (Question question : questions) {
			ContentValues value = new ContentValues();
			value.put("is_wrong", 0);//把错题消除
			value.put("my_answer", question.answerTrue);//为了计算方便 把自己的选项改为正确答案
			// is_wrong 0 with modify_flag 1 is the same pair that updateDoProvider writes for a
			// right answer.
			value.put("modify_flag", 1);
			value.put("upload_flag", 0);
			// Each update matches the question's row of this car type and subject. withYieldAllowed
			// lets the provider yield between operations.
			ContentProviderOperation op = ContentProviderOperation.newUpdate(uri)
						.withSelection("question_id=? and car_type=? and kemu=?", new String[]{
								String.valueOf(question.id), String.valueOf(carType), String.valueOf(kemuType)})
						.withValues(value)
						.withYieldAllowed(true)
						.build();
			ops.add(op);
		}
		try {
			// RemoteException and OperationApplicationException are only printed, and the method
			// returns normally either way. An empty question list sends an empty batch.
			context.getContentResolver().applyBatch("com.superstudent.provider", ops);
		} catch (RemoteException | OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 顺序,模拟考试,清除收藏历史
	 */
	public static void cleanAllCollectionQuestionProvider(final Context context,
			final int carType, final int kemuType) {
		
		final Uri uri = Field.Collection.CONTENT_URI;
		final ContentValues values = new ContentValues();
		// Marks every favourite of this car type and subject as removed, without deleting rows.
		// The favourite queries here filter on modify_flag=0, so they no longer return these
		// questions.
		values.put("modify_flag", 1);
		values.put("upload_flag", 0);
		context.getContentResolver().update(uri, values,"car_type = " + carType + " and kemu= " + kemuType, null);
	}

	/**
	 * 顺序,模拟考试 清除删除的历史
	 */
	public static void cleanAllRemoveQuestionProvider(final Context context,
			final int carType, final int kemuType) {
		
		final Uri uri = Field.Remove.CONTENT_URI;
		// Deletes the rows outright, unlike favourites, so nothing is left to flag or sync for
		// them.
		context.getContentResolver().delete(uri,"car_type = " + carType + " and kemu_type= " + kemuType,null);
	}
	
	/**
	 * 删除记录
	 */
	public static void cleanAllTestDoQuestionProvider(final Context context,
			final int carType, final int kemuType){
		final Uri uri = Field.TestDo.CONTENT_URI;
		// Deletes every test_do row for this car type and subject, so all answer, wrong and
		// wrong_count history for them is lost. The undone queries then exclude no question on
		// that ground.
		context.getContentResolver().delete(uri,"car_type = " + carType + " and kemu= " + kemuType,null);
	}

	/**
	 * 删除记录 章节专项练习
	 */
	public static List<Chapter> getRemoveChapterProvider(final Context context,
			final int carType, final int kemuType) {
		final String table = "Chapter";
		final String[] projections = new String[] { "mid",
			"chapter_name",
			"remove_counts" };

		StringBuilder whereClause = new StringBuilder();
		whereClause.append("b.");
		whereClause.append("chapter_id");
		whereClause.append("=");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("mid");
		whereClause.append(" and ");
		whereClause.append(table);
		whereClause.append(".");
		whereClause.append("kemu");
		whereClause.append("=");
		whereClause.append(kemuType);
		final String selection = whereClause.toString();
		final String[] selectionArgs = null;
		final String sortOrder = null;
		StringBuilder sb = new StringBuilder();
		sb.append(Field.ChapterCount.CONTENT_CHAPTER_REMOVE_COUNT_URI);
		sb.append(buildUriParameter(kemuType, carType));
		final Uri uri = Uri.parse(sb.toString());
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);
		ArrayList<Chapter> array = new ArrayList<Chapter>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Chapter chapter = new Chapter();
					chapter.mid = cursor.getInt(cursor.getColumnIndex("mid"));
					chapter.title = cursor.getString(cursor.getColumnIndex("chapter_name"));
					chapter.removeCounts = cursor.getInt(cursor.getColumnIndex("remove_counts"));
					array.add(chapter);
				}
			} finally {
				cursor.close();
			}
		}
		return array;
	}
	
	/**
	 * 所有错题
	 */
	public static List<Question> getAllErrorQuestionProvider(final Context context,
			final int carType, final int kemuType) {
		List<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Uses ErrorProjection and adds no removed-question clause: any is_wrong=1 row in test_do
		// for this car type and subject qualifies.
		final String selection = "id in (select question_id from test_do where is_wrong=1 and car_type =" + carType + " and kemu = " + kemuType + ") ";
		final Cursor cursor = context.getContentResolver().query(uri, Field.QuestionQuery.ErrorProjection, selection, null, null);
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}
	
	/**
	 * 所有错题的数量
	 */
	public static int getAllErrorQuestionCountProvider(final Context context,final int carType,final int kemuType){
		int count = 0;
		
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		final String selection = "id in (select question_id from test_do where is_wrong=1 and car_type =" + carType + " and kemu = " + kemuType + "  ) ";
		// Counts with the same condition as getAllErrorQuestionProvider, but with the plain
		// projection, since only getCount is read.
		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, null);
		if (cur != null){
			try {
				count = cur.getCount();
			} finally {
				cur.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据mid查询错题
	 */
	public static List<Question> getErrorQuestionProvider(final Context context, final int mid,final int carType, final int kemuType) {
		List<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// strTppe is cast to an integer, so a text value such as "12" matches mid 12.
		final String selection = "id in (select question_id from test_do where is_wrong=1 and car_type =" + carType + " and kemu = " + kemuType + ") and cast(strTppe as int) = " + mid;
		final Cursor cursor = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, null);
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}
	
	/**
	 * 所有收藏题
	 */
	public static List<Question> getAllCollectionQuestionProvider(final Context context,final int carType,final int kemuType){
		// Passes onlyChanged false, so favourites are listed whether or not they have been
		// uploaded.
		return getAllCollectionQuestionProvider(context, carType, kemuType, false);
	}
	
	/**
	 * 顺序,模拟考试对应的收藏题
	 */
	public static List<Question> getAllCollectionQuestionProvider(final Context context,
			final int carType,final int kemuType,boolean onlyChanged) {
		List<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// modify_flag=0 keeps only live favourites, and onlyChanged adds upload_flag=0. For
		// example, carType 0, kemu 1 and onlyChanged true give "... car_type =  0 and kemu = 1 and
		// upload_flag=0 and modify_flag=0)".
		final String selection = "id in (select question_id from test_collect where car_type =  " + carType + " and kemu = " + kemuType + (onlyChanged ? " and upload_flag=0":"") + " and modify_flag=0" + ")";
		final Cursor cursor = context.getContentResolver().query(uri, Field.QuestionQuery.CollectProjection, selection, null, null);
		
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}
	
	/**
	 * 根据mid查询收藏题
	 */
	public static List<Question> getCollectionQuestionProvider(final Context context, final int mid,final int carType,final int kemuType){
		List<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Same live-favourite filter as above, narrowed to one chapter through the integer cast of
		// strTppe.
		final String selection = "id in (select question_id from test_collect where car_type =  " + carType + " and kemu = " + kemuType + " and modify_flag=0) and cast(strTppe as int)= " + mid;
		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, null);
		questions = getQuestionListByCursor(cur,false);
		return questions;
	}
	
	/**
	 * 模拟考试所有删除的题
	 */
	public static List<Question> getAllRemoveQuestionProvider(final Context context,final int carType,final int kemuType) {
		List<Question> questions = null;
		
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_WIDTH_REMOVE + buildUriParameter(kemuType,carType));
		// The id is qualified as web_note.id, and the sort below uses the same name, because this
		// URI's query exposes more than one table.
		final String selection = "web_note.id in(select test_id  from test_remove where car_type = " + carType + " and kemu_type = " + kemuType + ")";
		
		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, "web_note.id");
		// Unlike most list methods here, this one returns null rather than an empty list when the
		// provider gives no cursor.
		if (cur != null){
			try{
				questions = getQuestionListByCursor(cur, false);
			}finally{
				cur.close();
			}
		}
		return questions;
	}
	
	/**
	 * 根据章节mid查询删除的题
	 */
	public static List<Question> getRemoveQuestionProvider(final Context context,final int mid,final int carType,final int kemuType) {
		List<Question> questions = null;
		
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_WIDTH_REMOVE + buildUriParameter(kemuType,carType));
		final String selection = " cast(strTppe as int)  = " + mid + " and web_note.id in(select test_id  from test_remove where car_type = " + carType + " and kemu_type = " + kemuType + ")";
		final Cursor cur = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, null);
		if (cur != null){
			try{
				questions = getQuestionListByCursor(cur, false);
			}finally{
				cur.close();
			}
		}
		return questions;
	}

	/**
	 * 删除所有模拟考试记录
	 */
	public static void deleteAllExamResultProvider(final Context context) {
		
		final Uri uri = Field.ExamResult.CONTENT_URI;
		// A null selection deletes every exam result for every car type and subject. exam_detail
		// rows are not deleted here.
		context.getContentResolver().delete(uri, null, null);
	}

	/**
	 * 模拟考试成绩
	 * 
	 * @param useTime 用的时间单位是秒，成绩，是否合格和考试时间作为成绩表 考试题目作为一个考试详细表 分别存取
	 * **/
	public static int storeExamProvider(final Context context, final int score, final int useTime,
			final String result, final int carType, final int kemuType,final List<Question> list, final int rightCount, String examType) {
		final Uri examResultUri = Field.ExamResult.CONTENT_URI;
		final Uri examDetailUri = Field.ExamDetail.CONTENT_URI;
		final ContentValues values = new ContentValues();
		values.put("score", score);//分數
		values.put("use_time", useTime);//考試時間
		values.put("kemu", kemuType);//科目
		values.put("car_type", carType);//車型
		values.put("create_time",getDate());//創建時間
		// A null list stores question_count 0 and writes no detail rows.
		values.put("question_count",  (list == null) ? 0: list.size());//考試的題及數量
		values.put("right_count",rightCount);//考試正確個數
		values.put("exam_type", examType);
		// The result row goes in first, because its id becomes the exam_id of every detail row.
		final Uri uri = context.getContentResolver().insert(examResultUri, values);
		// The id is narrowed to int. When parseId finds no id segment it returns -1, and the check
		// below then skips the details.
		final int eid = (int) ContentUris.parseId(uri);
		if (eid != -1 && list != null && list.size() > 0) {
			int len = list.size(); 
			ContentValues[] valuesArray = new ContentValues[len];
			for (int i = 0; i < len; i++) {
				Question question = list.get(i);
				ContentValues value = new ContentValues();
				value.put("exam_id", eid);
				value.put("my_answer",question.my_answer);
				value.put("question_id", question.id);
				valuesArray[i] = value;
				
			}
			// bulkInsert sends all detail rows in one call, in list order.
			context.getContentResolver().bulkInsert(examDetailUri, valuesArray);
		}
		
		// The sync starts after every store, even when no detail rows were written.
		SyncResultManager.getInstance().syncData();
		
		return eid;
	}

	/**
	 * 最高分的考试记录
	 */
	public static ExamResult getMaxExamResult(final Context context, final int kemuType, final int carType) {
		final Uri examResultUri = Uri.parse(Field.ExamResult.CONTENT_LIST_URI + buildUriParameter(kemuType, carType));
		final String[] columns = new String[] { "id", 
				"score",
				"use_time",
				"kemu", 
				"car_type",
				"create_time", 
				"question_count",
				"right_count", 
				"exam_type"};
		final String selection = "kemu = " + kemuType + " and car_type = " + carType;
		final String[] selectionArgs = null;
		// Sorted by score descending. When scores tie, the row that comes first depends on the
		// provider's order.
		final String sortOrder = "score desc";
		final Cursor cur = context.getContentResolver().query(examResultUri,columns, selection, selectionArgs, sortOrder);
		if (cur != null){
			try{
				// Only the first row is read. No row, or no cursor, makes the method return null.
				if(cur.moveToFirst()){
					ExamResult item = new ExamResult();
					item.id = cur.getInt(0);
					item.score = cur.getInt(1);
					item.use_time = cur.getInt(2);
					item.kemu = cur.getString(3);
					item.car_type = cur.getString(4);
					item.add_time = cur.getLong(5);
					item.question_count = cur.getInt(6);
					item.right_count = cur.getInt(7);
					// The ninth column, exam_type, is read into user_name.
					item.user_name = cur.getString(8);
					return item;
				}
			}finally{
				cur.close();
			}
		}
		
		return null;
	}

	/**
	 * 得到模拟考试记录 及种类
	 */
	public static List<ExamResult> getExamHisProvider(final Context context,
			final int carType, final int kemuType) {
		List<ExamResult> exams = null;
		
		final Uri uri = Uri.parse(Field.ExamResult.CONTENT_LIST_URI+buildUriParameter(kemuType, carType));
		final String[] columns = new String[] { "id", 
				"score",
				"use_time",
				"kemu", 
				"car_type",
				"create_time", 
				"question_count",
				"right_count", 
				"exam_type"};
		final String selection = "kemu = " + kemuType + " and car_type = " + carType;
		final String[] selectionArgs = null;
		// Newest first, by the create_time string.
		final String sortOrder = "create_time desc";
		
		final Cursor cur = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
		if (cur != null){
			// The list is null only when the provider gives no cursor; with no rows it is empty.
			exams = new ArrayList<ExamResult>();
			try{
				if(cur.moveToFirst()){
					do{
						ExamResult item = new ExamResult();
						item.id = cur.getInt(0);
						item.score = cur.getInt(1);
						item.use_time = cur.getInt(2);
						item.kemu = cur.getString(3);
						item.car_type = cur.getString(4);
						item.add_time = cur.getLong(5);
						item.question_count = cur.getInt(6);
						item.right_count = cur.getInt(7);
						item.user_name = cur.getString(8);
						exams.add(item);
					}while(cur.moveToNext());
				}
			}finally{
				cur.close();
			}
		}
		
		return exams;
	}


	/**
	 * 得到未上传的考试记录
	 */
	public static List<ExamUploadBean> getExamHisUnuploadProvider() {
		List<ExamUploadBean> exams = null;
		
		final Uri uri = Field.ExamResult.CONTENT_LIST_URI;
		final String[] columns = new String[] { "id",
				"car_type",
				"use_time",
				"score", 
				"kemu" };
		// A null upload_flag marks a result that has not been uploaded yet. storeExamProvider
		// never sets the column, and updateUnupload sets it to 1.
		final String selection = "upload_flag is null ";
		final String selectionArgs[] = null;
		final String sortOrder = null;
		
		final Cursor cur = App.getInstance().getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
		if(cur != null){
			exams = new ArrayList<ExamUploadBean>();
			try{
				if(cur.moveToFirst()){
					do{
						ExamUploadBean item = new ExamUploadBean();
						item.id = cur.getString(0);
						item.cartype =cur.getInt(1);
						item.time = cur.getInt(2);
						item.score = cur.getInt(3);
						item.kemu = cur.getInt(4);
						// City, province id and device id are read at call time, and examtype is
						// fixed at 0, so every bean in one call carries the same values for them.
						item.cityid = PreferencesHelper.getCityId();
						item.proid = PreferencesHelper.getProId();
						item.imei = Tools.getUUID();
						item.examtype=0;
						exams.add(item);
					}while(cur.moveToNext());
				}
			}finally{
				cur.close();
			}
		}
		
		return exams;
	}

	/**
	 * 把未上传的考试记录标记为已上传
	 */
	public static void updateUnupload() {
		
		final Uri uri = Field.ExamResult.CONTENT_URI;
		final ContentValues values = new ContentValues();
		values.put("upload_flag", 1);
		// Marks every result whose flag is still null. Results stored after
		// getExamHisUnuploadProvider ran are marked too, even though they were not in that list.
		App.getInstance().getContentResolver().update(uri, values,"upload_flag is null", null);
	}

	/**
	 * 得到考试详细 模拟考试记录
	 */
	public static List<Question> getExamQuestionHisProvider(final Context context, final int id,
			final int carType, final int kemuType) {
		List<Question> questions = null;
		
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_EXAM_HISTORY_URI + buildUriParameter(kemuType,carType));
		// exam_detail.my_answer is placed in front of the question columns, so the cursor has a
		// my_answer column for the reader to pick up.
		final String projections[] = concat(new String[] { "exam_detail.my_answer" },Field.QuestionQuery.projectionExamQuery);
		// The join condition is written in the selection: detail rows of one exam, paired with
		// their web_note question.
		final String selection = "exam_detail.exam_id = " + id + " and exam_detail.question_id= web_note.id";
		final String sortOrder = "exam_detail.id";
		final String selectionArgs[] = null;
		final Cursor cur = context.getContentResolver().query(uri, projections, selection, selectionArgs, sortOrder);
		if (cur != null) {
			try {
				// true makes the reader copy the stored exam answer into my_answer as well as into
				// last_answer.
				questions = getQuestionListByCursor(cur, true);
			} finally {
				cur.close();
			}
		}
		return questions;
	}
	
	/**
	 * 拼接两个不同的数组
	 */
	private static String[] concat(String[] a, String[] b) {
		// Copies a and then b into a new array, so the result keeps that order. For example, one
		// element plus a projection of n elements gives n+1 elements with exam_detail.my_answer
		// first.
		String[] c = new String[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * 得到考试详细中答错的题
	 */
	public static List<Question> getExamQuestionHisOnlyErrorProvider(final Context context, final int id,
			final int carType, final int kemuType) {
		List<Question> questions = null;
		final Uri uri =  Uri.parse(Field.QuestionQuery.CONTENT_EXAM_HISTORY_URI + buildUriParameter(kemuType,carType));
		final String projections[] = concat(new String[] { "exam_detail.my_answer" },Field.QuestionQuery.projectionExamQuery);
		// In SQL, <> gives NULL when either side is NULL, so a detail row with a null my_answer is
		// not listed as wrong.
		final String selection = "exam_detail.exam_id = " + id + " and exam_detail.question_id = web_note.id and web_note.true_answer<>exam_detail.my_answer";
		final String selectionArgs[] = null;
		final String sortOrder = "exam_detail.id";
		final Cursor cur = context.getContentResolver().query(uri, projections, selection, selectionArgs, sortOrder);
		if (cur != null) {
			try {
				questions = getQuestionListByCursor(cur, true);
			} finally {
				cur.close();
			}
		}
		return questions;
	}
	
	/**
	 * 取消收藏 标记为待同步
	 */
	public static int deleteCollectionQuestionProvider(final Context context,
			final int id, final int carType, final int kemuType) {
		final Uri uri = Field.Collection.CONTENT_URI;
		
		final ContentValues values = new ContentValues();
		values.put("modify_flag", 1);
		values.put("upload_flag", 0);
		
		// Marks the favourite as removed with modify_flag 1 and upload_flag 0, without deleting
		// the row. Returns the number of rows updated, 0 when the question was never a favourite.
		return context.getContentResolver().update(uri, values, "car_type = " + carType + " and kemu= " + kemuType + " and question_id = " + id ,null);
	}


	/**
	 * 获取专项练习列表
	 * 
	 * @return 返回专项题列表数组
	 */
	public static List<SpecialExercise> getSpecialQustionList(final Context context) {
		List<SpecialExercise> array = null;
		// Car type and subject come from PreferencesHelper, not from parameters.
		final int kemuType = PreferencesHelper.getKemuType();
		final int carType = PreferencesHelper.getCarType();
		final Uri uri = Uri.parse(Field.Question.CONTENT_SPECIAL_QUESTION_LIST_URI + buildUriParameter(kemuType,carType));
		final String columns[] = null;
		final String selection = null;
		final String selectionArgs[] = null;
		final String sortOrder = null;
		
		final Cursor cur = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
		if(cur != null){
			try{
				int count = cur.getCount();
				// The row count is only the initial capacity; entries with a count of zero are
				// dropped below.
				array = new ArrayList<SpecialExercise>(count);
				while(cur.moveToNext()){
					SpecialExercise exercise = new SpecialExercise();
					exercise.count = cur.getInt(cur.getColumnIndex("counts"));
					exercise.title = cur.getString(cur.getColumnIndex("moretype"));
					if (exercise.count != 0){
						array.add(exercise);
					}
				}
			}finally{
				cur.close();
			}
		}
		
		return array;
	}

	/**
	 * 顺序练习或者模拟考试时 把移除题恢复
	 */
	public static int deleteRemoveHisProvider(final Context context,
			final Question removeQuestion, final int carType, final int kemuType) {
		
		final Uri uri = Field.Remove.CONTENT_URI;
		// Deletes the removal row outright and returns the number of rows deleted, 0 when the
		// question was not removed.
		return context.getContentResolver().delete(uri, "test_id = " + removeQuestion.id + "  and  car_type = " + carType + " and kemu_type = " + kemuType,null);
	}

	/**
	 * 考试 未做题优先 不足时补充已做题
	 */
	public static List<Question> getExamUnDoProvider(final Context context,
			final int carType, final int kemuType) {
		// Indexed by carType, so carType must be between 0 and 8.
		// getVipExpertExamQuestionsProvider keeps its own copy of these nine licence filters.
		String loncarType[] = { "license_type like '%C1%'",
				"license_type like '%B2%'", "license_type like '%A1%'",
				"license_type = 'DEF'", "license_type = 'ZA'",
				"license_type = 'ZB' ", "license_type = 'ZC' ",
				"license_type = 'ZABCDJ' ", "license_type = 'D' " };
		// type 1 true 2 choice 3 multi

		Cursor cursorJudgeUnDo = null, cursorJudgeDo = null;
		Cursor cursorChoiceUnDo = null, cursorChoiceDo = null;
		Cursor cursorMultipleUnDo = null, cursorMultipleDo = null;

		List<Question> questionsJudga, questionsChoice, questionsMultiple, questions;
		Uri uriJudge, uriChoice, uriMultiple;
		
		// The question-type digit goes at the end of the exam URI path, before the query string.
		// For example, judge questions with kemu 1 and carType 0 add "1?kemuType=1&carType=0".
		uriJudge =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "1" + buildUriParameter(kemuType, carType));
		uriChoice =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "2" + buildUriParameter(kemuType, carType));
		uriMultiple =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "3" + buildUriParameter(kemuType, carType));
		
		// Splits the pool by whether the question has a test_do row for this subject and car type:
		// undone questions first, done questions as the filler.
		String selectionUndo = loncarType[carType] + " and id not in " + "(select question_id from  test_do where kemu="+ kemuType + " and car_type = " + carType + ")";
		String selectionDo = loncarType[carType] + " and id  " + " in"+ " (select question_id from  test_do where kemu=" + kemuType + " and car_type = " + carType + ")";
		
		//添加分值
		final String[] projectionsJudge = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "1") + " as score"});
		final String[] projectionsChoice = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "2") + " as score"});
		final String[] projectionsMulitp = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "3") + " as score"});
		//未做判断
		cursorJudgeUnDo = context.getContentResolver().query(uriJudge, projectionsJudge, selectionUndo + " and question_type = 1", null, null);
		
		//未做选择
		cursorChoiceUnDo = context.getContentResolver().query(uriChoice, projectionsChoice, selectionUndo + " and question_type = 2", null, null);
			
		
		questions = new ArrayList<Question>();
		questionsJudga = new ArrayList<Question>();
		questionsChoice = new ArrayList<Question>();
		
		if(cursorJudgeUnDo != null){
			try {
				questionsJudga = getQuestionListByCursor(cursorJudgeUnDo, false);
				// Done questions are fetched only when the undone count differs from
				// Tool.getExamQuestionCount. An exact match skips the second query, and a larger
				// undone count still triggers it.
				if (cursorJudgeUnDo.getCount() != Tool.getExamQuestionCount(carType, kemuType, "1")) {
						cursorJudgeDo = context.getContentResolver().query(uriJudge, projectionsJudge, selectionDo + " and question_type = 1", null, null);
						if(cursorJudgeDo != null){
							try {
								if (cursorJudgeUnDo.getCount() > 0) {
									// Moving to position undoneCount-1 makes the reader's first
									// moveToNext land on row undoneCount, so the first undoneCount
									// done rows are skipped. For example, 30 undone rows put the
									// cursor at 29, and reading starts at row 30. With no undone
									// rows nothing is skipped.
									cursorJudgeDo.moveToPosition(cursorJudgeUnDo.getCount() - 1);
								}	
								// Done questions are appended after the undone ones. Neither list
								// is cut to the exam size here.
								questionsJudga.addAll(getQuestionListByCursor(cursorJudgeDo, false));
							} finally {
								cursorJudgeDo.close();
							}
						}
				}
			} finally {
				cursorJudgeUnDo.close();
			}
		}
		
		if(cursorChoiceUnDo != null){
			try {
				questionsChoice = getQuestionListByCursor(cursorChoiceUnDo, false);
				if (cursorChoiceUnDo.getCount() != Tool.getExamQuestionCount(carType, kemuType, "2")) {
						cursorChoiceDo = context.getContentResolver().query(uriChoice, projectionsChoice, selectionDo + " and question_type = 2", null, null);
						if(cursorChoiceDo != null){
							try {
								if (cursorChoiceUnDo.getCount() > 0) {
									cursorChoiceDo.moveToPosition(cursorChoiceUnDo.getCount() - 1);
								}	
								questionsChoice.addAll(getQuestionListByCursor(cursorChoiceDo, false));
							} finally {
								cursorChoiceDo.close();
							}
						}
				}
			} finally {
				cursorChoiceUnDo.close();
			}
		}
		
		// The result is ordered judge questions, then single choice, then multiple choice.
		if (questionsJudga != null)
			questions.addAll(questionsJudga);
		if (questionsChoice != null)
			questions.addAll(questionsChoice);
		
		// Worked cases: carType 0 with kemu 4 includes multiple choice, carType 3 with kemu 4 does
		// not, carType 6 with kemu 1 does not, and carType 7 always does.
		if ((carType != 3 && kemuType == 4)
				|| carType == 4 || carType == 5
				|| carType == 7|| carType == 8) {
			questionsMultiple = new ArrayList<Question>();
				cursorMultipleUnDo = context.getContentResolver().query(uriMultiple, projectionsMulitp, selectionUndo + " and question_type = 3", null,	null);
				
				if(cursorMultipleUnDo != null){
					try {
						questionsMultiple = getQuestionListByCursor(cursorMultipleUnDo, false);
						if (cursorMultipleUnDo.getCount() != Tool.getExamQuestionCount(carType, kemuType, "3")) {
								cursorMultipleDo = context.getContentResolver().query(uriMultiple, projectionsMulitp, selectionDo + " and question_type = 3", null, null);
								if(cursorMultipleDo != null){
									try {
										if (cursorMultipleUnDo.getCount() > 0) {
											cursorMultipleDo.moveToPosition(cursorMultipleUnDo.getCount() - 1);
										}	
										questionsMultiple.addAll(getQuestionListByCursor(cursorMultipleDo, false));
									} finally {
										cursorMultipleDo.close();
									}
								}
						}
					} finally {
						cursorMultipleUnDo.close();
					}
			}
			if (questionsMultiple != null)
				questions.addAll(questionsMultiple);
		}
		
		return questions;
	}

	/**
	 * 相似冲突题
	 */
	public static List<Question> getConflictQuestionProvider(final Context context,
			final int carType, final int kemuType) {
		List<Question> questions = null;
		
		String conflictsStr = null;
		String selection = "";
		
		// Only subjects 1 and 4 pick a list, and car type 3 takes the moto variant. For any other
		// subject the clause becomes "id in (null)", which matches nothing.
		switch (kemuType) {
		case 1:
			conflictsStr = SQL.sqlconflicts_ids1;
			if (carType == 3)
				conflictsStr = SQL.sqlconflicts_moto1;
			break;
		case 4:
			conflictsStr = SQL.sqlconflicts_ids4;
			if (carType == 3)
				conflictsStr = SQL.sqlconflicts_moto4;
			break;
		}
		// Car type 3 skips the ordered selection entirely, so only the conflict id list filters
		// its questions.
		if (carType != 3)
			selection = getOrderSelection(carType, kemuType) + " and ";
		// For example, carType 0 gives "<order selection> and id in (<list>)", while carType 3
		// gives only "id in (<list>)".
		selection = selection + "id in (" + conflictsStr + ")";
		final Uri uri =  Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType, carType));
		final String[] projections = Field.QuestionQuery.projection;
		
		final Cursor cursor =  context.getContentResolver().query(uri, projections, selection, null, "id");
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}

	/**
	 * 获取专家试题
	 * 
	 * @param difficultyId
	 *            难度
	 * @return 返回一个对象数组
	 */
	public static ArrayList<Question> getExpertQuestionsProvider(final Context context,
			final int carType, final int kemuType, final int difficultyId) {
		ArrayList<Question> questions = null;
		final Uri uri = Uri.parse(Field.QuestionQuery.CONTENT_URI + buildUriParameter(kemuType, carType));
		// Same base as the ordered practice list, without removed questions, narrowed to one
		// diff_degree value.
		final String selection = getOrderSelection(carType, kemuType) + " and " + Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemuType) + " and diff_degree = " + difficultyId;
		final Cursor cursor = context.getContentResolver().query(uri, Field.QuestionQuery.projection, selection, null, "id");
		questions = getQuestionListByCursor(cursor, false);
		return questions;
	}

	/**
	 * 得到某一难度的题库数目
	 * 
	 * @param difficultyId
	 *            难度
	 */
	public static int getExpertQuestionCountProvider(final Context context,final int carType,final  int kemuType, final int difficultyId) {
		int count = 0;
		
		final Uri uri = Uri.parse(Field.Question.CONTENT_URI + buildUriParameter(kemuType,carType));
		// Counts with exactly the selection that getExpertQuestionsProvider lists with, so the
		// count matches that list's size.
		final String selection = getOrderSelection(carType, kemuType) + " and " + Field.QuestionQuery.getQuestionQueryNotInRemoveWhere(carType, kemuType) + " and diff_degree = " + difficultyId;
		final String[] selectionArgs = null;
		final String sortOrder = null;
		
		final Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
		if(cursor != null){
			try{
				count = cursor.getCount();
			}finally{
				cursor.close();
			}
		}
		
		return count;
	}

	/**
	 * 得到某一难度已做的数目
	 * 
	 * @param difficultyId
	 *            难度
	 */
	public static int getExpertQuestionDoneCountProvider(final Context context,final int carType, final int kemuType,	final int difficultyId) {
		int count = 0;
		
		final Uri uri = Uri.parse(Field.Question.CONTENT_URI +  buildUriParameter(kemuType, carType));
		// Counts progress rows from expert_progress for one difficulty. This selection has no
		// removed-question clause, unlike the total count.
		final String selection = "id in (select question_id from expert_progress where car_type=" + carType + " and kemu=" + kemuType + " ) and diff_degree = " + difficultyId;
		final String selectionArgs[] = null;
		final String sortOrder = null;
		
		final Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 专家模拟 表进度表 只要做了就不做了
	 */
	public static long updateExpertHisProvider(final Context context, final Question question,	final int carType, final int kemuType) {
		long result = -1L;
		final Uri uri = Uri.parse(Field.ExpertProgress.CONTENT_URI + buildUriParameter(kemuType,carType));
		final String selection = "question_id=" + question.id + " and car_type=" + carType + " and kemu=" + kemuType;
		final String[] columns = null;
		
		final Cursor cursor = context.getContentResolver().query(uri, columns, selection, null, null);
		if(cursor != null){
			try{
				// Inserts only the first time a question is done. Later calls leave the row alone
				// and return -1, so progress never counts a question twice.
				if(cursor.getCount() == 0)	{
					result = insertExpertQuestionProvider(context, question, carType, kemuType);
				}
			}finally{
				cursor.close();
			}
		}
		
		return result;
	}

	/**
	 * 添加专家模拟的做题进度表
	 */
	private static long insertExpertQuestionProvider(final Context context, final Question question,	final int carType, final int kemuType) {
		
		final ContentValues values = new ContentValues();
		values.put("question_id", question.id);
		// diff_degree is stored alongside the id, although the done count above filters on the
		// question table's diff_degree.
		values.put("diff_degree", question.diff_degree);
		values.put("car_type", carType);
		values.put("kemu",kemuType);
		final Uri uri = context.getContentResolver().insert(Field.ExpertProgress.CONTENT_URI, values);
		
		return ContentUris.parseId(uri);
	}
	
	/**
	 * 获取vip专家考试
	 */
	public static List<Question> getVipExpertExamQuestionsProvider(final Context context,
			final int carType, final int kemuType) {
		String loncarType[] = { "license_type like '%C1%'",
				"license_type like '%B2%'", "license_type like '%A1%'",
				"license_type = 'DEF'", "license_type = 'ZA'",
				"license_type = 'ZB'", "license_type = 'ZC'",
				"license_type = 'ZABCDJ'", "license_type = 'D'" };

		
		Cursor cursor = null,chaCursor = null;
		List<Question> questionsJudga, questionsChoice, questionsMultiple, questions;
		Uri uriJudge, uriChoice, uriMultiple;

		uriJudge =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "1" + buildUriParameter(kemuType, carType));
		uriChoice =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "2" + buildUriParameter(kemuType, carType));
		uriMultiple =  Uri.parse(Field.Question.CONTENT_EXAM_QUESTION_URI + "3" + buildUriParameter(kemuType, carType));
		
		final String[] projectionsJudge = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "1") + " as score"});
		final String[] projectionsChoice = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "2") + " as score"});
		final String[] projectionsMulitp = concat(Field.QuestionQuery.projection, new String[]{getExamItemSorce(carType, kemuType, "3") + " as score"});
		// 科目 车 类型
		cursor = context.getContentResolver().query(uriJudge, projectionsJudge, loncarType[carType] + " and question_type = 1 and diff_degree >3", null, null);
		chaCursor = context.getContentResolver().query(uriChoice, projectionsChoice, loncarType[carType] + " and question_type = 2 and diff_degree>3", null, null);
		questions = new ArrayList<Question>();
		questionsJudga = new ArrayList<Question>();
		questionsChoice = new ArrayList<Question>();
		if(cursor != null){
			try {
				questionsJudga = getQuestionListByCursor(cursor, false);
			} finally {
				cursor.close();
			}
		}
		if(chaCursor != null){
			try {
				questionsChoice = getQuestionListByCursor(chaCursor, false);
			} finally {
				chaCursor.close();
			}
		}
		
		
		if (questionsJudga != null)
			questions.addAll(questionsJudga);
		if (questionsChoice != null)
			questions.addAll(questionsChoice);

		// 多选 高级难度考试
		if ((carType != 3 && kemuType == 4)
				|| carType == 4 || carType == 5
				|| carType == 7 || carType == 8) {
			Cursor mulCursor = null;
			questionsMultiple = new ArrayList<Question>();
			// Multiple choice is added under the same car type and subject rule as in
			// getExamUnDoProvider.
			mulCursor = context.getContentResolver().query(uriMultiple, projectionsMulitp, loncarType[carType] + " and question_type = 3 and diff_degree >3", null, null);
			if(mulCursor != null){
				try {
					questionsMultiple = getQuestionListByCursor(mulCursor, false);
				} finally {
					mulCursor.close();
				}
				
			}
			if (questionsMultiple != null)
				questions.addAll(questionsMultiple);
		}
		return questions;
	}

	/**
	 * 得到整个题库智能排序执行的语句
	 */
	private static String getOrderSelection(final int carType, int kemuType) {

		int type = 0;
		String strKemu = "";

		// Subject 1 uses index carType, and subject 4 uses carType+9. For example, carType 2 with
		// kemu 4 gives index 11. Any other subject leaves the index at 0.
		switch (kemuType) {
		case 1:
			type = carType;
			break;
		case 4:
			type = carType + 9;
			break;
		}

		// Only car types 0 to 2 get " and kemu = <kemu>)" appended, and that text ends with a
		// closing parenthesis. Car types from 3 up use the indexed fragment unchanged.
		if (carType < 3) {
			strKemu = strKemu + " and kemu = " + kemuType + ")";
		}
		return SQL.SQL_ORDER_QUERY_STR_TYPE_L[type] + strKemu;
	}

	/**
	 * 得到数组对象from cursor，读取后关闭cursor
	 */
	private static ArrayList<Question> getQuestionListByCursor(Cursor cur, boolean ismyAnswer) {
		// Always returns a list, which is empty for a null or empty cursor, and always closes a
		// non-null cursor.
		ArrayList<Question> questions = new ArrayList<Question>();
		if(cur != null){
			try{
				while (cur.moveToNext()) {
					Question question = new Question();
					// These columns are read without checking that they exist, so every projection
					// passed in must include them. The optional columns below are checked with
					// getColumnIndex first.
					question.id = cur.getInt(cur.getColumnIndex("id"));
					question.type = cur.getInt(cur.getColumnIndex("question_type"));
					question.question = cur.getString(cur.getColumnIndex("question"));//题目
					// The check reads jieshi_from from the freshly built Question; no value for it
					// is read from the cursor.
					if(question.jieshi_from != null && question.jieshi_from.equals("yes")){
						question.question = deCodeQuestion(question.question);//加密题目
					}
					question.explain = cur.getString(cur.getColumnIndex("explain"));
					question.an1 = cur.getString(cur.getColumnIndex("answer_1"));
					question.an2 =  cur.getString(cur.getColumnIndex("answer_2"));
					question.an3 =  cur.getString(cur.getColumnIndex("answer_3"));
					question.an4 =  cur.getString(cur.getColumnIndex("answer_4"));
					question.an5 =  cur.getString(cur.getColumnIndex("answer_5"));
					question.an6 =  cur.getString(cur.getColumnIndex("answer_6"));
					question.an7 =  cur.getString(cur.getColumnIndex("answer_7"));
					question.answerTrue =  cur.getString(cur.getColumnIndex("true_answer"));
					question.bestAnswerId =  cur.getString(cur.getColumnIndex("explain_id"));//解析id
					question.sinaImg =  cur.getString(cur.getColumnIndex("image"));
					question.videoUrl =  cur.getString(cur.getColumnIndex("video"));
					// A failure while reading diff_degree is printed and leaves the field at its
					// default, so projections without that column still load.
					try {
						question.diff_degree =  cur.getInt(cur.getColumnIndex("diff_degree"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null is_wrong value reads as 0 with getInt, so is_show_in_wrong is false.
					if(cur.getColumnIndex("is_wrong") >= 0){
						question.is_show_in_wrong = cur.getInt(cur.getColumnIndex("is_wrong")) == 1 ? true : false;
					}
					//收藏
					if (cur.getColumnIndex("iscollect") >= 0) {
						String collect = cur.getString(cur.getColumnIndex("iscollect"));
						int collectionModifyIndex = cur.getColumnIndex("collection_modify_flag");
						int collectionUploadIndex = cur.getColumnIndex("collection_upload_flag");
						boolean isCollectionDelete = false;
						// A favourite counts as removed only when both flag columns exist,
						// modify_flag is non-zero and upload_flag is 0. For example, flags 1/0
						// from deleteCollectionQuestionProvider make collect false. Flags 0/0 with
						// a non-empty iscollect make it true.
						if (collectionModifyIndex >= 0 && collectionUploadIndex >= 0) {
							int modify = cur.getInt(collectionModifyIndex);
							int upload = cur.getInt(collectionUploadIndex);
							if (modify != 0 && upload == 0) {
								isCollectionDelete = true;
							}else{
								isCollectionDelete = false;
							}
						}
						question.collect = !TextUtils.isEmpty(collect) && !isCollectionDelete;
					}
					//考试
					if (cur.getColumnIndex("score") >= 0) {
						// Only the exam projections that concat a constant score column fill this
						// field.
						question.score = cur.getInt(cur.getColumnIndex("score"));
					}
					//做题
					if (cur.getColumnIndex("my_answer") >= 0) {
						// last_answer always takes the stored answer, while my_answer takes it
						// only when ismyAnswer is true, so practice lists do not come back already
						// answered.
						question.last_answer = cur.getString(cur.getColumnIndex("my_answer"));
						if(ismyAnswer){
							question.my_answer = cur.getString(cur.getColumnIndex("my_answer"));
						}
					}
					if(cur.getColumnIndex("is_wrong") >= 0){
						//question.is_right 1对 0错
						String is_show_in_wrong = cur.getString(cur.getColumnIndex("is_wrong"));
						// is_right is 1 only for the text "0". A null or "1" is_wrong gives 0.
						question.is_right = "0".equals(is_show_in_wrong)?1:0;
					}
					//同步
					if (cur.getColumnIndex("modify_flag") >= 0){
						question.modify_flag = cur.getInt(cur.getColumnIndex("modify_flag"));
					}
					if (cur.getColumnIndex("upload_flag") >= 0){
						question.upload_flag = cur.getInt(cur.getColumnIndex("upload_flag"));
					}
					
					questions.add(question);
				}
			}finally{
				cur.close();
			}
		}
		
		return questions;
	}
	
	/**
	 * 防盗链 解密字段
	 */
	public static String deCodeQuestion(String str) {
		String deStr = str;
		// When decoding throws, the error is printed and the input string is returned unchanged.
		try {
			deStr = SimpleCrypto.decodeValue("DECODE_KEY_PLACEHOLDER", str);
 		} catch (Exception e) {
			e.printStackTrace();
		}
		return deStr;
	}


}
