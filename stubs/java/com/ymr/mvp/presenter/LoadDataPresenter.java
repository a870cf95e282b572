/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.presenter;

public abstract class LoadDataPresenter<V> {
    private final V mView;

    public LoadDataPresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public abstract void loadDatas();
}
