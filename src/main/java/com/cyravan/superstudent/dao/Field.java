/*
 * Holds the names that a content provider and its queries share: the provider authority, the
 * content URIs, the table and column names of the question bank and of the answer, collection,
 * removal, exam and progress tables, and builders that put SQL FROM clauses and filters together
 * from them. Column constants come in a bare form and in a CONCRETE_ form prefixed with the table
 * name. The prefixed form is needed wherever a join brings in a second table with a column of the
 * same name. ChapterCount builds a per-chapter count subquery using filters from SQL.
 * QuestionQuery pairs left-joined table strings with projections whose aliases resolve only
 * against those joins.
 */
package com.cyravan.superstudent.dao;

import android.net.Uri;

public class Field {
	/***  项目ProviderUri的Authority  */
	public static final String AUTHORITY = "com.superstudent.provider";
	
	/**
	 * Builds the table expression for chapter lists that carry a per-chapter question count, in
	 * four variants that differ in which questions are counted and in the alias given to the count
	 * column.
	 */
	public static class ChapterCount{
		/** 章节题数 */
		public static final Uri CONTENT_CHAPTER_COUNT_URI = Uri
				.parse("content://" + AUTHORITY + "/ChapterCount/");
		public static final Uri CONTENT_CHAPTER_ERROR_COUNT_URI = Uri
				.parse("content://" + AUTHORITY + "/ChapterErrorCount/");
		public static final Uri CONTENT_CHAPTER_COLLECTION_COUNT_URI = Uri
				.parse("content://" + AUTHORITY + "/ChapterCollectionCount/");
		public static final Uri CONTENT_CHAPTER_REMOVE_COUNT_URI = Uri
				.parse("content://" + AUTHORITY + "/ChapterRemoveCount/");
		
		private static final String NOT =" not ";
		/**
		 * Selector values for the private builder; each one picks the alias of the count column
		 * and any extra filter.
		 */
		private static final int NONE = 0;
		private static final int ERROR = 1;
		private static final int COLLECTION = 2;
		private static final int REMOVE = 3;
		/**
		 * All four public variants delegate to the three-argument builder, so carType must be a
		 * valid index into the SQL filter array for the chosen subject, as checked below.
		 */
		public static String getChapterTable(int carType,int kemuType){
			return getChapterTable(carType,kemuType,NONE);
		}
		public static String getChapterErrorTable(int carType,int kemuType){
			return getChapterTable(carType,kemuType,ERROR);
		}
		public static String getChapterCollectionTable(int carType,int kemuType){
			return getChapterTable(carType,kemuType,COLLECTION);
		}
		public static String getChapterRemoveTable(int carType,int kemuType){
			return getChapterTable(carType,kemuType,REMOVE);
		}
				
