/*
 * Shows the student's exam schedule as a list, fetched once on creation with the account token.
 * The data container stays hidden until the single request answers, whether it succeeds or fails.
 * The list shows its empty view whenever the adapter has no rows.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.CoachExam;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.supercoach.CoachExamAdapter;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

/**
 * 类描述 教练考试安排
 */

public class CoachExamActivity extends BaseActivity{
    private View mInnerContainer;
    private ListView mTestList;
    private LinearLayout mEmptyView;
    private CoachExamAdapter mAdapter;
    private SimpleNetWorkModel<CoachExam> mNetWorkModel;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "考试安排";
    }

    @Override
    public void onFinishCreateView() {
        mInnerContainer = findViewById(R.id.inner_data_container);
        mTestList = (ListView) findViewById(R.id.activity_coach_exam_list);
        mEmptyView = (LinearLayout) findViewById(R.id.activity_coach_exam_empty);
        mAdapter = new CoachExamAdapter(this);
        mTestList.setAdapter(mAdapter);
        // The empty view is attached before any data arrives, so an adapter that stays empty falls
        // back to it once the container is visible.
        mTestList.setEmptyView(mEmptyView);
        // Hidden here and shown in both callbacks below, so the container appears only after the
        // request has answered.
        mInnerContainer.setVisibility(View.GONE);
        updateData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_coach_exam;
    }

    @Override
    public void onClick(View v) {
    }

    private void updateData(){
        if (mNetWorkModel == null) {
            mNetWorkModel = new SimpleNetWorkModel<>(this, CoachExam.class);
        }
        mNetWorkModel.updateDatas(ParamsFactory.createCoachExamParams(AccountManager.getInstance().getToken()), new NetWorkModel.UpdateListener<CoachExam>() {
            @Override
            public void finishUpdate(CoachExam result) {
                mInnerContainer.setVisibility(View.VISIBLE);
                // A null result leaves the adapter as it was, so on a first load the user sees the
                // empty view.
                if (result != null) {
                    mAdapter.setData(result.examList);
                }
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                mInnerContainer.setVisibility(View.VISIBLE);
                // On error only the message is shown and nothing is retried here, so the screen
                // must be reopened to load again.
                ToastUtils.showToast(mContext, error.getMsg());
            }
        });
    }
}
