/*
 * Reserves the divider's height below every row, including the last, then paints the drawable in
 * that gap between the list's padding plus the given insets.
 */
package com.cyravan.superstudent.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyravan.superstudent.App;

/**
 * A drawable divider under each row, inset on the left and right.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mHeight;
    private final int mLeft;
    private final int mRight;

    public SpacesItemDecoration(int dividerDrawableRes) {
        this(dividerDrawableRes, 0, 0);
    }

    public SpacesItemDecoration(int dividerDrawableRes, int leftPx, int rightPx) {
        mDivider = App.getInstance().getResources().getDrawable(dividerDrawableRes);
        // At least 1 px, so a drawable with no intrinsic height, reported as -1, still gets a
        // one-pixel gap.
        mHeight = Math.max(mDivider.getIntrinsicHeight(), 1);
        mLeft = leftPx;
        mRight = rightPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn from the child's layout bottom, so a row moved by translation during an
            // animation leaves its divider behind.
            int top = child.getBottom();
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
