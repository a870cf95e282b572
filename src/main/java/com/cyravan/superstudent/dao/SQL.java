/*
 * Holds fixed SQL text that narrows question queries by car type and subject. The fragment arrays
 * are indexed by car type: their first three entries filter on chapter groups and the rest on a
 * license_type value. They are spliced verbatim into larger statements, so their leading and
 * trailing spaces and " and " prefixes matter. The remaining strings are comma-separated integer
 * lists usable inside an SQL in (...) clause.
 */
package com.cyravan.superstudent.dao;

public class SQL {
	
	/**
	 * Read by Field.ChapterCount.getChapterTable for subject 1 as the last condition of the count
	 * subquery's where, so each entry must be a complete condition. Indices 0 to 2 pick chapter
	 * numbers from strTppe; indices 3 to 8 pick a license_type instead.
	 */
	public final static String[] SQL_CHAPTER_COUNT_TITLE1 =  {
		" cast(strTppe as int) in(1,2,3,4) ",// 1* 小车
		" cast(strTppe as int) in(1,2,3,4,6) ",// 2* 大车
		" cast(strTppe as int) in(1,2,3,4,5) ",// 3* 摩托车
		"license_type='DEF' ",				// 4* 共用
		"license_type='ZA' ",
		"license_type='ZB' ",
		"license_type='ZC' ",
		"license_type='ZABCDJ' ",
		"license_type='D' "
	};
	
