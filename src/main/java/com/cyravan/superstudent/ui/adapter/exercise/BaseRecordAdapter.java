/*
 * Lists chapters in a ListView as a title plus a count text, and each subclass chooses the count
 * through getChapterCount. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, fills both texts, then adjusts padding from the system UI mode. refreshData replaces the
 * contents of the held list in place and redraws.
 */
package com.cyravan.superstudent.ui.adapter.exercise;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<Chapter> mChapters = new ArrayList<>();

	/**
	 * The list is kept by reference, so refreshData rewrites the caller's list in place; the new
	 * entries are copied first, so that list may be the one passed in.
	 */
	public BaseRecordAdapter(Context context, List<Chapter> chapters) {
		this.mContext = context;
		this.mChapters = chapters;
	}

	@Override
	public int getCount() {
		return mChapters == null ? 0 : mChapters.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null instead of an index error.
		return (mChapters == null || mChapters.size() == 0) ? null
				: mChapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Chapter chapter = mChapters.get(position);
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.error_question_item, null);
			holder.tvoninfo = (TextView) convertView
					.findViewById(R.id.tvoninfo);
			holder.tvOneCount = (TextView) convertView
					.findViewById(R.id.tvOneCount);
			convertView.setTag(holder);
        } else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvoninfo.setText(chapter.title);
		holder.tvOneCount.setText(getChapterCount(chapter));
		MIUIFontMode(holder);
		return convertView;
	}

	private void MIUIFontMode(ViewHolder holder){
		// Reads the system-wide configuration rather than the context's. Padding changes only when
		// the masked UI mode type is 13 or 14; otherwise the layout's own padding stays.
		Configuration c = Resources.getSystem().getConfiguration();
		int flag = c.uiMode;
		int fontMode = flag & Configuration.UI_MODE_TYPE_MASK;
		if(fontMode == 13) {
			holder.tvOneCount.setPadding(0, 0, 0, 0);
		}

		if(fontMode == 14 ) {
			holder.tvoninfo.setPadding(0, 0, 100, 0);
			holder.tvOneCount.setPadding(0, 0, 0, 0);
		}
	}

	protected abstract String getChapterCount(Chapter chapter);

	class ViewHolder {
		TextView tvoninfo;
		TextView tvOneCount;
	}
	
	public void refreshData(List<Chapter> list) {
		// Example: if list is mChapters holding three chapters, clearing without this copy would
		// leave nothing to add back, ending with zero rows.
		list = new ArrayList<>(list);
		mChapters.clear();
		mChapters.addAll(list);
		notifyDataSetChanged();
		
	}
}
