/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.view.viewimp;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.ymr.common.ui.activity.BaseFragmentActivity;
import com.ymr.common.util.ToastUtils;
import com.ymr.mvp.presenter.LoadDataPresenter;
import com.ymr.mvp.view.ILoadDataView;

/** A screen whose content layout is bound and handed, with a new presenter, to finishCreatePresenter. */
public abstract class LoadDataActivityView<P extends LoadDataPresenter> extends BaseFragmentActivity
        implements ILoadDataView<P> {
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding binding = getContentView() == null ? null : DataBindingUtil.bind(getContentView());
        mPresenter = onCreatePresenter();
        finishCreatePresenter(binding);
    }

    protected abstract P onCreatePresenter();

    protected abstract void finishCreatePresenter(ViewDataBinding dataBinding);

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onFinishCreateView() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showLoading(long l) {
    }

    @Override
    public void hideLoading() {
    }
}