		/**
		 * Returns text for a FROM clause: the Chapter table beside a subquery b that groups
		 * web_note rows by strTppe cast to an integer and counts them. Nothing in this string
		 * links Chapter to b, so the caller's selection has to pair Chapter rows with
		 * b.chapter_id. Each count alias equals the matching Chapter constant, for example
		 * without_remove_counts for the plain variant, so a projection can ask for the count by
		 * that name.
		 */
		private static String getChapterTable(int carType,int kemuType,int flag){
			String value = "";
			String additionWhere = "";
			switch (flag) {
			case NONE:
				value = "without_remove_counts";
				break;
			case ERROR:
				value = "error_counts";
				// Counts only questions marked wrong (is_wrong = 1) in test_do for the same car
				// type and subject. The fragment starts with " and " because it is appended right
				// after the subject test.
				additionWhere = " and id in (select question_id from test_do where "
						+ Field.TestDo.IS_SHOW_IN_WRONG
						+ "=1 and "
						+ Field.TestDo.CAR_TYPE
						+ "="
						+ carType
						+ " and  "
						+ Field.TestDo.KEMU_TYPE
						+ " = " + kemuType + ")";
				break;
			case COLLECTION:
				value = "collect_counts";
				// Counts only questions collected in test_collect for the same car type and
				// subject whose modify_flag is 0.
				additionWhere = " and id in (select question_id from test_collect where "
					+ Field.Collection.CAR_TYPE
					+ " = " + carType
					+ " and "
					+ Field.Collection.KEMU_TYPE
					+ "= "
					+ kemuType
					+ " and "
					+ Field.Question.MODIFY_FLAG
					+ " = 0)";
				break;
			case REMOVE:
				value = "remove_counts";
				break;
			}
			// Subjects other than 1 and 4 keep the neutral "1 = 1", so the trailing " and " still
			// forms a complete condition. For subjects 1 and 4, carType indexes the arrays
			// directly, so it must be 0 to 8 for subject 1 and 0 to 3 for subject 4, or an
			// ArrayIndexOutOfBoundsException is thrown.
			String where = "1 = 1";
			// 科目一、科目四按车型限定章节范围
			switch (kemuType) {
			case 1:
				where = SQL.SQL_CHAPTER_COUNT_TITLE1[carType];
				break;
			case 4:
				where = SQL.SQL_CHAPTER_COUNT_TITLE4[carType];
				break;
				}
			
			// Example with carType 0, kemuType 1 and flag NONE: Chapter,(select cast(strTppe as
			// int) as chapter_id,count(1) as without_remove_counts from web_note where kemu = 1
			// and  cast(strTppe as int) in(1,2,3,4)  group by cast(strTppe as int)) b.
			return "Chapter,(select cast(strTppe as int) as chapter_id,count(1) as "
					+ value
					+ " from web_note where "
					+ Field.Question.KEMU
					+ " = "
					+ kemuType
					+ additionWhere
					+ " and "
					+ where
					+ " group by cast(strTppe as int)) b";
		}
	}
	
	/** 试题列表查询 */
	public static class QuestionQuery {
		/** 考试历史试题列表 */
		public static final Uri CONTENT_EXAM_HISTORY_URI = Uri
				.parse("content://" + AUTHORITY + "/ExamHistoryQuestion");
		public static final Uri CONTENT_WIDTH_REMOVE = Uri
				.parse("content://" + AUTHORITY + "/QuestionWidthRemove");
		public static final Uri CONTENT_URI = Uri
				.parse("content://" + AUTHORITY + "/QuestionList");
		/** 每个字段的字段名称。如果涉及表的连接时要注意字段别名， 以防与其他表中字段名称重复**/
		public static final String[] projection = new String[] {
				" distinct " + Field.Question.ID,
				Field.Question.TYPE,
				Field.Question.QUESTION, Field.Question.AN1,
				Field.Question.AN2, Field.Question.AN3, Field.Question.AN4,
				Field.Question.AN5, Field.Question.AN6, Field.Question.AN7,
				Field.Question.CONCRETE_ANSWER_TRUE, Field.Question.EXPLAIN,
				Field.Question.BEST_ANSWER_ID, Field.Question.SINA_IMG,
				Field.Question.VIDEO_URL,Field.Question.DIFF_DEGREE,
				Field.TestDo.MY_ANSWER,
				Field.TestDo.IS_SHOW_IN_WRONG,
				Field.Collection.CONCRETE_ID + " as " + Field.Collection.IS_COLLECTION
				};
		/**
		 * As in projection above, the leading " distinct " works only because the columns are
		 * joined after SELECT, which makes the whole row distinct, so it must stay on the first
		 * entry. Bare names such as id, my_answer and is_wrong resolve only while no other joined
		 * table has a column of that name. The collection row's question_id is aliased iscollect
		 * and is null when the left join finds no collection. This variant adds the collection's
		 * modify and upload flags, qualified with test_collect.
		 */
		public static final String[] CollectProjection = new String[] {
			" distinct " + Field.Question.ID,
			Field.Question.TYPE, Field.Question.QUESTION,
			Field.Question.AN1, Field.Question.AN2, Field.Question.AN3,
			Field.Question.AN4, Field.Question.AN5, Field.Question.AN6,
			Field.Question.AN7, Field.Question.CONCRETE_ANSWER_TRUE,
			Field.Question.EXPLAIN, Field.Question.BEST_ANSWER_ID,
			Field.Question.SINA_IMG, Field.Question.VIDEO_URL,
			Field.Question.DIFF_DEGREE,
			Field.TestDo.MY_ANSWER,
			Field.TestDo.IS_SHOW_IN_WRONG,
			Field.Collection.CONCRETE_ID + " as " + Field.Collection.IS_COLLECTION,
			Field.Collection.COLLECTION_MODIFY,
			Field.Collection.COLLECTION_UPLOAD
		};
		/**
		 * Adds test_do's modify_flag and upload_flag, qualified because test_collect, which is
		 * also joined, has columns with the same names.
		 */
		public static final String[] ErrorProjection = new String[] {
			" distinct " + Field.Question.ID,
			Field.Question.TYPE, Field.Question.QUESTION,
			Field.Question.AN1, Field.Question.AN2, Field.Question.AN3,
			Field.Question.AN4, Field.Question.AN5, Field.Question.AN6,
			Field.Question.AN7, Field.Question.CONCRETE_ANSWER_TRUE,
			Field.Question.EXPLAIN, Field.Question.BEST_ANSWER_ID,
			Field.Question.SINA_IMG, Field.Question.VIDEO_URL,
			Field.Question.DIFF_DEGREE,
			Field.TestDo.MY_ANSWER,
			Field.TestDo.IS_SHOW_IN_WRONG,
			Field.Collection.CONCRETE_ID + " as " + Field.Collection.IS_COLLECTION,
			Field.TestDo.TABLE_NAME + "." + Field.Question.MODIFY_FLAG,
			Field.TestDo.TABLE_NAME + "." + Field.Question.UPLOAD_FLAG
		};
		
