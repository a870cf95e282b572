/*
 * Lists exercise levels in a ListView, each with a 1-based number, title, question count,
 * difficulty rating, and either a progress percentage or a lock icon. A level counts as open when
 * it has progress, is first, or follows a level at 100; closed levels get muted colours. Tapping
 * an open level starts ExerciseExpertActivity with the level's diff as the "expert_diff" extra,
 * while tapping a closed one shows a toast. refreshData replaces the held list with a copy.
 */
package com.cyravan.superstudent.ui.adapter.exercise;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExpertProgress;
import com.cyravan.superstudent.ui.activity.exercise.ExerciseExpertActivity;
import com.ymr.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertProgressAdapter extends BaseAdapter {

	private Context mContext;

	public ExpertProgressAdapter(Context context,
			List<ExpertProgress> progressList) {
		this.mContext = context;
		this.mProgressList = progressList;
	}

	/**
	 * This initializer runs before the constructor body, so the constructor's list replaces it; a
	 * null list gives a count of zero.
	 */
	private List<ExpertProgress> mProgressList = new ArrayList<>();

	@Override
	public int getCount() {
		return mProgressList == null ? 0 : mProgressList.size();
	}

	@Override
	public Object getItem(int position) {

		return mProgressList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExpertProgress progress = mProgressList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_expert_progress, null);
			holder.number = (TextView) convertView
					.findViewById(R.id.item_expert_progress_number);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_expert_progress_title);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_expert_progress_count);
			holder.diff = (RatingBar) convertView
					.findViewById(R.id.item_expert_progress_diff);
			holder.progress = (TextView) convertView
					.findViewById(R.id.item_expert_progress_progress);
			holder.lock = (ImageView) convertView
					.findViewById(R.id.item_expert_progress_lock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example with progress values 100, 0, 0: row 0 is open as the first row, and row 1 is
		// open because row 0 is at 100. Row 2 is closed, since it has no progress and row 1 is not
		// at 100.
		boolean enable = progress.progress > 0
				|| (position > 0 && mProgressList.get(position - 1).progress == 100)
				|| (position == 0);
		int backgroundId;
		if (enable) {
			backgroundId = R.color.white;
		} else {
			backgroundId = R.color.expert_background_locked;
		}
		convertView
				.setBackgroundColor(mContext.getResources().getColor(backgroundId));
		holder.number.setText(String.valueOf(position + 1));
		int numColorId;
		if (enable) {
			numColorId = R.color.expert_title;
		} else {
			numColorId = R.color.expert_title_locked;
		}
		holder.number
				.setTextColor(mContext.getResources().getColor(numColorId));
		holder.title.setText(progress.title);
		int titleColorId;
		if (enable) {
			titleColorId = R.color.expert_title;
		} else {
			titleColorId = R.color.expert_title_locked;
		}
		holder.title.setTextColor(mContext.getResources()
				.getColor(titleColorId));
		holder.count.setText("共" + progress.count + "题    难度");
		int countColorId;
		if (enable) {
			countColorId = R.color.base_gray6;
		} else {
			countColorId = R.color.base_grayb;
		}
		holder.count.setTextColor(mContext.getResources().getColor(
				countColorId));
		holder.diff.setRating(progress.diff);
		if (enable) {
			holder.progress.setVisibility(View.VISIBLE);
			// The percentage text comes straight from the progress value, so 40 shows as 40%.
			holder.progress.setText(progress.progress + "%");
			holder.lock.setVisibility(View.GONE);
		} else {
			holder.lock.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap applies the same open rule: zero progress needs the first position or a
				// previous level at 100, and any nonzero progress goes straight in.
				if (progress.progress == 0) {
					if (position == 0
							|| (position > 0 && mProgressList.get(position - 1).progress == 100)) {
						gotoExpertExercise(progress.diff);
					} else {
						ToastUtils.showToast(mContext, "请完成上一级别练习");
					}
				} else {
					gotoExpertExercise(progress.diff);
				}

			}
		});
		return convertView;
	}

	public void refreshData(List<ExpertProgress> progressList) {
		// Copies into a new list, leaving the caller's list untouched.
		mProgressList = new ArrayList<>();
		mProgressList.addAll(progressList);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView number;
		TextView title;
		TextView count;
		TextView progress;
		RatingBar diff;
		ImageView lock;
	}

	/**
	 * Starts the activity from the adapter's context, passing the level difficulty as the extra.
	 */
	private void gotoExpertExercise(int diff) {
		Intent intent = new Intent(mContext, ExerciseExpertActivity.class);
		intent.putExtra("expert_diff", diff);
		mContext.startActivity(intent);
	}
}
