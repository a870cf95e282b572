/*
 * Shows a Fresco SimpleDraweeView image, optionally outlined by a circle stroked over it, and
 * draws a VIP bitmap in the bottom-right corner when that flag and bitmap are set. The ring's
 * color and width are read on each draw.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class RingDraweeView extends SimpleDraweeView{

    public static int VIP_ICON_TYPE_SMALL   = 0;
    public static int VIP_ICON_TYPE_MEDIUM  = 1;
    public static int VIP_ICON_TYPE_BIG     = 2;

    private Paint mPaint;
    private int mColor;
    /**
     * Stroke width in px. onDraw also uses it to pull the radius in, so the ring stays inside the
     * view.
     */
    private float mStrokeWidth = 4.0f;
    private boolean mBShowRing = true;

    /**
     * Icon width and height in px, used to offset the VIP bitmap from the bottom-right corner.
     */
    private int[] mVipIconWH = new int[2];
    private int mVipResId;
    private Bitmap mBitVip;

    private boolean mIsVip = false;

    public RingDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initPaint();
    }

    public RingDraweeView(Context context) {
        super(context);
        initPaint();
    }

    public RingDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public RingDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Also accepts the hierarchy's top-level drawable, so invalidations from the loaded image
        // redraw this view.
        return who == getHierarchy().getTopLevelDrawable() || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mColor starts at 0, which is transparent in ARGB, so the ring is invisible until
        // setRingColor is called.
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);

        // The radius is half the width less half the stroke width. For example, a width of 100 and
        // a stroke of 4 give a radius of 48, so the stroke spans 46 to 50 from the centre, inside
        // the 50px half-width.
        if(mBShowRing)
            canvas.drawCircle(getWidth() / 2 , getHeight() / 2, getWidth() / 2 - mStrokeWidth / 2, mPaint);

        if(mIsVip && mBitVip != null){
            // The bitmap's bottom-right corner meets the view's bottom-right corner.
            canvas.drawBitmap(mBitVip, getWidth() - mVipIconWH[0], getHeight() - mVipIconWH[1], null);
        }
    }

    /**
     * Neither this setter nor setRingStrokeWidth requests a redraw; the value applies on the next
     * draw.
     */
    public void setRingColor(int color){
        mColor = color;
    }

    public void setRingStrokeWidth(float width){
        mStrokeWidth = width;
    }

    public void setShowRing(boolean bShow){
        mBShowRing = bShow;
        // Unlike the ring setters, this requests a redraw, and it may be called off the UI thread.
        postInvalidate();
    }
}
