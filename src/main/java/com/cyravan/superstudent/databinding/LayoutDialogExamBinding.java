/*
 * Binds the exam dialog layout: three views are found by id once in the constructor and kept as
 * final fields, with no variables, so text and click handling are set by the caller. Inflate and
 * bind both reach that constructor, which marks the binding dirty and requests a rebind that only
 * clears the flag.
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
 * Binding for layout_dialog_exam: the message and its two buttons.
 */
public class LayoutDialogExamBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots for mapBindings: content 1, close 2, i_know 3, with the root in 0, four in all.
        sViewsWithIds.put(com.cyravan.superstudent.R.id.content, 1);
        sViewsWithIds.put(com.cyravan.superstudent.R.id.close, 2);
        sViewsWithIds.put(com.cyravan.superstudent.R.id.i_know, 3);
    }

    public final TextView content;
    /**
     * Typed only as View, so the layout may use any view type here and callers get only View
     * methods such as click listeners.
     */
    public final View close;
    public final View iKnow;

    private long mDirtyFlags = -1L;

    public LayoutDialogExamBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.content = (TextView) bindings[1];
        this.close = (View) bindings[2];
        this.iKnow = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // Setting 0x1 and requesting a rebind schedules executeBindings, which resets the flag to
        // 0.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false; there are no variables to set.
     */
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

    public static LayoutDialogExamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutDialogExamBinding>inflate(inflater, com.cyravan.superstudent.R.layout.layout_dialog_exam, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutDialogExamBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException that names the tag found.
        if (!"layout/layout_dialog_exam_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutDialogExamBinding(bindingComponent, view);
    }
}
