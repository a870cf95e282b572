/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** A view built from a layout: inflate, read the styled attributes, then onFinishAddView. */
public abstract class BaseCustomLayout extends FrameLayout {

    public BaseCustomLayout(Context context) {
        this(context, null);
    }

    public BaseCustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        if (getStyleId() != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, getStyleId(), defStyle, 0);
            onTypedArrayCreated(array);
            array.recycle();
        }
        onFinishAddView();
    }

    protected abstract int getLayoutId();

    protected abstract void onFinishAddView();

    protected int[] getStyleId() {
        return null;
    }

    protected void onTypedArrayCreated(TypedArray array) {
    }
}