		/**
		 * Meant for the exam join, where exam_detail also has an id column, so the question id and
		 * true_answer are table-qualified and no distinct is used. The collection's flags are
		 * exposed under the names collection_modify_flag and collection_upload_flag.
		 */
		public static final String[] projectionExamQuery = new String[] {
				Field.Question.CONCRETE_ID, Field.Question.TYPE,
				Field.Question.QUESTION,Field.Question.AN1,
				Field.Question.AN2, Field.Question.AN3, Field.Question.AN4,
				Field.Question.AN5, Field.Question.AN6,Field.Question.AN7,
				Field.Question.CONCRETE_ANSWER_TRUE,
				Field.Question.EXPLAIN, Field.Question.BEST_ANSWER_ID,
				Field.Question.SINA_IMG, Field.Question.VIDEO_URL,Field.Question.DIFF_DEGREE,
				Field.Collection.CONCRETE_ID + " as " + Field.Collection.IS_COLLECTION,
				Field.Collection.COLLECTION_MODIFY + " as "
						+ Field.Collection.MODIFY_FLAG,
				Field.Collection.COLLECTION_UPLOAD + " as "
						+ Field.Collection.UPLOAD_FLAG
				};
		
		
		/**
		 * Joins each question to its answer row and its collection row. Car type and subject are
		 * tested in the ON clauses rather than in a WHERE, so questions with no matching row still
		 * appear, with null answer and collection columns. Only collection rows with modify_flag 0
		 * join, so other rows leave iscollect null. Example with carType 1 and kemuType 4:
		 * web_note left join test_do on web_note.id = test_do.question_id and test_do.car_type = 1
		 * and test_do.kemu = 4 left join test_collect on ...
		 */
		public static String getQuestionQueryTable(int carType,
				int kemuType){
			
			return Field.Question.TABLE_NAME
					+ " left join "
					+ Field.TestDo.TABLE_NAME
					+ " on "
					+ Field.Question.CONCRETE_ID
					+ " = "
					+ Field.TestDo.CONCRETE_ID
					+ " and "
					+ Field.TestDo.CONCRETE_CAR_TYPE
					+ " = "
					+ carType
					+ " and "
					+ Field.TestDo.CONCRETE_KEMU_TYPE 
					+ " = "
					+ kemuType
					+ " left join "
					+ Field.Collection.TABLE_NAME
					+ " on "
					+ Field.Collection.CONCRETE_ID
					+ " = "
					+ Field.Question.CONCRETE_ID
					+ " and "
					+ Field.Collection.CONCRETE_CAR_TYPE
					+ " = "
					+ carType 
					+ " and "
					+ Field.Collection.CONCRETE_KEMU_TYPE
					+ " = "
					+ kemuType
					+ " and "
					+ Field.Collection.COLLECTION_MODIFY 
					+ "=0";
		}
				
