/*
 * A shared list screen for question records grouped by chapter. Each subclass supplies the
 * chapters, the adapter, the clear-all action, the total count and the screen to open for a
 * chapter. refreshData runs on every onResume, so the list, total and empty state are rebuilt
 * whenever the user returns. The clear button asks for confirmation in a dialog before calling the
 * subclass's clear action.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Chapter;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;

import java.util.List;

public abstract class BaseRecordActivity extends BaseActivity {

    protected View mMainList;
    /**
     * 错题总数
     */
    protected TextView mTvTitleCount;
    /**
     * 错题标题
     */
    protected TextView mTvListTitle;
    protected ListView mListView;
    /**
     * 自动消除错点
     */
    protected View mRlErrorRemoveAuto;
    protected ImageView mBtnError;
    /**
     * 清空错题
     */
    protected TextView mBtnClean;
    /**
     * Replaced on each refresh. It can be null if a subclass's provider returns null.
     */
    protected List<Chapter> mChapterItemList;
    protected BaseAdapter mAdapter;
    protected View mNoData;
    protected TextView mTvNoData;
    protected View mListTitle;
    // 清空按钮dialog
    private String mDialogRemoveContent; // 用户选择点击Clean按钮时的提示内容

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onFinishCreateView() {
        mTvTitleCount = (TextView) findViewById(R.id.tv_title_count);
        mTvListTitle = (TextView) findViewById(R.id.tv_list_title);
        mNoData = findViewById(R.id.rl_no_data);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mListView = (ListView) findViewById(R.id.listview);
        mRlErrorRemoveAuto = findViewById(R.id.rl_error_remove);
        mBtnError = (ImageView) findViewById(R.id.ivErrorRemoveAuto);
        mMainList = findViewById(R.id.rl_list_main);
        mListTitle = findViewById(R.id.rl_list_title);
        mBtnClean = (TextView) findViewById(R.id.btn_clean);
        mBtnClean.setOnClickListener(this);
        // The random-practice button is always shown here. Its click closes this screen and opens
        // ExerciseActivity in its place.
        findViewById(R.id.btn_randomEnter).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_randomEnter).setOnClickListener(this);
        mListTitle.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_base_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                showDialog();
                break;

            case R.id.rl_list_title:
                // 开始刷出所有的错题
                startErrorHisExercise(0);
                break;
            case R.id.btn_randomEnter:
                finish();
                startActivity(new Intent(mContext, ExerciseActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    protected void setNoDataText(String text) {
        mTvNoData.setText(text);
    }

    protected void setMainTitle(String title) {
        setTitle(title);
    }

    protected void setListTitle(String title) {
        mTvListTitle.setText(title);
    }

    protected void setBtnCleanTitle(String title) {
        mBtnClean.setText(title);
    }

    protected void setAllCount(int count) {
        mTvTitleCount.setText(String.valueOf(count));
    }

    protected void setRemoveDialogContent(String content) {
        mDialogRemoveContent = content;
    }

    private void refreshData() {
        if (mChapterItemList != null) {
            // The old list is emptied before being replaced, so an adapter still holding it sees
            // no stale rows.
            mChapterItemList.clear();
        }
        // The field is assigned before the count is taken because subclass counters sum over
        // mChapterItemList, not over their argument.
        mChapterItemList = getChapterList();
        setAllCount(getChapterQuestionCount(mChapterItemList));

        // On a null or empty list the old adapter and click listener are left as they are; only
        // the empty view is shown.
        if (mChapterItemList == null || mChapterItemList.size() == 0) {
            showNoData();
            return;
        } else {
            // Shown again after an empty state.
            mMainList.setVisibility(View.VISIBLE);
            mListTitle.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
            mAdapter = getListAdapter(mChapterItemList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows at or beyond the chapter count, such as a footer a subclass adds, are
                    // ignored.
                    if (position < mChapterItemList.size()) {
                        int mid = mChapterItemList.get(position).mid;
                        startErrorHisExercise(mid);
                    }
                }
            });
        }
    }

    private void showDialog() {
        // With no chapters there is nothing to clear, so no dialog is shown.
        if (mChapterItemList.size() == 0) {
            return;
        }
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setTitle(R.string.dialog_remove_sure_title);
        builder.setSubTitle(mDialogRemoveContent);
        builder.setOKText(android.R.string.ok);
        builder.setCancelText(android.R.string.cancel);
        builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {

            @Override
            public void onClick(View v) {
                cleanAllClicked(v);
                // The list is hidden right after clearing instead of being reloaded. The next
                // onResume refresh reloads it from the subclass.
                showNoData();
            }
        });
        builder.showDialog();

    }

    protected void showNoData() {
        mMainList.setVisibility(View.GONE);
        mListTitle.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Each refresh calls this to load the chapters to show, each carrying its own count.
     */
    protected abstract List<Chapter> getChapterList();

    protected abstract BaseAdapter getListAdapter(List<Chapter> broadList);

    protected abstract void cleanAllClicked(View v);

    /**
     * The total shown in the title. It is computed after mChapterItemList has been replaced.
     */
    protected abstract int getChapterQuestionCount(List<Chapter> questions);

    /**
     * Called with a chapter's mid for a row click, or with 0 from the list title.
     */
    protected abstract void startErrorHisExercise(int mid);
}
