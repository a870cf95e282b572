/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.presenter;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.mvp.model.IListDataModel;
import com.ymr.mvp.model.bean.IListItemBean;
import com.ymr.mvp.params.ListParams;
import com.ymr.mvp.view.ILoadDataListView;

import java.util.List;

/** Loads a list page by page, showing the empty view when the first page has no rows. */
public abstract class ListPresenterHasEmpty<D, T extends IListItemBean<D>, V extends ILoadDataListView<D, T, ?>>
        extends LoadDataPresenter<V> {
    private IListDataModel mModel;
    private ListParams mParams;
    private PullToRefreshBase.Mode mFreshMode;

    public ListPresenterHasEmpty(V view) {
        super(view);
    }

    protected abstract IListDataModel createModel(Activity activity);

    protected abstract ListParams getListParams();

    @Override
    public void loadDatas() {
        if (!NetUtil.checkNet(getView().getActivity())) {
            getView().showNoNetWork();
            return;
        }
        getView().hideNoNetWork();
        getView().showLoading(0);
        load(true);
    }

    /** Pull down: the first page again. */
    public void refresh() {
        getView().startRefresh();
        load(true);
    }

    /** Pull up: the next page. */
    public void loadMore() {
        load(false);
    }

    @SuppressWarnings("unchecked")
    private void load(final boolean first) {
        if (mModel == null) {
            mModel = createModel(getView().getActivity());
            mParams = getListParams();
        }
        mParams.setPage(first ? mParams.getStartPage() : mParams.getPage() + 1);
        mModel.loadPage(mParams, new NetWorkModel.UpdateListener<T>() {
            @Override
            public void finishUpdate(T result) {
                V view = getView();
                view.hideLoading();
                List<D> rows = result == null ? null : result.getDatas();
                if (first) {
                    view.getAdapter().setDatas(rows);
                } else {
                    view.getAdapter().addDatas(rows);
                }
                boolean has = view.getCurrDatas() != null && !view.getCurrDatas().isEmpty();
                view.hasData(has);
                if (has) {
                    view.hideEmptyView();
                } else {
                    view.showEmptyView();
                }
                finishRefresh(result == null || result.isLastpage());
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                if (!first) {
                    mParams.setPage(mParams.getPage() - 1);
                }
                getView().hideLoading();
                getView().onMessage(error.getMsg());
                finishRefresh(false);
                if (getView().getCurrDatas() == null || getView().getCurrDatas().isEmpty()) {
                    getView().showNoNetWork();
                }
            }
        });
    }

    /** Stops the spinner; on the last page pulling up is turned off until the next refresh. */
    private void finishRefresh(boolean last) {
        PullToRefreshBase list = getView().getRefreshView();
        if (list != null) {
            list.onRefreshComplete();
            if (mFreshMode == null) {
                mFreshMode = list.getMode();
            }
            list.setMode(mFreshMode == PullToRefreshBase.Mode.BOTH && last ? PullToRefreshBase.Mode.PULL_FROM_START : mFreshMode);
        }
        getView().finishRefresh();
    }
}