	/**
	 * The subject 4 counterpart has only four entries, so a carType above 3 fails here even where
	 * subject 1 accepts it; the first three entries share one chapter range.
	 */
	final static String[] SQL_CHAPTER_COUNT_TITLE4 =  {
		"cast(strTppe as int) in (1,2,3,4,5,6,7)",// 1* 小车
		"cast(strTppe as int) in (1,2,3,4,5,6,7)",// 2* 大车
		"cast(strTppe as int) in (1,2,3,4,5,6,7)",// 3* 摩托车
		"license_type='DEF'"	  			   // 4* 共用
	};
	
	
	/**
	 * Each subquery entry ends with its outer parenthesis still open, so the text appended after
	 * it has to close it. Entries 9 to 12 are the subject 4 filters marked in the comments, while
	 * entries 0 to 8 mirror the subject 1 chapter filters.
	 */
	public final static String[] SQL_ORDER_QUERY_STR_TYPE_L = {
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4) ",// * 小车
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4,6) ",// * 大车
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4,5) ",// * 摩托车
		"license_type = 'DEF' ",										// * 公共
		"license_type = 'ZA' ",
		"license_type = 'ZB' ",
		"license_type = 'ZC' ",
		"license_type = 'ZABCDJ' ",
		"license_type = 'D' ",
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) ",// 科目4 * 小车
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) ",// 科目4 * 大车
		"strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) ",// 科目4 * 摩托车
		"license_type ='DEF' " // 科目4 * 共用
	};
	
	/**
	 * Each list is a single string of values separated by commas with no trailing comma, so it can
	 * be concatenated straight into an in (...) clause; an added value needs its own comma.
	 */
	static String sqlFallibility_bestanswerids1 = "2600265,2600278,2711748,2600209,2600256,2600328,2600249,2600897,2711769,2600101,2711784,2600305,2600833,2600881,"
		+"2600143,2600023,2600486,2600087,2600817,2600253,2600102,2600254,2600246,2600814,2600214,"
		+"2600210,2600088,2600084,2711786,2600122,2600605,2600537,2600152,2600602,2600212,2711731,"
		+"2600069,2711740,2711733,2711770,2600223,2600820,2600573,2600156,2600448,2600186,2600499,"
		+"2600872,2600532,2711779,2711737,2711764,2600310,2600340,2600418,2600856,2711767,2711777,"
		+"2600014,2600882,2600810,2600426,2600822,2600089,2600899,2600139,2600424,2600879,2600541,"
		+"2711780,2600103,2600813,2600153,2600855,2600509,2600251,2600606,2600293,2600890,2600821,"
		+"2600862,2600547,2600873,2600481,2600348,2600548,2711763,2600721,2711727,2600185,"
		+"2844034,2844031,2844020,2844041,2844059,2844099,2844058,2844042,2844061,2844060";
	
	static String sqlFallibility_bestanswerids4 = "2601468,2601472,2601778,2601757,2601624,2601745,2602134,2601491,2601506,2601814,2601742,2602008,2601790,"
		+"2711884,2602064,2601765,2601797,2602034,2601695,2601771,2601686,2601616,2602097,2601982,"
		+"2601849,2601569,2601785,2601709,2601802,2601825,2601571,2602120,2601704,2601669,2601843,"
		+"2601761,2601826,2602032,2601528,2601466,2601885,2601467,2602023,2602072,2601665,2601789,"
		+"2601823,2601672,2601599,2601470,2601827,2601502,2602113,2711864,2601735,2602063,2601769,"
		+"2601697,2601768,2601884,2601602,2711804,2602125,2601923,2602152,2601509,2601465,2711802,"
		+"2602143,2602151,2602104,2601469,2601660,2601794,2601568,2601515,2601740,2601968,2601841,"
		+"2601787,2601760,2601682,2601684,2601850,2601839,2601776,2601858,2602038,2601485,2601505,"
		+"2844108,2844104,2844113,2844118,2844175,2844110,2844120,2844121,2844193,2844158";
	
	static String sqlFallibility_bestanswermoto1 = "2601203,2601221,2601222,2601189,2601236,2601218,2601220,2601225,2601065,2601190,2601194,2601418,2601070,"
		+"2601116,2601406,2601067,2601191,2601259,2601223,2601214,2601152,2601256,2601118,2601144,2601445,2601443,2601421,2601100,2601325,2601119,2601069,2601147,2601071,2601456,2601265,2601407,2601101,2601084,2601149,2601464";
	
	static String sqlFallibility_bestanswermoto4 = "2602322,2602310,2602349,2602169,2602229,2602311,2602195,2602211,2602277,2602325,2602182,2602194,2602178,2602364,2602347,2602266,2602274,2602278,2602304,2602313";
	
	static String sqlconflicts_ids1= "129,278,279,304,209,297,510,555,540,284,129,209,278,279,284,297,304,510,540,555";
	
	static String sqlconflicts_ids4="1560,1593,1718,1733,1786,1789,1879,1914,2067,2068,2180,2206,2265";
	
	static String sqlconflicts_moto1="129,278,279,284,297,304";
	
	static String sqlconflicts_moto4="2068";
	
	/**
	 * Unlike the other arrays, these start with " and ", so they append directly to an existing
	 * where clause. They test web_note.kemu with its table name because joined tables such as
	 * test_do and test_collect also have a kemu column.
	 */
	static String[] sqlSpecialTitle1 = {
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4) and kemu=1) and web_note.kemu =1 ",// *  小车
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4,6) and kemu=1) and web_note.kemu =1 ",// *  大车
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4,5) and kemu=1) and web_note.kemu =1 ",// *  摩托车
		" and web_note.kemu =1 and license_type ='DEF' ",  			// *  公共
		" and web_note.kemu =1 and license_type ='ZA' ", 
		" and web_note.kemu =1 and license_type ='ZB' ", 
		" and web_note.kemu =1 and license_type ='ZC' ", 
		" and web_note.kemu =1 and license_type ='ZABCDJ' ", 
		" and web_note.kemu =1 and license_type ='D' "
	};
	
	/**
	 * The subject 4 version has four entries and is indexed like SQL_CHAPTER_COUNT_TITLE4.
	 */
	static String[] sqlSpecialTitle4 = {
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) and kemu=4) and web_note.kemu =4 ",	// * 小车
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) and kemu=4) and web_note.kemu =4 ",	// * 大车
		" and strtype_l in (select mid from Chapter where fid in(1,2,3,4,5,6,7) and kemu=4) and web_note.kemu =4 ",	// * 摩托车
		" and web_note.kemu =4 and license_type ='DEF' ",									// * 公共
	};

}
