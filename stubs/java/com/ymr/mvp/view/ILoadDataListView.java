/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ymr.common.ui.adapter.DataBaseAdapter;

import java.util.List;

public interface ILoadDataListView<D, T, P> extends ILoadDataView<P> {
    void hasData(boolean isHas);

    void startRefresh();

    void finishRefresh();

    void showEmptyView();

    void hideEmptyView();

    DataBaseAdapter<D> getAdapter();

    List<D> getCurrDatas();

    /** The list whose spinner the presenter stops and whose pull-up it turns off on the last page. */
    PullToRefreshBase getRefreshView();
}
