/*
 * Splits each gap across neighbouring columns so cells keep equal widths.
 */
package com.cyravan.superstudent.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a grid and around its edges.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mSpanCount;

    public GridDecoration(int spacing, int spanCount) {
        mSpacing = spacing;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // Example: spacing 30 and 3 columns give column 0 left 30 right 10, column 1 left 20 right
        // 20, column 2 left 10 right 30, so every gap and both edges are 30.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        outRect.right = (column + 1) * mSpacing / mSpanCount;
        outRect.top = position < mSpanCount ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