		/**
		 * Filters by subject on the qualified web_note.kemu. carType does not enter the text, so
		 * carType 2 with kemuType 4 gives "web_note.kemu = 4".
		 */
		public static String getQuestionQueryNotInRemoveWhere(int carType,
					int kemuType){
			return 	Field.Question.CONCRETE_KEMU
					+ " = "
					+ kemuType;
		}
		
		/**
		 * Joins questions to exam_detail and to test_collect on the question id alone. Unlike
		 * getQuestionQueryTable, the collection join tests no car type, subject or modify_flag.
		 */
		public static String getExamQueryTable(){
			return Field.Question.TABLE_NAME
					+ " left join "
					+ Field.ExamDetail.TABLE_NAME
					+ " on "
					+ Field.Question.CONCRETE_ID
					+ " = "
					+ Field.ExamDetail.CONCRETE_TEST_ID
					+ " left join "
					+ Field.Collection.TABLE_NAME
					+ " on "
					+ Field.Question.CONCRETE_ID
					+ " = "
					+ Field.Collection.CONCRETE_ID
					;
		}
		
	}
	
	/** 收藏*/
	public static class Collection {
		/** 用户收藏表的URI地址 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/Collection");
		
		/**
		 * The subject column here is kemu, while test_remove and exam_detail name it kemu_type, so
		 * use each class's own constant.
		 */
		public static final String TABLE_NAME = "test_collect";
		
		public static final String ID = "question_id";
		public static final String CAR_TYPE = "car_type";
		public static final String KEMU_TYPE = "kemu";
		public static final String ADD_TIME = "create_time";
		/** 用于查询 */
		public static final String IS_COLLECTION = "iscollect";
		/**
		 * These two are not columns of test_collect; they are the alias names that
		 * projectionExamQuery gives to its modify_flag and upload_flag.
		 */
		public static final String MODIFY_FLAG = "collection_modify_flag";
		public static final String UPLOAD_FLAG = "collection_upload_flag";
		
		public static final String CONCRETE_ID =
				TABLE_NAME + "." + ID; 
		public static final String CONCRETE_CAR_TYPE =
				TABLE_NAME + "." + Collection.CAR_TYPE;
		public static final String CONCRETE_KEMU_TYPE = TABLE_NAME + "."
				+ Collection.KEMU_TYPE;
		/**
		 * Built from Question's flag names, so test_collect's flag columns are named modify_flag
		 * and upload_flag.
		 */
		public static final String COLLECTION_MODIFY = TABLE_NAME + "."
				+ Question.MODIFY_FLAG;
		public static final String COLLECTION_UPLOAD = TABLE_NAME + "."
				+ Question.UPLOAD_FLAG;
	}

	/** 移除题目*/
	public static class Remove {
		/** 移除题目表的URI地址 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/Remove");
		/**
		 * test_remove refers to a question by test_id, not by question_id as test_collect and
		 * test_do do.
		 */
		public static final String TABLE_NAME = "test_remove";
		// 测试题目的ID
		public static final String ID = "test_id";
		public static final String CAR_TYPE = "car_type";
		public static final String KEMU_TYPE = "kemu_type";
		public static final String ADD_TIME = "add_time";
	}

	/** 考试记录 */
	public static class ExamResult {
		public static final String TABLE_NAME = "exam_result";
		public static final String ID = "id";
		public static final String EXAM_TYPE = "exam_type";
		public static final String KEMU_TYPE = "kemu";
		public static final String CAR_TYPE = "car_type";
		public static final String RESULT_NAME = "result_name";
		public static final String SCORE = "score";
		public static final String QUESTION_COUNT = "question_count";
		public static final String RIGHT_COUNT = "right_count";
		public static final String USE_TIME = "use_time";
		public static final String ADD_TIME = "create_time";
		public static final String UPLOAD_FLAG = "upload_flag";
		/** 某次考试的结果URI地址 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/ExamResult");
		/** 考试列表URI地址 */
		public static final Uri CONTENT_LIST_URI = Uri.parse("content://"
				+ AUTHORITY + "/ExamList");
	}

