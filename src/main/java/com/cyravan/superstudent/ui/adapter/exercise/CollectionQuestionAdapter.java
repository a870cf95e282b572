/*
 * Fills each chapter row's count column with the chapter's collectCounts; rows, view reuse and
 * refresh come from BaseRecordAdapter.
 */
package com.cyravan.superstudent.ui.adapter.exercise;

import android.content.Context;

import com.cyravan.superstudent.bean.Chapter;

import java.util.List;

public class CollectionQuestionAdapter extends BaseRecordAdapter {

	public CollectionQuestionAdapter(Context context, List<Chapter> chapters) {
		super(context, chapters);
	}

	@Override
	protected String getChapterCount(Chapter chapter) {
		return String.valueOf(chapter.collectCounts);
	}

}
