/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.view;

import android.databinding.ViewDataBinding;

/** The layout of a list's empty view, and who takes its binding. */
public interface DataBindingViewGetter {
    int getViewLayout();

    void createDataBinding(ViewDataBinding dataBinding);
}