	/** 考试明细表 */
	public static class ExamDetail {
		/**
		 * ID is exam_detail's own row key; the question reference is question_id, which is why
		 * getExamQueryTable joins on CONCRETE_TEST_ID.
		 */
		public static final String TABLE_NAME = "exam_detail";
		/** 试题编号 */
		public static final String ID = "id";
		/** 考试记录ID */
		public static final String EXAM_ID = "exam_id";
		/** 具体对应的试题字段 */
		public static final String TEST_ID = "question_id";
		/** 我的答案 */
		public static final String MY_ANSWER = "my_answer";
		public static final String KEMU_TYPE = "kemu_type";
		public static final String CAR_TYPE = "car_type";
		
		
		/** 涉及表连接后使用，不能用TEST_ID代替 */
		public static final String CONCRETE_ID = 
				TABLE_NAME + "." + ID;
		public static final String CONCRETE_EXAM_ID = 
				TABLE_NAME + "." + EXAM_ID;
		public static final String CONCRETE_TEST_ID =
				TABLE_NAME + "." + TEST_ID; 
		public static final String CONCRETE_MY_ANSWER =
				TABLE_NAME + "." + MY_ANSWER; 
		

		/** 考试记录的URI地址 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/ExamDetail");

	}

	/** Uri查询参数名 */
	public static class UriQueryParameter {
		/**
		 * These are names of parameters in a content URI's query string, not column names; the
		 * camel-case forms differ from the columns car_type and kemu.
		 */
		public static final String KEMU_TYPE = "kemuType";
		public static final String CAR_TYPE = "carType";
	}

	/** 我的做题信息 */
	public static class TestDo {
		/**
		 * Holds answer state per question, car type and subject; is_wrong = 1 is what the error
		 * chapter count filters on.
		 */
		public static final String TABLE_NAME = "test_do";
		/** 试题编号 */
		public static final String ID = "question_id";
		/** 用户的回答 */
		public static final String MY_ANSWER = "my_answer";
		/** 该题已做次数 */
		public static final String TEST_COUNT = "test_count";
		/** 该题错误次数 */
		public static final String WRONG_COUNT = "wrong_count";
		/** 该题是否在答错时 */
		public static final String IS_SHOW_IN_WRONG = "is_wrong";
		/** 用户回答的正确答案 */
		public static final String TRUE_ANSWER = "true_answer";
		/** 车辆类型 */
		public static final String CAR_TYPE = "car_type";
		/** 科目类型 */
		public static final String KEMU_TYPE = "kemu";
		/** 具体车辆类型 */
		public static final String CONCRETE_CAR_TYPE =
				TABLE_NAME + "." + TestDo.CAR_TYPE;
		/** 具体科目类型 */
		public static final String CONCRETE_KEMU_TYPE =
				TABLE_NAME + "." + TestDo.KEMU_TYPE;
		/** 涉及表连接后使用，不能用ID代替 */
		public static final String CONCRETE_ID =
				TABLE_NAME + "." + ID;
		
		public static final String UPDATE_TIME = "update_time";
		
		public static final String ADD_TIME = "create_time";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/Answer");
	}

	/** 试题 */
	public static class Question {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/Question");
		public static final Uri CONTENT_SPECIAL_QUESTION_LIST_URI = Uri
				.parse("content://" + AUTHORITY + "/SpecialQuestionList");
		public static final Uri CONTENT_EXAM_QUESTION_URI = Uri
				.parse("content://" + AUTHORITY + "/ExamQuestions/");
		public static final Uri CONTENT_QUICK_EXAM_QUESTION_URI = Uri
				.parse("content://" + AUTHORITY + "/ExamQuickQuestions/");
		
		/**
		 * The question bank table. strTppe cast to an integer is the chapter grouping used by
		 * ChapterCount, and strtype_l is matched against Chapter.mid in the SQL filters.
		 */
		public static final String TABLE_NAME = "web_note";
		/** 题号 */
		public static final String ID = "id";
		/** 试题类型 */
		public static final String TYPE = "question_type";
		/** 试题题干 */
		public static final String QUESTION = "question";
		/** 答案A */
		public static final String AN1 = "answer_1";
		/** 答案B */
		public static final String AN2 = "answer_2";
		/** 答案C */
		public static final String AN3 = "answer_3";
		/** 答案D */
		public static final String AN4 = "answer_4";
		/** 答案E */
		public static final String AN5 = "answer_5";
		/** 答案F */
		public static final String AN6 = "answer_6";
		/** 答案G */
		public static final String AN7 = "answer_7";

