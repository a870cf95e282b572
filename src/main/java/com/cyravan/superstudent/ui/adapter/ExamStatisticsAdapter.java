/*
 * Turns a list of ExamResult records into rows of exam statistics: attempt number, date, score,
 * time used, pass or fail, and a detail arrow. Each row view is inflated once, and its child views
 * are cached in a ViewHolder stored as the view's tag. Every field is set again on each getView
 * call, so a recycled row shows only the current record's values.
 */
package com.cyravan.superstudent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.android.lib.commons.DateUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExamResult;
import com.cyravan.superstudent.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计考试情况 的自定义数据适配器
 */
public class ExamStatisticsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflator;
    private List<ExamResult> examResults = new ArrayList<ExamResult>();
    private Context mContext;

    public ExamStatisticsAdapter(Context context, List<ExamResult> examResults) {
         layoutInflator = LayoutInflater.from(context);
        // Replaces the default empty list with the caller's list, which may be null. In that case
        // getCount reports 0.
        this.examResults = examResults;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (examResults == null)return 0;
        return examResults.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise position must be below getCount.
        if (examResults == null || examResults.size()==0){
            return null;
        }
        return examResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // getView is only called for positions below getCount, so here the list is non-null and
        // the index is in range.
        ExamResult examResult = examResults.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflator.inflate(R.layout.item_exam_statistic, null);
            viewHolder.tvIndex = (TextView) convertView
                    .findViewById(R.id.tv_exam_statistic_index);
            viewHolder.tvDate = (TextView) convertView
                    .findViewById(R.id.tv_exam_statistic_date);
            viewHolder.tvScore = (TextView) convertView
                    .findViewById(R.id.tv_exam_statistic_score);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_exam_statistic_time);
            viewHolder.tvResult = (TextView) convertView
                    .findViewById(R.id.tv_exam_statistic_result);
            viewHolder.imvArrow = (ImageView) convertView
                    .findViewById(R.id.iv_arrow);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //第几次考试
        viewHolder.tvIndex.setText(String.valueOf(position+1));
        //考试日期
        String strDate = DateUtils.longToData(examResult.add_time, "MM-dd");
        // add_time is formatted as month and day only ("MM-dd"), so the year is not shown.
        viewHolder.tvDate.setText(strDate);
        //考试分数
        int score = examResult.score;
        viewHolder.tvScore.setText(score + "分");
        //考试用时
        String strUseTime = Tool.getTime(examResult.use_time);
        // Tool.getTime formats use_time. The empty-string prefix only turns the result into text.
        viewHolder.tvTime.setText("" + strUseTime);
        //是否及格
        boolean isFailed = Tool.isFailedExam(score);
        // Tool.isFailedExam decides from the score alone. A failed exam gets "不及格" in
        // exam_statistic_wrong, and a pass gets "及格" in grey_66.
        viewHolder.tvResult.setText(isFailed?"不及格":"及格");
        viewHolder.tvResult.setTextColor(mContext.getResources().getColor(
                isFailed? R.color.exam_statistic_wrong:R.color.grey_66));
        // The arrow shows only when question_count is above 0. It is hidden otherwise, so a
        // recycled row does not keep it.
        viewHolder.imvArrow.setVisibility(examResult.question_count>0?View.VISIBLE:View.GONE);
        return convertView;
    }


    class ViewHolder {
        TextView tvIndex;
        TextView tvDate;
        TextView tvScore;
        TextView tvTime;
        TextView tvResult;
        ImageView imvArrow;
    }
}
