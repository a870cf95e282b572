/*
 * Covers its area with the hint_bg colour and cuts an oval out of it, so that whatever lies
 * beneath shows through the hole. setRect stores the oval bounds and requests a redraw. Each
 * onDraw builds the layer in an offscreen bitmap and then copies that bitmap onto the view.
 */
package com.cyravan.superstudent.ui.view.hint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyravan.superstudent.R;

public class HoleView extends View {
    private Paint mPaint = new Paint();
    private RectF mRectF;

    public HoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setStyle(Paint.Style.FILL); // 设置填充
        //设置混合模式为CLEAR，清除椭圆区域
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With CLEAR as the transfer mode, the oval's pixels become fully transparent whatever
        // colour is set.
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setAntiAlias(true);// 设置抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval is erased on this separate bitmap, so CLEAR removes only the layer's own
        // background colour. A new bitmap the size of the view is created on every draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(getContext().getResources().getColor(R.color.hint_bg));
        bitmapCanvas.drawOval(mRectF, mPaint);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Frees the bitmap's pixel memory right after the copy, since the next draw allocates a
        // new one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setRect(RectF rectf) {
        mRectF = rectf;
        //刷新视图
        invalidate();
    }
}