		/**
		 * true_answer also exists in test_do, so joined queries use CONCRETE_ANSWER_TRUE instead.
		 */
		public static final String ANSWER_TRUE = "true_answer";
		/** 试题解释 */
		public static final String EXPLAIN = "explain";
		/** 优质解释回答ID */
		public static final String BEST_ANSWER_ID = "explain_id";
		/** sina图片地址 */
		public static final String SINA_IMG = "image";
		/** 视频解释URL */
		public static final String VIDEO_URL = "video";

		
		/** 同类知识字串 */
		public static final String MORE_TYPES = "keywords";
		/** 知识类型 */
		public static final String STR_TPPE = "strTppe";
		/** 知识类型 */
		public static final String STRTYPE_L = "strtype_l";
		public static final String SCORE = "score";
		/** 科目类型 */
		public static final String KEMU = "kemu";
		/** 车牌类型 */
		public static final String LICENSE_TYPE = "license_type";
		/**
		 * These three repeat column names of test_do and the iscollect alias rather than naming
		 * web_note columns.
		 */
		public static final String MY_ANSWER = "my_answer";
		public static final String IS_SHOW_IN_WRONG = "is_wrong";
		public static final String IS_COLLECT = "iscollect";
		/** 具体ID */
		public static final String CONCRETE_ID =
				TABLE_NAME + "." + ID; 
		public static final String CONCRETE_KEMU =
				TABLE_NAME + "." + KEMU;
		public static final String CONCRETE_ANSWER_TRUE =
				TABLE_NAME + "." + ANSWER_TRUE;  
		
		/**
		 * These names match the flag columns in test_do and test_collect, so qualify them whenever
		 * those tables are joined.
		 */
		public static final String MODIFY_FLAG = "modify_flag";
		public static final String UPLOAD_FLAG = "upload_flag";

		public static final String JIESHI_FROM = "jieshi_from";
		
		public static final String CHAPTER_ID = "chapter_id";
		public static final String DIFF_DEGREE = "diff_degree";

	}

	/** 章节 */
	public static class Chapter {
		/**
		 * fid and mid are what the SQL filters test: lists of fid values pick chapter groups, and
		 * mid is matched against web_note.strtype_l.
		 */
		public static final String TABLE_NAME = "Chapter";
		/**主键ID*/
		public static final String ID="id";
		/**中类id*/
		public static final String MID="mid";
		/**大类id，即简单分类*/
		public static final String FID="fid";
		/**章节名称*/
		public static final String STR="chapter_name";
		/**章节题数*/
		public static final String COUNTS="counts";
		/**章节错题数*/
		public static final String ERROR_COUNTS="error_counts";
		/**章节收藏数*/
		public static final String COLLECT_COUNTS="collect_counts";
		/**科目类型*/
		public static final String KEMU = "kemu";
		
		/**
		 * ERROR_COUNTS, COLLECT_COUNTS, REMOVE_COUNTS and WITH_OUT_REMOVE_COUNTS equal the aliases
		 * written by ChapterCount.getChapterTable, so renaming one requires renaming the other.
		 */
		public static final String REMOVE_COUNTS="remove_counts";
		
		public static final String WITH_OUT_REMOVE_COUNTS = "without_remove_counts";

		/***  章节列表 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/Chapter");
	}

	/**专家点拨进度表*/
	public static class ExpertProgress {
		/**
		 * Uses the same question_id, kemu and car_type column names as test_do; the CONCRETE_
		 * forms qualify them for use in joins.
		 */
		public static final String TABLE_NAME = "expert_progress";
		public static final String ID = "question_id";
		public static final String KEMU_TYPE = "kemu";
		public static final String CAR_TYPE = "car_type";	
		public static final String DIFF_DEGREE = "diff_degree";
		public static final String CONCRETE_ID =
				TABLE_NAME + "." + ID; 
		public static final String CONCRETE_KEMU_TYPE =
				TABLE_NAME + "." + KEMU_TYPE;
		public static final String CONCRETE_CAR_TYPE =
				TABLE_NAME + "." + CAR_TYPE;
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/ExpertProgress");
	}

}
