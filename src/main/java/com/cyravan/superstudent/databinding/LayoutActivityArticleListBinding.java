/*
 * Wraps the inflated layout as a ViewDataBinding that keeps no child views and binds no variables,
 * so its only work is tagging the root and tracking the dirty flag. Both inflate and bind end in
 * the constructor, which maps the root, marks the binding dirty and asks for a rebind that only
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

/**
 * Binding for layout_activity_article_list: the page around the article list and its loading view.
 */
public class LayoutActivityArticleListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Empty, so mapBindings keeps only the root, in slot 0.
        sViewsWithIds = new SparseIntArray();
    }


    /**
     * All bits set at first, so the binding reports pending work before its first pass; afterwards
     * only 0x1 or 0 are stored.
     */
    private long mDirtyFlags = -1L;

    public LayoutActivityArticleListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        // Links the root view to this binding so later lookups from the view find it.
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

    public static LayoutActivityArticleListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutActivityArticleListBinding>inflate(inflater, com.cyravan.superstudent.R.layout.layout_activity_article_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutActivityArticleListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this exact tag, including one with no tag, throws a RuntimeException
        // naming the tag found.
        if (!"layout/layout_activity_article_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutActivityArticleListBinding(bindingComponent, view);
    }
}
