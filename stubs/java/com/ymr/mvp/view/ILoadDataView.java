/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.view;

import android.app.Activity;

public interface ILoadDataView<P> {
    Activity getActivity();

    void onMessage(String msg);

    void showLoading(long l);

    void hideLoading();

    void showNoNetWork();

    void hideNoNetWork();
}
