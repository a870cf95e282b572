/*
 * Lists coaches the student can bind to, either for the city and school stored in
 * PreferencesHelper or, in phone-search mode, filtered by a phone number. Pages of 20 are fetched
 * through one SimpleNetWorkModel. mPageIndex is incremented before every request, so a value of 1
 * marks a fresh list that replaces the adapter's data, and any higher value is appended.
 * Pull-down, a search and a school change seen in onResume all reset the index to 0 before
 * fetching. Pull-up fetches the next page unless the last response was flagged lastpage.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.BindCoachList;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.supercoach.BindListAdapter;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tool;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.ToastUtils;

/**
 * 类描述 可绑定的教练列表
 */

public class BindListActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private BindListAdapter mAdapter;
    private LinearLayout mInviteView;
    private TextView mEmptyInvite;
    /**
     * Latest page response. Its lastpage flag gates pull-up loading, and its invitation backs both
     * invite buttons.
     */
    private BindCoachList mData;
    private View mLoadingView;
    private EditText mSearchEdit;

    /**
     * Number of the last page requested; 0 means nothing has been requested yet, since updateData
     * increments before sending.
     */
    private int mPageIndex;
    private View mEmptyLayout;
    private SimpleNetWorkModel<BindCoachList> mNetWorkModel;
    /**
     * Set from the "is_search_mobile" extra. In this mode city and school are sent empty and the
     * change-school button is not shown.
     */
    private boolean mIsSearchMobile;
    /**
     * Empty means no phone filter. It is sent with every page request, so later pages keep the
     * same filter.
     */
    private String mSearchKeyword = "";
    /**
     * City and school ids seen at the last resume, compared with the stored ones to detect a
     * school change.
     */
    private String mCityId, mSchoolId;

    @Override
    public void onStartCreatView() {
        // Read before the base implementation runs, so the mode is already set for anything the
        // base creation steps call.
        mIsSearchMobile = getIntent().getBooleanExtra("is_search_mobile", false);
        super.onStartCreatView();

    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return mIsSearchMobile ? "手机号查找教练" : PreferencesHelper.getSchoolName() + "教练";
    }

    @Override
    public void onFinishCreateView() {
        mLoadingView = findViewById(R.id.loading_view);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_bind_coach_list_container);
        mInviteView = (LinearLayout) findViewById(R.id.activity_bind_coach_list_invite);
        mSearchEdit = (EditText) findViewById(R.id.activity_bind_coach_list_search);
        mEmptyLayout = findViewById(R.id.activity_bind_coach_list_empty);
        mEmptyInvite = (TextView) findViewById(R.id.activity_bind_coach_list_empty_invite);
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载...");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset to 0 so that updateData's increment requests page 1, which replaces the
                // list instead of appending.
                mPageIndex = 0;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchKeyword = mSearchEdit.getText().toString();
                    // Only a valid phone number or an empty box starts a search. An empty box
                    // clears the filter and reloads the full list.
                    if (Tool.isMobilePhone(mSearchKeyword) || TextUtils.isEmpty(mSearchKeyword)) {
                        mPageIndex = 0;
                        loadData(true);
                        hideSoftKeyboard();
                    } else {
                        ToastUtils.showToast(mContext, "请输入正确的电话号码");
                    }
                    // The search action is reported as handled even when the number is rejected,
                    // so the editor's default handling of that action is skipped.
                    handled = true;
                }
                return handled;
            }
        });
        mInviteView.setOnClickListener(this);
        mEmptyInvite.setOnClickListener(this);
        if (!mIsSearchMobile) {
            setRightViewText("更换驾校");
            setRightViewVisibility(true);
        }
        // First load: mPageIndex is still 0 here, so this requests page 1.
        updateData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_coach_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cityId = PreferencesHelper.getCityId();
        String schoolId = PreferencesHelper.getSchoolId();
        // On the first resume the stored ids are only recorded, so no reload is added on top of
        // the one in onFinishCreateView.
        if (mCityId == null) {
            mCityId = cityId;
        }
        if (mSchoolId == null) {
            mSchoolId = schoolId;
        }
        // A changed city or school, for example after picking a new school from the title button,
        // restarts from page 1 with the search box cleared.
        if (!mCityId.equals(cityId) || !mSchoolId.equals(schoolId)) {
            mCityId = cityId;
            mSchoolId = schoolId;
            mPageIndex = 0;
            mSearchEdit.setText("");
            mSearchKeyword = "";
            updateData();
        }
        // The title is refreshed on every resume because the stored school name may have changed
        // while another screen was shown.
        if (!mIsSearchMobile) {
            setTitle(PreferencesHelper.getSchoolName() + "教练");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bind_coach_list_empty_invite:
                // Both invite views run the same action, and they do nothing until a response
                // carrying an invitation action has arrived.
                if (mData != null && mData.invitation != null && mData.invitation.action != null) {
                    ActionClickUtil.doAction(mContext, mData.invitation.action);
                }
                break;
            case R.id.activity_bind_coach_list_invite:
                if (mData != null && mData.invitation != null && mData.invitation.action != null) {
                    ActionClickUtil.doAction(mContext, mData.invitation.action);
                }
                break;
        }
    }

    @Override
    public View.OnClickListener getTitleRightViewOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectSchoolActivity.class);
                startActivity(intent);
            }
        };
    }


    private void loadData(boolean isRefreshing) {
        // Fetches when nothing has loaded yet, when the last response was not the final page, or
        // on any refresh. Otherwise only the pull-up indicator is closed.
        if (mData == null || !mData.lastpage || isRefreshing) {
            updateData();
        } else {
            // Posted with a 50 ms delay rather than called directly, so onRefreshComplete runs
            // after the refresh listener has returned.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    ToastUtils.showToast(mContext, "已经是最后一页了");
                }
            }, 50);
        }
    }

    private void updateData() {
        mLoadingView.setVisibility(View.VISIBLE);
        if (mNetWorkModel == null) {
            mNetWorkModel = new SimpleNetWorkModel<>(this, BindCoachList.class);
        }
        // The increment comes before the request. For example, after a pull-down sets 0 this sends
        // page 1, and a later pull-up sends page 2.
        mPageIndex++;
        // 20 is the page size. In phone-search mode city and school are sent as empty strings.
        mNetWorkModel.updateDatas(ParamsFactory.createBindListParams(mIsSearchMobile ? "" : PreferencesHelper.getCityId(), mIsSearchMobile ? "" : PreferencesHelper.getSchoolId(), AccountManager.getInstance().getToken(), 20, mPageIndex, mSearchKeyword), new NetWorkModel.UpdateListener<BindCoachList>() {
            @Override
            public void finishUpdate(BindCoachList result) {
                mListView.onRefreshComplete();
                mLoadingView.setVisibility(View.GONE);
                // A null result or a missing list leaves mData, the adapter and the empty view
                // untouched, though the spinners above are still stopped.
                if (result != null && result.infolist != null) {
                    mData = result;
                    // The adapter is created on the first good response and attached to the list
                    // at that point.
                    if (mAdapter == null) {
                        mAdapter = new BindListAdapter(mContext);
                        mAdapter.setData(mData.infolist);
                        mListView.setAdapter(mAdapter);
                    } else if (mPageIndex == 1) {
                        mAdapter.setData(mData.infolist);
                    } else {
                        mAdapter.addData(mData.infolist);
                    }
                    // An empty list shows the empty layout, which has its own invite button, and
                    // hides the invite bar. Once there are rows, both pull directions are enabled.
                    if (mAdapter.isEmpty()) {
                        mListView.setEmptyView(mEmptyLayout);
                        mInviteView.setVisibility(View.GONE);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mInviteView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(NetWorkModel.Error error) {
                // The page that failed is asked for again by the next pull-up.
                mPageIndex--;
                // The spinners are stopped here as in the success path, so the list does not stay
                // in its refreshing state.
                mListView.onRefreshComplete();
                mLoadingView.setVisibility(View.GONE);
                ToastUtils.showToast(mContext, error.getMsg());
            }
        });
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
