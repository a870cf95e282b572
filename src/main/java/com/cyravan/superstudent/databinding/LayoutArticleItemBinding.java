/*
 * Data binding for layout_article_item, whose root view is an ArticleView. It declares no
 * variables and watches no fields, so setVariable returns false and executeBindings only clears
 * the dirty flags. The static inflate overloads either go through DataBindingUtil or inflate the
 * layout themselves and call bind. bind checks the root's tag before constructing. The constructor
 * maps the single view, clears its tag and calls invalidateAll, which sets a dirty bit and
 * requests a rebind.
 */
package com.cyravan.superstudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyravan.superstudent.ui.view.article.ArticleView;

public class LayoutArticleItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public final  ArticleView article;
 
    /**
     * Starts at -1 (all bits set), so hasPendingBindings reports true even before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutArticleItemBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
        // Maps 1 view. With no includes and no id table, bindings[0] is the root ArticleView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.article = (ArticleView) bindings[0];
        // The tag only marks which layout this is; it is cleared once the view has been matched.
        this.article.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings zeroes the flags.
     */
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
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the lock so a concurrent invalidateAll is not lost.
        // There is nothing to apply afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static LayoutArticleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutArticleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutArticleItemBinding)DataBindingUtil.<LayoutArticleItemBinding>inflate(inflater, com.cyravan.superstudent.R.layout.layout_article_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutArticleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutArticleItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the returned root is detached until the caller
        // adds it.
        return bind(inflater.inflate(com.cyravan.superstudent.R.layout.layout_article_item, null, false), bindingComponent);
    }
    public static LayoutArticleItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutArticleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not the one stamped on this layout's root is rejected with a
        // RuntimeException instead of being cast blindly.
        if (!"layout/layout_article_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutArticleItemBinding(bindingComponent, view);
    }
}
