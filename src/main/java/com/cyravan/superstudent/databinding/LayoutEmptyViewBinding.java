/*
 * Binds the empty-list layout, keeping one TextView found by id and no variables, so its text is
 * set by the caller. Inflate and bind both build it through the constructor, which maps the root
 * and the text view, marks the binding dirty and requests a rebind that only clears the flag.
 */
package com.cyravan.superstudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Binding for layout_empty_view: the text shown when a list has no rows.
 */
public class LayoutEmptyViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // iv_no_data fills slot 1 after the root's slot 0, hence the size 2 given to mapBindings.
        sViewsWithIds.put(com.cyravan.superstudent.R.id.iv_no_data, 1);
    }

    /**
     * The constructor casts to TextView, so a different view type under iv_no_data throws there.
     */
    public final TextView ivNoData;

    private long mDirtyFlags = -1L;

    public LayoutEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.ivNoData = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after each
        // invalidateAll until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static LayoutEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutEmptyViewBinding>inflate(inflater, com.cyravan.superstudent.R.layout.layout_empty_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutEmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException naming the tag found.
        if (!"layout/layout_empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEmptyViewBinding(bindingComponent, view);
    }
}
