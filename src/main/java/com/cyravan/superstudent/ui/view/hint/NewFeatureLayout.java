/*
 * Overlays a HoleView and a hint image on top of other content. setRect widens the target
 * rectangle into a square, hands it to the HoleView, and posts the placement of the image beside
 * the hole. mSide holds bit flags and the buffer values set the gap. The posted task reads these
 * values when it runs, so set them by then. The image stays invisible until that task has placed
 * it.
 */
package com.cyravan.superstudent.ui.view.hint;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NewFeatureLayout extends RelativeLayout {

    /**
     * Flags may be OR'd together; for example, SIDE_UP | SIDE_RIGHT places the image above the
     * hole and to its right. If both UP and DOWN are set, DOWN wins because it is checked later,
     * and likewise RIGHT over LEFT.
     */
    public static final int SIDE_UP = 0x000001;
    public static final int SIDE_DOWN = 0x000002;
    public static final int SIDE_LEFT = 0x000004;
    public static final int SIDE_RIGHT = 0x000008;
    HoleView mHoleView;
    ImageView mImageView;

    private int mSide = SIDE_UP;

    private int mBufferLeft, mBufferTop;

    private RectF mRectF;

    public NewFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mHoleView = new HoleView(context, attrs);
        addView(mHoleView);

        initImageView(context, attrs);
    }


    public void setHintImage(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setRect(RectF rectf) {
        this.mRectF = getRectRound(rectf);
        mHoleView.setRect(mRectF);
        // Posted so that the image has been measured; before layout its getWidth and getHeight
        // return 0.
        post(new Runnable() {
            @Override
            public void run() {
                initImagePosition();
            }
        });
    }

    // 把矩形较短的一边向两侧扩展成正方形，使挖出的洞为圆形
    private RectF getRectRound(RectF rectf) {

        // Changes the caller's rectangle in place and returns it; null is passed through
        // unchanged. Example: a 100×40 rectangle gives a difference of 30, so top moves up 30 and
        // bottom moves down 30, giving 100×100.
        if (rectf != null) {
            float realTop = rectf.top;
            float realBottom = rectf.bottom;
            float realLeft = rectf.left;
            float realRight = rectf.right;

            float width = realRight - realLeft;
            float height = realBottom - realTop;

            float difference = Math.abs(height - width) / 2;
            if (width > height) {
                rectf.top -= difference;
                rectf.bottom += difference;
            } else {
                rectf.left -= difference;
                rectf.right += difference;
            }
        }

        return rectf;
    }

    public void setBuffer(int bufferLeft, int bufferTop) {
        this.mBufferLeft = bufferLeft;
        this.mBufferTop = bufferTop;
    }

    private void initImageView(Context context, AttributeSet attrs) {

        mImageView = new ImageView(context, attrs);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mImageView.setLayoutParams(layoutParams);
        // Hidden until initImagePosition has placed it.
        mImageView.setVisibility(View.INVISIBLE);
        addView(mImageView);
    }

    private void initImagePosition() {
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();

        // The default centres the image on the hole and then subtracts the buffer. Example: left
        // 100, right 200, image width 40 and buffer 10 give (100 − 40) / 2 + 100 − 10 = 120.
        int left = (int) ((mRectF.right - mRectF.left - mImageView.getWidth()) / 2 + mRectF.left) -
                mBufferLeft;
        int top = (int) ((mRectF.bottom - mRectF.top - mImageView.getHeight()) / 2 + mRectF.top) -
                mBufferTop;

        if (left < 0) {
            left = 0;
        }

        if (top < 0) {
            top = 0;
        }

        if ((mSide & SIDE_UP) == SIDE_UP) {
            top = (int) mRectF.top - mImageView.getHeight() -
                    mBufferTop;
            if (top < 0) {
                top = 0;
            }
        }

        // Below and right placements are not clamped, unlike the up, left and centred ones.
        if ((mSide & SIDE_DOWN) == SIDE_DOWN) {
            top = (int) mRectF.bottom +
                    mBufferTop;
        }

        if ((mSide & SIDE_LEFT) == SIDE_LEFT) {
            left = (int) mRectF.left - mImageView.getWidth() -
                    mBufferLeft;
            if (left < 0) {
                left = 0;
            }
        }

        if ((mSide & SIDE_RIGHT) == SIDE_RIGHT) {
            left = (int) mRectF.right +
                    mBufferLeft;
        }

        // Margins measured from the layout's top-left corner set the image's position.
        layoutParams.setMargins(left, top, 0, 0);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setVisibility(View.VISIBLE);
    }

    public void setImageside(int side) {
        this.mSide = side;
    }
}
