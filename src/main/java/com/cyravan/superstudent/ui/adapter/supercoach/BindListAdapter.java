/*
 * Binds coach entries to rows of item_bind_coach for a list view. Each row shows a photo, name,
 * jxname in parentheses, phone and a student count, and has two tap targets. setData replaces the
 * held list, addData appends to it, and both refresh the view; getCount treats an unset list as
 * empty. The bind button runs the entry's bind action, while tapping the row runs its detail
 * action, or opens EmptyDetailActivity when that action has no URL.
 */
package com.cyravan.superstudent.ui.adapter.supercoach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.BindCoachList;
import com.cyravan.superstudent.ui.activity.supercoach.EmptyDetailActivity;
import com.ymr.common.util.ActionClickUtil;

import java.util.List;

public class BindListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, so addData grows the very list passed to
	 * setData; null until setData runs.
	 */
	private List<BindCoachList.InfolistEntity> mData;

	public BindListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public BindCoachList.InfolistEntity getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever entries are added or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bind_coach, parent, false);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_bind_coach_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_bind_coach_name);
			viewHolder.school = (TextView) convertView.findViewById(R.id.item_bind_coach_school);
			viewHolder.mobile = (TextView) convertView.findViewById(R.id.item_bind_coach_mobile);
			viewHolder.student = (TextView) convertView.findViewById(R.id.item_bind_coach_student);
			viewHolder.bind = (TextView) convertView.findViewById(R.id.item_bind_coach_bind);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BindCoachList.InfolistEntity entity = getItem(position);
		// A row without a picture is cleared, so a recycled row shows no earlier coach's photo.
		viewHolder.image.setImageURI(entity.picurl != null ? Uri.parse(entity.picurl) : null);
		viewHolder.name.setText(entity.name == null ? "" : entity.name);
		// A missing jxname leaves the field blank rather than showing empty parentheses.
		viewHolder.school.setText(entity.jxname == null ? "" : "("+entity.jxname+")");
		viewHolder.mobile.setText(entity.mobile == null ? "" : entity.mobile);
		String stunum = entity.stunum == null ? "" : entity.stunum;
		// The suffix is added only to a non-empty count: stunum "12" shows "12 名学员", while null or
		// "" shows nothing.
		viewHolder.student.setText(stunum.equals("") ? "" : stunum+" 名学员");
		// Listeners are rebuilt on every bind so they capture this position's entity; otherwise a
		// recycled row would act on the entry it showed before.
		viewHolder.bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.bindaction != null) {
					ActionClickUtil.doAction(mContext, entity.bindaction);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.detailaction != null) {
					// A detail action whose URL is null or empty opens the placeholder
					// EmptyDetailActivity instead of going to ActionClickUtil.
					if (TextUtils.isEmpty(entity.detailaction.getUrl())) {
						Intent intent = new Intent(mContext,EmptyDetailActivity.class);
						mContext.startActivity(intent);
					}else{
						ActionClickUtil.doAction(mContext, entity.detailaction);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Needs setData to have supplied a list that accepts addAll; the new entries follow the
	 * current ones in order.
	 */
	public void addData(List<BindCoachList.InfolistEntity> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(List<BindCoachList.InfolistEntity> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView name, school, mobile, student, bind;
		SimpleDraweeView image;
	}

}
