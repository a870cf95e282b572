/*
 * Fills the shared record list with chapters that hold wrongly answered questions, summing their
 * error counts. It also adds a row that opens the error-recitation screen and a list footer that
 * toggles automatic removal of error questions, stored in PreferencesHelper. Clearing collects
 * every listed chapter's error questions and removes them in one call.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Chapter;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.adapter.exercise.ErrorQuestionAdapter;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ErrorQuestionActivity extends BaseRecordActivity {

    @Override
    public void onFinishCreateView() {
        super.onFinishCreateView();
        setMainTitle(getString(R.string.action_title_error));
        setListTitle("练习所有错题");
        setBtnCleanTitle(getString(R.string.cleanError));
        setRemoveDialogContent(getString(R.string.dialog_error_content));
        setNoDataText(getString(R.string.no_data_error));

        // The recitation row is shown only on this screen and hidden again by showNoData when
        // there are no errors.
        findViewById(R.id.rl_list_beiti).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_list_beiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,
                        ExerciseErrorBeitiActivity.class));
            }
        });

        // 自动消除错题
        showErrorRemoveAuto();

    }

    /**
     * 错题或者收藏的章节列表
     *
     * @return 返回的是具体章节，具体章节的收藏或者错题数的集合
     */
    protected List<Chapter> getChapterList() {
        return SQLiteHelper.getErrorChapterProvider(mContext, carType, kemuType);
    }

    protected BaseAdapter getListAdapter(List<Chapter> chapterItemList) {
        if (mAdapter == null) {
            mAdapter = new ErrorQuestionAdapter(this, chapterItemList);
        } else {
            ((ErrorQuestionAdapter) mAdapter).refreshData(chapterItemList);
        }
        return mAdapter;
    }

    protected void cleanAllClicked(View v) {
        List<Question> questions = new ArrayList<Question>();
        // Gathers the error questions of each listed chapter first, so the clear call receives
        // them all in one list.
        for (Chapter chapter : mChapterItemList) {
            questions.addAll(SQLiteHelper.getErrorQuestionProvider(mContext,
                    chapter.mid, carType, kemuType));
        }
        SQLiteHelper.cleanAllErrorQuestionProvider(mContext, carType, kemuType,
                questions);
    }

    @Override
    protected void setAllCount(int count) {
        super.setAllCount(count);
        TextView tv = (TextView) findViewById(R.id.tv_list_beiti_count);
        tv.setText(String.valueOf(count));
    }

    protected int getChapterQuestionCount(List<Chapter> questions) {
        int errorCount = 0;
        // Sums each chapter's error count over the field refreshData just assigned, e.g. 2 + 4 →
        // 6.
        for (Chapter chapter : mChapterItemList) {
            errorCount += chapter.errorCounts;
        }
        return errorCount;
    }

    protected void startErrorHisExercise(int mid) {
        Intent intent = new Intent(this, ExerciseMyErrorActivity.class);
        intent.putExtra("mid", mid);
        // 可以将整体放过去
        if (mid == 0) {
            // For the "all errors" request the whole chapter list travels with the intent. The
            // cast holds only if the provider returned an ArrayList.
            intent.putExtra("chapter", (ArrayList<Chapter>) mChapterItemList);
        }
        startActivity(intent);
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // Hides the recitation row as well, so an empty state shows only the no-data view.
        findViewById(R.id.rl_list_beiti).setVisibility(View.GONE);
    }

    /** 自动消除错题 */
    private void showErrorRemoveAuto() {
        View footer = View.inflate(this, R.layout.error_question_remove, null);
        // The footer is added once, before refreshData sets the adapter in onResume, and sits
        // after the chapter rows, outside the positions the base click handler accepts.
        mListView.addFooterView(footer);
        final ImageView errBtn = (ImageView) footer
                .findViewById(R.id.ivErrorRemoveAuto);
        errBtn.setImageResource(PreferencesHelper.isRemoveAuto() ? R.drawable.table_on
                : R.drawable.table_off);
        errBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored setting, shows the icon for the opposite state and saves that
                // opposite, so each tap flips it once.
                boolean isAuto = PreferencesHelper.isRemoveAuto();
                errBtn.setImageResource(isAuto ? R.drawable.table_off
                        : R.drawable.table_on);
                PreferencesHelper.storeRemoveAuto(!isAuto);
            }
        });
    }
}
