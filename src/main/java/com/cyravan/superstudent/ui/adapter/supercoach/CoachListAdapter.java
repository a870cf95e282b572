/*
 * Renders coach entries as rows of item_coach_list: a photo, name, verified badge, jxname, student
 * count, price with its unit, up to three highlight labels and an optional coupon line. setData
 * replaces the held list and addData appends to it, and each call refreshes the list. Tapping a
 * row runs the entry's detail action through ActionClickUtil, or opens EmptyDetailActivity when
 * that action has no URL. Entries without a detail action ignore taps.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.CoachList;
import com.cyravan.superstudent.ui.activity.supercoach.EmptyDetailActivity;
import com.ymr.common.util.ActionClickUtil;

import java.util.List;

public class CoachListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The same list the caller passed to setData; addData appends into it, so setData must run
	 * first.
	 */
	private List<CoachList.InfolistEntity> mData;

	public CoachListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CoachList.InfolistEntity getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_list, parent, false);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_coach_list_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_coach_list_title);
			viewHolder.verified = (ImageView) convertView.findViewById(R.id.item_coach_list_verified);
			viewHolder.school = (TextView) convertView.findViewById(R.id.item_coach_list_school);
			viewHolder.student = (TextView) convertView.findViewById(R.id.item_coach_list_student);
			viewHolder.price = (TextView) convertView.findViewById(R.id.item_coach_list_price);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.item_coach_list_price_text);
			viewHolder.lightLayout = (LinearLayout) convertView.findViewById(R.id.item_coach_list_light_layout);
			viewHolder.lightOne = (TextView) convertView.findViewById(R.id.item_coach_list_light_one);
			viewHolder.lightTwo = (TextView) convertView.findViewById(R.id.item_coach_list_light_two);
			viewHolder.lightThree = (TextView) convertView.findViewById(R.id.item_coach_list_light_three);
			viewHolder.divider = convertView.findViewById(R.id.item_coach_list_divider);
			viewHolder.coupon = (TextView) convertView.findViewById(R.id.item_coach_list_coupon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CoachList.InfolistEntity entity = getItem(position);
		// A row without a picture is cleared, so a recycled row shows no earlier coach's photo.
		viewHolder.image.setImageURI(entity.picurl != null ? Uri.parse(entity.picurl) : null);
		viewHolder.title.setText(entity.name == null ? "" : entity.name);
		// Only auth equal to 1 shows the badge; any other value hides it and frees its space.
		viewHolder.verified.setVisibility(entity.auth == 1 ? View.VISIBLE : View.GONE);
		viewHolder.school.setText(entity.jxname == null ? "" : entity.jxname);
		String stunum = entity.stunum == null ? "" : entity.stunum;
		String money = entity.money == null ? "" : entity.money;
		viewHolder.student.setText(stunum);
		viewHolder.price.setText(money);
		// An empty or missing price leaves the amount blank and shows 面议 in place of the 元 unit.
		viewHolder.priceText.setText(TextUtils.isEmpty(money) ? "面议" : "元");
		if (entity.lights != null) {
			// The whole highlight row depends on the first label alone: if that label is missing
			// or empty, the row is hidden even when later labels exist.
			viewHolder.lightLayout.setVisibility(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? View.GONE : View.VISIBLE);
			// INVISIBLE rather than GONE keeps each slot's space, so the labels stay in fixed
			// columns. For example, lights ["a","b"] shows a and b and leaves the third slot blank
			// but still sized.
			viewHolder.lightOne.setVisibility(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? View.INVISIBLE : View.VISIBLE);
			viewHolder.lightOne.setText(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? "" : entity.lights.get(0));
			// Later labels are shown whenever the list is long enough, even if their text is
			// empty.
			viewHolder.lightTwo.setVisibility(entity.lights.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.lightTwo.setText(entity.lights.size() > 1 ? entity.lights.get(1) : "");
			viewHolder.lightThree.setVisibility(entity.lights.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.lightThree.setText(entity.lights.size() > 2 ? entity.lights.get(2) : "");
		} else {
			// With no lights list only the container is hidden; the child labels keep their old
			// text but cannot appear inside a GONE parent.
			viewHolder.lightLayout.setVisibility(View.GONE);
		}
		if (entity.youhui != null) {
			// An empty youhui hides both the coupon and its divider, so the divider only appears
			// together with a visible coupon.
			viewHolder.coupon.setVisibility(entity.youhui.isEmpty() ? View.GONE : View.VISIBLE);
			viewHolder.divider.setVisibility(entity.youhui.isEmpty() ? View.GONE : View.VISIBLE);
			viewHolder.coupon.setText(entity.youhui);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.coupon.setVisibility(View.GONE);
		}
		// Rebuilt on each bind so the tap acts on this position's entity, not on the one a
		// recycled row held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.detailaction != null) {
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
	 * Needs a list from setData; the new entries follow the current ones in order.
	 */
	public void addData(List<CoachList.InfolistEntity> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(List<CoachList.InfolistEntity> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView title, school, student, price, priceText, lightOne, lightTwo, lightThree, coupon;
		ImageView verified;
		SimpleDraweeView image;
		LinearLayout lightLayout;
		View divider;
	}

}
