/*
 * Draws as a square centred in the view: a full circle in the ring colour when a thickness is set,
 * then the slices as wedges inset by that thickness, clockwise from the top, each sized by its
 * share of the total. Every mutator posts a redraw.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled pie of slices, with an optional ring around it.
 */
public class FilledPieGraph extends View {
    private final List<PieSlice> mSlices = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mThickness;
    private int mThicknessColor;

    public FilledPieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeSlices() {
        mSlices.clear();
        postInvalidate();
    }

    public void addSlice(PieSlice slice) {
        mSlices.add(slice);
        postInvalidate();
    }

    public void setThickness(int px) {
        mThickness = px;
        postInvalidate();
    }

    public void setThickNessColor(int color) {
        mThicknessColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side is the shorter of width and height; the leftover is split evenly so the square
        // is centred.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        if (mThickness > 0) {
            mPaint.setColor(mThicknessColor);
            canvas.drawCircle(left + size / 2, top + size / 2, size / 2, mPaint);
        }
        // Inset by the thickness so the ring shows as a band of that width around the wedges.
        mRect.set(left + mThickness, top + mThickness, left + size - mThickness, top + size - mThickness);
        float total = 0;
        for (PieSlice slice : mSlices) {
            total += slice.value;
        }
        // -90 degrees is straight up, and positive sweeps go clockwise.
        float start = -90;
        for (PieSlice slice : mSlices) {
            // A zero or negative total draws no wedges; a negative slice is skipped here but still
            // lowers the total.
            if (total <= 0 || slice.value <= 0) {
                continue;
            }
            // Example: values 30 and 10 give sweeps of 270 and 90 degrees.
            float sweep = 360f * slice.value / total;
            mPaint.setColor(slice.color);
            canvas.drawArc(mRect, start, sweep, true, mPaint);
            start += sweep;
        }
    }

    public static class PieSlice {
        private int color;
        private float value;

        public void setColor(int color) {
            this.color = color;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
