/*
 * Shows practice statistics for the current car type and subject. It displays counts of undone,
 * wrong and right questions as numbers, percentages and a pie chart, plus a list of past exam
 * records. All counts are read from SQLiteHelper in onFinishCreateView. The right count is derived
 * as total minus wrong minus undone. Tapping a record opens a summary dialog, guarded against
 * opening twice, whose OK button opens ExamReviewActivity for that record's id.
 */
package com.cyravan.superstudent.ui.activity.exam;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.android.lib.commons.DateUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExamResult;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.ExamStatisticsAdapter;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.FilledPieGraph;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.util.DeviceInfoUtils;

import java.util.List;

public class ExamStatisticsActivity extends BaseActivity {
    private ListView mListView;
    private ExamStatisticsAdapter adapter;
    private List<ExamResult> mExamResults;
    private TextView mTVUnDoNum;
    private TextView mTVUnDoRate; // 待完成
    private TextView mTVErrorNum;
    private TextView mTVErrorRate;// 错题
    private TextView mTVRightNum;
    private TextView mTVRightRate;// 答对
    private FilledPieGraph mFilledPieGraph;

    /**
     * These starting values are replaced in onFinishCreateView before anything reads them.
     */
    private double lRight = 50;
    private double lError = 30;
    private double lNone = 20;
    /**
     * Total question count, used as the divisor for every rate.
     */
    private double lAll;
    /**
     * Blocks a second record dialog while one is open. Set only when a dialog is actually shown
     * and cleared on dismiss.
     */
    private boolean mDialogShowing = false;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "学习统计";
    }

    @Override
    public void onFinishCreateView() {
        mExamResults = SQLiteHelper.getExamHisProvider(mContext, carType, kemuType);

        lError = SQLiteHelper.getAllErrorQuestionCountProvider(mContext, carType, kemuType);

        lAll = SQLiteHelper.getQuestionsCountProvider(mContext, carType, kemuType);

        lNone = SQLiteHelper.getUnDoQuestionCountProvider(mContext, carType, kemuType);

        // For example, 1000 questions with 120 wrong and 300 undone gives 580 right.
        lRight = lAll - lError - lNone;

        mTVUnDoNum = (TextView) findViewById(R.id.tv_undo_num);
        mTVUnDoRate = (TextView) findViewById(R.id.tv_undo_rate);
        mTVErrorNum = (TextView) findViewById(R.id.tv_error_num);
        mTVErrorRate = (TextView) findViewById(R.id.tv_error_rate);
        mTVRightNum = (TextView) findViewById(R.id.tv_right_num);
        mTVRightRate = (TextView) findViewById(R.id.tv_right_rate);

        mListView = (ListView) findViewById(R.id.listView1);

        mFilledPieGraph = (FilledPieGraph) findViewById(R.id.piegraph);

        // Slices are added in the order undone, wrong, right, with the counts truncated to int.
        setGraph((int) lNone, (int) lError, (int) lRight);

        updateNumAndRate();

        adapter = new ExamStatisticsAdapter(this, mExamResults);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showDetailDialog(position);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_exam_statistics;
    }

    @Override
    public void onClick(View v) {
    }

    private void updateNumAndRate() {
        // The counts are doubles, so the division is not integer division. For example, 120 / 1000
        // * 100 gives 12.0. With lAll at zero, the double division gives NaN rather than throwing.
        double dbRateUnDo = roundDouble(lNone / lAll * 100, 2);
        double dbRateError = roundDouble(lError / lAll * 100, 2);
        double dbRateRight = roundDouble(lRight / lAll * 100, 2);
        mTVUnDoNum.setText("" + (int) lNone);
        mTVUnDoRate.setText(dbRateUnDo + "%");
        mTVErrorNum.setText("" + (int) lError);
        mTVErrorRate.setText(dbRateError + "%");
        mTVRightNum.setText("" + (int) lRight);
        mTVRightRate.setText(dbRateRight + "%");
    }

    /**
     * Rounds half up to the given number of decimals. For example, 33.3333 with precision 2
     * becomes floor(3333.33 + 0.5) / 100, which is 33.33.
     */
    public double roundDouble(double val, int precision) {
        double ret = 0;
        try {
            double factor = Math.pow(10, precision);
            ret = Math.floor(val * factor + 0.5) / factor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void setGraph(int noneValue, int errorValue, int rightValue) {
        mFilledPieGraph.removeSlices();
        // A thickness of 0 dp is requested for the chart.
        mFilledPieGraph.setThickness(DeviceInfoUtils.fromDipToPx(this, 0));

        mFilledPieGraph.setThickNessColor(Color.parseColor("#F0F0F0"));

        FilledPieGraph.PieSlice pieSlice1 = new FilledPieGraph.PieSlice();
        pieSlice1.setColor(getResources().getColor(R.color.exam_statistic_undo));
        pieSlice1.setValue(noneValue);

        mFilledPieGraph.addSlice(pieSlice1);

        FilledPieGraph.PieSlice pieSlice2 = new FilledPieGraph.PieSlice();
        pieSlice2.setColor(getResources().getColor(R.color.exam_statistic_wrong));
        pieSlice2.setValue(errorValue);

        mFilledPieGraph.addSlice(pieSlice2);

        FilledPieGraph.PieSlice pieSlice3 = new FilledPieGraph.PieSlice();
        pieSlice3.setColor(getResources().getColor(R.color.exam_statistic_right));
        pieSlice3.setValue(rightValue);

        mFilledPieGraph.addSlice(pieSlice3);
    }

    private void showDetailDialog(final int position) {
        // Ignores taps while a record dialog is still open.
        if (mDialogShowing) {
            return;
        }

        ExamResult examResult = mExamResults.get(position);

        // A record with no questions opens no dialog.
        if (examResult.question_count > 0) {
            // only marked as showing when a dialog is actually shown, reset on dismiss
            mDialogShowing = true;

            final int rightCount = examResult.right_count;
            final int totalCount = examResult.question_count;
            final int errorCount = totalCount - rightCount;

            final CommonDialogBuilder builder = new CommonDialogBuilder(this);
            View contentView = View.inflate(mContext, R.layout.dialog_content_exam_record, null);
            TextView tvScore = (TextView) contentView.findViewById(R.id.tv_record_score);
            TextView tvDate = (TextView) contentView.findViewById(R.id.tv_record_date);
            TextView tvExamTime = (TextView) contentView.findViewById(R.id.tv_record_time);
            TextView tvSpendTime = (TextView) contentView.findViewById(R.id.tv_record_spend_time);
            TextView tvTotalCount = (TextView) contentView.findViewById(R.id.tv_record_qustion_total_count);
            TextView tvRightCount = (TextView) contentView.findViewById(R.id.tv_record_qustion_right_count);
            TextView tvErrorCount = (TextView) contentView.findViewById(R.id.tv_record_qustion_error_count);
            TextView tvRightRate = (TextView) contentView.findViewById(R.id.tv_record_right_rate);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String scoreText = examResult.score + "分";
            ssb.append(scoreText);
            // Only the unit character and what follows get the smaller 14dip size. For example, in
            // "92分" the number keeps its layout size.
            ssb.setSpan(new AbsoluteSizeSpan(14, true),
                    scoreText.indexOf("分"),
                    scoreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvScore.setText(ssb);

            tvDate.setText(DateUtils.longToData(examResult.add_time, "yyyy-MM-dd"));
            tvExamTime.setText(DateUtils.longToData(examResult.add_time, "HH:mm:ss"));
            tvSpendTime.setText(Tools.getTime(examResult.use_time));
            tvTotalCount.setText(totalCount + "题");
            tvRightCount.setText(rightCount + "题");
            tvErrorCount.setText(errorCount + "题");

            // The percentage uses integer division and truncates. For example, 33 right of 50
            // gives 3300 / 50, which is 66%.
            if (rightCount == 0) {
                tvRightRate.setText("0%");
            } else {
                tvRightRate.setText(rightCount * 100 / totalCount + "%");
            }

            builder.setContentView(contentView);

            builder.setTitle("模拟考试" + getString(R.string.exam_record_dialog_title));
            builder.setOKText(getString(R.string.look_exam_detail));
            builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped position, and showExamDetail reads the record id from the
                    // list.
                    showExamDetail(position);
                }
            });
            builder.setCancelText(getString(R.string.dialog_delete_cancel));
            builder.setDismissListener(new CommonDialogBuilder.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDialogShowing = false;
                }
            });
            builder.showDialog();
        }
    }

    private void showExamDetail(int position) {
        ExamResult examResult = mExamResults.get(position);
        Intent intent = new Intent(this, ExamReviewActivity.class);
        // ExamReviewActivity reads this id under the same "exam_id" key to load the stored
        // questions.
        intent.putExtra("exam_id", examResult.id);
        startActivity(intent);
    }
}
