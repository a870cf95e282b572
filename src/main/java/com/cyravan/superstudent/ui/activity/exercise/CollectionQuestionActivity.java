/*
 * Fills the shared record list with chapters that hold collected questions for the current car and
 * subject type. It counts collected questions across them, clears all collections on confirmation
 * and opens the collection exercise for a chapter.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Chapter;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.adapter.exercise.CollectionQuestionAdapter;

import java.util.List;

public class CollectionQuestionActivity extends BaseRecordActivity {


    @Override
    public void onFinishCreateView() {
        super.onFinishCreateView();
        setMainTitle(getString(R.string.action_title_collect));
        setListTitle(getString(R.string.all_collect_his));
        setBtnCleanTitle(getString(R.string.cleanCollection));
        setRemoveDialogContent(getString(R.string.dialog_collection_content));
        setNoDataText(getString(R.string.no_data_collection));
    }

    @Override
    protected List<Chapter> getChapterList() {
        return SQLiteHelper.getCollectionChapterProvider(mContext, carType, kemuType);
    }

    @Override
    protected BaseAdapter getListAdapter(List<Chapter> broadList) {
        if (mAdapter == null) {
            // The adapter is built once from the field and then refreshed in place. refreshData
            // passes that same field as broadList.
            mAdapter = new CollectionQuestionAdapter(this, mChapterItemList);
        } else {
            ((CollectionQuestionAdapter)mAdapter).refreshData(broadList);
        }
        return mAdapter;
    }

    @Override
    protected void cleanAllClicked(View v) {
        SQLiteHelper.cleanAllCollectionQuestionProvider(mContext, carType, kemuType);
    }

    @Override
    protected int getChapterQuestionCount(List<Chapter> questions) {
        int collectCount = 0;
        // Sums each chapter's collected-question count, e.g. chapters with 3 and 5 give 8.
        for(Chapter chapter : mChapterItemList) {
            collectCount += chapter.collectCounts;
        }
        return collectCount;
    }

    @Override
    protected void startErrorHisExercise(int mid) {
        Intent intent = new Intent(this, ExerciseCollectionActivity.class);
        // mid 0 asks the exercise screen for every chapter's collected questions.
        intent.putExtra("mid", mid);
        startActivity(intent);
    }
}
