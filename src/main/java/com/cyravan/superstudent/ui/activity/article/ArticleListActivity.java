/*
 * Shows a pull-to-refresh list of news articles, loaded by ArticleListPresenter through the
 * MvpListViewActivity base class. The base class takes the adapter, the empty-view layout and the
 * list placement from this activity. The empty-view binding captured from the base class and a
 * loading view found after creation are toggled to show the loading and no-network states. Tapping
 * an article runs its useraction through ActionClickUtil.
 */
package com.cyravan.superstudent.ui.activity.article;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.article.DriverNewsContent;
import com.cyravan.superstudent.databinding.LayoutEmptyViewBinding;
import com.cyravan.superstudent.presenter.ArticleListPresenter;
import com.cyravan.superstudent.ui.adapter.article.ArticleListAdapter;
import com.cyravan.superstudent.ui.viewinterface.IListArticleView;
import com.ymr.common.ui.adapter.DataBaseAdapter;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.mvp.view.DataBindingViewGetter;
import com.ymr.mvp.view.viewimp.MvpListViewActivity;

public class ArticleListActivity extends MvpListViewActivity<DriverNewsContent.ListEntity.ArticlesEntity, DriverNewsContent, ArticleListPresenter> implements
        IListArticleView {

    private ArticleListAdapter mAdapter = new ArticleListAdapter(this);
    private View mLoadingView;
    private LayoutEmptyViewBinding mEmptyBinding;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "新闻中心";
    }


    @Override
    public int getContentViewId() {
        return R.layout.layout_activity_article_list;
    }

    @Override
    public void hasData(boolean isHas) {

    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {

    }


    @Override
    public void onFinishCreateView() {
        super.onFinishCreateView();
        // The loading view is looked up only after the base class has built the view, so
        // showLoading, hideLoading and showNoNetWork must not run before this.
        mLoadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
    }

    @Override
    public void showLoading(long l) {
        // Hides the whole container of the empty view, not just its root, so a no-network prompt
        // left from a failed load disappears while loading. This needs mEmptyBinding to have been
        // set by the empty-view getter.
        mLoadingView.setVisibility(View.VISIBLE);
        ((ViewGroup)mEmptyBinding.getRoot().getParent()).setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetWork() {
        // The prompt shows only when the adapter has no data yet, so articles already on screen
        // stay visible when a refresh fails.
        if (mAdapter.getDatas()==null || (mAdapter.getDatas()!=null && mAdapter.isEmpty())){
            mLoadingView.setVisibility(View.GONE);
            mEmptyBinding.ivNoData.setText("无网络，点击重试");
            mEmptyBinding.ivNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().loadDatas();
                }
            });
            ((ViewGroup)mEmptyBinding.getRoot().getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoNetWork() {

    }


    @Override
    protected ArticleListPresenter onCreatePresenter() {
        return new ArticleListPresenter(this);
    }

    @Override
    public Drawable getBackGround() {
        return new ColorDrawable(getResources().getColor(R.color.common_grey)) ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row position is shifted down by one before indexing the current data, so the
        // first data item sits at list position 1. For example, a tap on position 3 runs the
        // action of item 2.
        ActionClickUtil.doAction(this, getCurrDatas().get(position - 1).useraction);
    }

    @Override
    protected void finishCreatePresenter(ViewDataBinding dataBinding) {
        super.finishCreatePresenter(dataBinding);

    }

    @Override
    public DataBaseAdapter<DriverNewsContent.ListEntity.ArticlesEntity> getAdapter() {
        return mAdapter;
    }

    @Override
    public DataBindingViewGetter getEmptyViewGetter() {
        return new DataBindingViewGetter() {
            @Override
            public int getViewLayout() {
                return R.layout.layout_empty_view;
            }

            @Override
            public void createDataBinding(ViewDataBinding dataBinding) {
                // The base class inflates layout_empty_view and passes its binding here. Keeping
                // it lets the state methods above change the text, the click handler and the
                // container's visibility.
                mEmptyBinding = (LayoutEmptyViewBinding) dataBinding;
            }
        };
    }

    @Override
    public void addListView(ViewDataBinding dataBinding, View listView) {
        ((ViewGroup)dataBinding.getRoot()).addView(listView, 0);

    }

    @Override
    public PullToRefreshBase.Mode getFreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }
}
