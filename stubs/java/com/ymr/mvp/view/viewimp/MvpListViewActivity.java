/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.view.viewimp;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ymr.common.R;
import com.ymr.common.databinding.LayoutBaseListViewBinding;
import com.ymr.common.databinding.LayoutListContainerBinding;
import com.ymr.common.ui.adapter.DataBaseAdapter;
import com.ymr.mvp.model.bean.IListItemBean;
import com.ymr.mvp.presenter.ListPresenterHasEmpty;
import com.ymr.mvp.view.DataBindingViewGetter;
import com.ymr.mvp.view.ILoadDataListView;

import java.util.List;

/** A pull-to-refresh list over the content layout, with an empty view above it. */
public abstract class MvpListViewActivity<D, T extends IListItemBean<D>, P extends ListPresenterHasEmpty<D, T, ?>>
        extends LoadDataActivityView<P> implements ILoadDataListView<D, T, P>, AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private View mEmptyContainer;

    @Override
    protected void finishCreatePresenter(ViewDataBinding dataBinding) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LayoutBaseListViewBinding list = DataBindingUtil.inflate(inflater, R.layout.layout_base_list_view, null, false);
        LayoutListContainerBinding container = DataBindingUtil.inflate(inflater, R.layout.layout_list_container, null, false);
        mListView = list.ymrList;
        mEmptyContainer = container.ymrEmptyContainer;
        ((android.view.ViewGroup) list.getRoot()).addView(container.getRoot());
        addListView(dataBinding, list.getRoot());
        mListView.setAdapter(getAdapter());
        mListView.setMode(getFreshMode());
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().loadMore();
            }
        });
        if (getBackGround() != null) {
            mListView.setBackgroundDrawable(getBackGround());
        }
        DataBindingViewGetter getter = getEmptyViewGetter();
        if (getter != null) {
            getter.createDataBinding(DataBindingUtil.inflate(inflater, getter.getViewLayout(), container.ymrEmptyContainer, true));
        }
        getPresenter().loadDatas();
    }

    public abstract DataBaseAdapter<D> getAdapter();

    public abstract DataBindingViewGetter getEmptyViewGetter();

    public abstract void addListView(ViewDataBinding dataBinding, View listView);

    public abstract PullToRefreshBase.Mode getFreshMode();

    public Drawable getBackGround() {
        return null;
    }

    @Override
    public List<D> getCurrDatas() {
        return getAdapter().getDatas();
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return mListView;
    }

    @Override
    public void showEmptyView() {
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyContainer.setVisibility(View.GONE);
    }
}
