/*
 * Shows exam entries as rows of item_coach_exam, styling each by how its yyyy-MM-dd exam date
 * compares with a reference day fixed when the adapter is built. The constructor resolves that day
 * and four colours once. getView parses each entry's date, picks a past, today or future style,
 * and writes a month-day label that adds the year only when it differs from DateUtils.year().
 * setData swaps in the caller's list and refreshes.
 */
package com.cyravan.superstudent.ui.adapter.supercoach;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.android.lib.commons.DateUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.CoachExam;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CoachExamAdapter extends BaseAdapter {

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Reference day as a string, taken once in the constructor; an adapter kept across midnight
	 * keeps comparing against the day it was built.
	 */
	private final String TODAY_STRING;
	private final Date TODAY_DATE;
	private final int COLOR_TODAY, COLOR_PAST, COLOR_FUTURE, COLOR_PROJECT;

	private Context mContext;
	private List<CoachExam.ExamListEntity> mData;

	public CoachExamAdapter(Context context) {
		this.mContext = context;

		this.TODAY_STRING = DateUtils.getDate(DATE_FORMAT);
		// Parsed back with the same day-only pattern, so before() below means an earlier calendar
		// day than the reference day.
		this.TODAY_DATE = DateUtils.parse(TODAY_STRING, DATE_FORMAT);
		this.COLOR_TODAY = context.getResources().getColor(R.color.item_coach_exam_today);
		this.COLOR_PAST = context.getResources().getColor(R.color.item_coach_exam_past);
		this.COLOR_FUTURE = context.getResources().getColor(R.color.item_coach_exam_future);
		this.COLOR_PROJECT = context.getResources().getColor(R.color.item_coach_exam_project);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CoachExam.ExamListEntity getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_exam, parent, false);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_coach_exam_time);
			viewHolder.notify = (TextView) convertView.findViewById(R.id.item_coach_exam_notify);
			viewHolder.project = (TextView) convertView.findViewById(R.id.item_coach_exam_project);
			viewHolder.point = convertView.findViewById(R.id.item_coach_exam_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CoachExam.ExamListEntity entity = getItem(position);
		String dateString = entity.examTime == null ? "" : entity.examTime;
		Date date = DateUtils.parse(dateString, DATE_FORMAT);
		// A missing or unparseable examTime falls back to the current moment. Its dateString is
		// then empty, so it never matches TODAY_STRING; such a row normally takes the future style
		// with the notice hidden and shows the current month and day.
		date = date == null ? new Date() : date;
		GradientDrawable gradientDrawable;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Each branch sets the time colour and notice visibility, and both sides set the point and
		// project colours, so a recycled row keeps no style from its previous entry.
		if (date.before(TODAY_DATE)) {
			viewHolder.time.setTextColor(COLOR_PAST);
			// The notice and point backgrounds must be GradientDrawable shapes for these casts to
			// work; setColor recolours the shape in place.
			gradientDrawable = (GradientDrawable)viewHolder.notify.getBackground();
			gradientDrawable.setColor(COLOR_PAST);
			viewHolder.notify.setText("已考过");
			viewHolder.notify.setVisibility(View.VISIBLE);
			gradientDrawable = (GradientDrawable)viewHolder.point.getBackground();
			gradientDrawable.setColor(COLOR_PAST);
			viewHolder.project.setTextColor(COLOR_PAST);
		} else {
			gradientDrawable = (GradientDrawable)viewHolder.point.getBackground();
			gradientDrawable.setColor(COLOR_PROJECT);
			viewHolder.project.setTextColor(COLOR_PROJECT);
			// Today is found by exact string match, so examTime must use the same yyyy-MM-dd form
			// as TODAY_STRING.
			if (dateString.equals(TODAY_STRING)) {
				viewHolder.time.setTextColor(COLOR_TODAY);
				gradientDrawable = (GradientDrawable)viewHolder.notify.getBackground();
				gradientDrawable.setColor(COLOR_TODAY);
				viewHolder.notify.setText("今天考试");
				viewHolder.notify.setVisibility(View.VISIBLE);
			} else {
				viewHolder.time.setTextColor(COLOR_FUTURE);
				// Future rows hide the notice, so its background colour is left as it was.
				viewHolder.notify.setVisibility(View.GONE);
			}
		}
		// Calendar.MONTH is zero-based, hence the +1 below. Month index 4 with day 7 in the
		// current year gives "5月7日"; in any other year the text is prefixed with that year and 年.
		String yearString = calendar.get(Calendar.YEAR) == DateUtils.year().intValue() ? "" : calendar.get(Calendar.YEAR)+"年";
		viewHolder.time.setText(yearString+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
		viewHolder.project.setText(entity.subject == null ? "" : entity.subject);
		return convertView;
	}

	public void setData(List<CoachExam.ExamListEntity> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView time, notify, project;
		View point;
	}

}
