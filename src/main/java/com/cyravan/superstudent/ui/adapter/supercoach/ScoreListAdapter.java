/*
 * Lists score records as rows of item_my_coach_list, showing a 1-based row number, the score with
 * the 分 suffix, time used, exam time and a synced or unsynced label. setData replaces the held
 * list and refreshes the view; a null list shows no rows, because getCount then returns 0.
 */
package com.cyravan.superstudent.ui.adapter.supercoach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.MyCoach;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MyCoach.ScoreListEntity.ScoreEntity> mData;

	public ScoreListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MyCoach.ScoreListEntity.ScoreEntity getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coach_list, parent, false);
			viewHolder.number = (TextView) convertView.findViewById(R.id.item_my_coach_list_number);
			viewHolder.score = (TextView) convertView.findViewById(R.id.item_my_coach_list_score);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_my_coach_list_time);
			viewHolder.date = (TextView) convertView.findViewById(R.id.item_my_coach_list_date);
			viewHolder.sync = (TextView) convertView.findViewById(R.id.item_my_coach_list_sync);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyCoach.ScoreListEntity.ScoreEntity entity = getItem(position);
		// The number comes from the row position, not from the record, so it always follows list
		// order: the first row shows 1 and the tenth shows 10.
		viewHolder.number.setText(String.valueOf(position+1));
		// The score is joined straight to the suffix, so a score of 90 shows as "90分".
		viewHolder.score.setText(entity.score+"分");
		viewHolder.time.setText(entity.usetime == null ? "" : entity.usetime);
		viewHolder.date.setText(entity.examtime == null ? "" : entity.examtime);
		// true gives 已同步 and false gives 未同步; no other state is shown.
		viewHolder.sync.setText(entity.tongbu ? "已同步" : "未同步");
		return convertView;
	}
	
	public void setData(List<MyCoach.ScoreListEntity.ScoreEntity> data) {
		this.mData = data;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		TextView number, score, time, date, sync;
	}
	
}
