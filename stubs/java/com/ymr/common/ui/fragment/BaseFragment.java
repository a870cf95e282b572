/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onStartCreatView();
        View root = inflateView(inflater, container, savedInstanceState);
        onFinishCreateView();
        return root;
    }

    public void onStartCreatView() {
    }

    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getContentViewId(), container, false);
        return mRootView;
    }

    public abstract int getContentViewId();

    public abstract void onFinishCreateView();

    public View getRootView() {
        return mRootView;
    }
}
