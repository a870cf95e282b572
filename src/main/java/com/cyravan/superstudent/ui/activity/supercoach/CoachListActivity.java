/*
 * Shows a paged, pull-to-refresh list of coaches in either sign-up or coupon mode, chosen by the
 * is_apply intent extra. Every load goes through loadData, which stops at the last page, and then
 * updateData, which checks the network, advances the page counter and requests 20 items. The
 * shared flag mLoadListData decides whether a load moves mPageIndex and touches the adapter. Page
 * 1 replaces the adapter's rows and later pages are appended. Later resumes only refresh mData and
 * leave the list's contents as they are.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.CoachList;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.supercoach.CoachListAdapter;
import com.cyravan.superstudent.ui.view.EmptyView;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

/**
 * 超级教练--学车优惠券(报名学车) 教练列表
 */
public class CoachListActivity extends BaseActivity {

    private PullToRefreshListView mListView;

    private EmptyView mEmpty;

    private View mLoading;

    private CoachListAdapter mAdapter;

    private CoachList mData;

    private SimpleNetWorkModel<CoachList> mNetWorkModel;

    /**
     * True for sign-up mode and false for coupon mode; it picks the title and is sent with every
     * list request.
     */
    private boolean mIsApply;

    /**
     * Holds the page of the last request and becomes 1-based once a request is sent. updateData
     * pre-increments it, pull-down resets it to 0 first, and a failed list load steps it back.
     */
    private int mPageIndex;

    /**
     * When true, the next request advances mPageIndex and its result goes into the adapter; when
     * false, only mData is replaced.
     */
    private boolean mLoadListData = false;

    private String mTitle;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return mIsApply ? "报名学车" : "学车优惠券";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // List data is loaded only while no result has been stored yet. Later resumes keep the
        // flag false, so mPageIndex and the adapter stay unchanged.
        mLoadListData = mData == null;
        if (mLoadListData) {
            updateData();
        } else {
            loadData(true);
        }
    }

    @Override
    public void onStartCreatView() {
        // Read before delegating to super so the mode is already set during the base creation
        // step; it defaults to sign-up mode when the extra is missing.
        mIsApply = getIntent().getBooleanExtra("is_apply", true);
        super.onStartCreatView();
    }

    @Override
    public void onFinishCreateView() {
        mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        mListView = (PullToRefreshListView) findViewById(R.id.activity_coach_list_container);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoading = findViewById(R.id.loading_view);
        mEmpty = (EmptyView) findViewById(R.id.no_data);
        mEmpty.setRetryListener(new EmptyView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retries with whatever mLoadListData currently holds, and forces the loading view
                // visible even when updateData would not show it.
                loadData(true);
                mLoading.setVisibility(View.VISIBLE);
            }
        });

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
                // Resetting to 0 makes updateData's increment request page 1, which finishUpdate
                // treats as a full replacement.
                mPageIndex = 0;
                mLoadListData = true;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLoadListData = true;
                loadData(false);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_coach_list;
    }

    @Override
    public void onClick(View v) {
    }

    private void loadData(boolean isRefreshing) {
        // A pull-up on the last page sends no request; instead the indicator is closed and a toast
        // is shown after 50 ms. Pull-down, retry and resumes pass true and always reach
        // updateData.
        if (mData != null && mData.lastpage && !isRefreshing) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    ToastUtils.showToast(mContext, "已经是最后一页了");
                }
            }, 50L);
        } else {
            updateData();
        }
    }

    private void updateData() {
        if (NetUtil.checkNet(App.getInstance())) {
            if (mNetWorkModel == null) {
                mNetWorkModel = new SimpleNetWorkModel<CoachList>(this, CoachList.class);
            }
            // Example: the first load goes from 0 to 1 and a pull-up from 1 to 2. If page 2 fails,
            // onError drops the counter back to 1, so the next pull-up asks for page 2 again.
            if (mLoadListData) {
                mPageIndex++;
            }

            // 显示proGress
            if (mAdapter == null || mAdapter.getCount() == 0) {
                // The full-screen loading view appears only while the list is empty; otherwise the
                // pull header or footer shows progress.
                mLoading.setVisibility(View.VISIBLE);
            }
            mNetWorkModel.updateDatas(ParamsFactory.createCoachListParams(mIsApply,
                    PreferencesHelper.getCityId(),
                    PreferencesHelper.getSchoolId(),
                    AccountManager.getInstance().getToken(),
                    20,
                    mPageIndex), new NetWorkModel.UpdateListener<CoachList>() {
                @Override
                public void finishUpdate(CoachList result) {
                    mLoading.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    if (result != null) {
                        mData = result;
                        // A null infolist leaves the adapter untouched, and the adapter is created
                        // on the first list result.
                        if (mLoadListData && mData.infolist != null) {
                            if (mAdapter == null) {
                                mAdapter = new CoachListAdapter(mContext);
                                mAdapter.setData(mData.infolist);
                                mListView.setAdapter(mAdapter);
                            } else {
                                // Page 1 comes from a first load or a pull-down, so it replaces
                                // the rows; higher pages are appended.
                                if (mPageIndex == 1) {
                                    mAdapter.setData(mData.infolist);
                                } else {
                                    mAdapter.addData(mData.infolist);
                                }
                            }
                        }

                        // Also runs when the result did not reach the adapter, so any non-null
                        // response with nothing listed shows the empty view.
                        if (mAdapter == null || mAdapter.getCount() == 0) {
                            mEmpty.showEmpty();
                        }
                    }
                }

                @Override
                public void onError(NetWorkModel.Error error) {
                    // The page that failed is asked for again by the next load.
                    if (mLoadListData) {
                        mPageIndex--;
                    }
                    mListView.onRefreshComplete();
                    mLoading.setVisibility(View.GONE);
                    ToastUtils.showToast(mContext, error.getMsg());
                }
            });
        } else {
            // Offline, no request is sent and mPageIndex is not changed, so the next attempt asks
            // for the same page. The retry view appears only when nothing is listed.
            if (mAdapter == null || mAdapter.getCount() == 0) {
                mEmpty.showRetry();
            }
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                }
            }, 50L);
        }
    }
}
