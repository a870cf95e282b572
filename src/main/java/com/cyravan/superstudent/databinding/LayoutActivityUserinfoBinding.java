/*
 * Binds the user info layout by finding three views by id once, in the constructor, and exposing
 * them as final fields; there are no variables, so data and listeners are set by the caller.
 * Inflate and bind both end in that constructor, which marks the binding dirty and requests a
 * rebind that only clears the flag.
 */
package com.cyravan.superstudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for layout_activity_userinfo: the nickname field, the submit button and the head picture.
 */
public class LayoutActivityUserinfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id names the slot mapBindings fills: et_name 1, btn_submit 2, iv_head 3; slot 0 is
        // the root, hence the array size 4.
        sViewsWithIds.put(com.cyravan.superstudent.R.id.et_name, 1);
        sViewsWithIds.put(com.cyravan.superstudent.R.id.btn_submit, 2);
        sViewsWithIds.put(com.cyravan.superstudent.R.id.iv_head, 3);
    }

    public final EditText etName;
    /**
     * Typed as TextView, so any TextView subclass in the layout fits; a different view type under
     * btn_submit fails the cast in the constructor.
     */
    public final TextView btnSubmit;
    public final SimpleDraweeView ivHead;

    private long mDirtyFlags = -1L;

    public LayoutActivityUserinfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.etName = (EditText) bindings[1];
        this.btnSubmit = (TextView) bindings[2];
        this.ivHead = (SimpleDraweeView) bindings[3];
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, as the layout declares no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to write to views, so a pass only clears the flag, and hasPendingBindings stays
        // false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static LayoutActivityUserinfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutActivityUserinfoBinding>inflate(inflater, com.cyravan.superstudent.R.layout.layout_activity_userinfo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutActivityUserinfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking this exact tag, or with none, throws a RuntimeException naming the tag
        // found.
        if (!"layout/layout_activity_userinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutActivityUserinfoBinding(bindingComponent, view);
    }
}
