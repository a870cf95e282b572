/*
 * Base dialog fragment that shows without a title in the MobileDialog style and inflates a
 * data-bound layout picked by the subclass. The subclass gets the binding in onCreateDataBinding
 * before the root view is returned, and can read it back later through getDataBinding.
 */
package com.cyravan.superstudent.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyravan.superstudent.R;

public abstract class AbsDialogFragment extends AppCompatDialogFragment {
    protected abstract int createLayout();

    protected abstract void onCreateDataBinding(ViewDataBinding dataBinding);

    private ViewDataBinding mDataBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MobileDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent and attachToRoot false, so its root comes back
        // unattached for the dialog to host.
        mDataBinding = DataBindingUtil.inflate(inflater, createLayout(), null, false);
        onCreateDataBinding(mDataBinding);
        return mDataBinding.getRoot();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // An instance that is already added is dismissed first, so show can be called again on the
        // same fragment while it is showing.
        if(isAdded()) {
            dismiss();
        }
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(isAdded()) {
            dismiss();
        }
        super.show(manager, tag);
    }

    /**
     * This stays null until onCreateView has run.
     */
    protected ViewDataBinding getDataBinding() {
        return mDataBinding;
    }
}
