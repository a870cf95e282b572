/*
 * Draws an image for a download state plus an optional circular progress ring over it. setState
 * picks the image from a state-to-drawable map, decides whether the ring shows and then notifies
 * the listener. setProgress stores the percentage and redraws, and onDraw paints the ring as an
 * arc only while showing is on.
 */
package com.cyravan.superstudent.ui.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.cyravan.superstudent.R;

import java.util.HashMap;

/**
 * 
 * 带进度条的ImageView
 * 
 */
public class ProgressImageView extends ImageView {
	/**
	 * 圆环宽度 单位:px
	 */
	private int mRingWidth = 4;

	/**
	 * 进度情况
	 */
	private int mProgress = 0;

	/**
	 * 圆环颜色
	 */
	private int mCircleColor = Color.parseColor("#5cac2f");
	
	/**
	 * Set by setState (off for none and over, on otherwise), cleared by setProgress at 100 and set
	 * directly by setShowProgress; onDraw checks it before drawing.
	 */
	private boolean mIsShowProgress;
	
	/**
	 * Built on the first draw that shows the ring, inset by the ring width so the stroke stays
	 * inside the view, then reused on every later draw.
	 */
	private RectF mRectFProgress;
	
	/**
	 * Filled once in the constructor; setState reads it, so any state passed there must be one of
	 * its five keys.
	 */
	private HashMap<Integer, Integer> mResMap = new HashMap<Integer, Integer>();
	
	private int mState = FileDownHandler.STATUS_OVER;
	
	private Paint mPaint = new Paint();
	
	private Resources mResources;
	
	private Context mContext;

	/**
	 * 状态改变的监听器
	 */
	public static interface onStateChangeListener {
		//发生状态变化时的回调， 根据新的状态值做不同的操作
		public void onChange(int state);
	}
	
	private onStateChangeListener mStateChangeListener;
	
	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = mContext.getResources();
		setStateDrawable();
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 抗锯齿
		if(mIsShowProgress) {
			this.mPaint.setColor(mCircleColor);
			this.mPaint.setStyle(Paint.Style.STROKE);
			this.mPaint.setAntiAlias(true);
			this.mPaint.setStrokeWidth(mRingWidth);

			if (mRectFProgress == null) {
				mRectFProgress = new RectF(mRingWidth, mRingWidth,
						getWidth() - mRingWidth, getHeight() - mRingWidth);
			}
			
			// The arc starts at the top (-90 degrees) and sweeps clockwise by progress scaled to
			// 360 with integer math: progress 25 gives 25 * 360 / 100 = 90 degrees.
			canvas.drawArc(mRectFProgress, -90, (mProgress * 360) / 100, false, mPaint);
		}
		
	}
	
	/**
	 * 圆环宽度
	 * @param widthPx
	 */
	public void setRingWidth(int widthPx) {
		// Changes the stroke width; the ring's bounds keep the inset from the first draw because
		// they are built only once.
		this.mRingWidth = widthPx;
	}

	/**
	 * 进度情况设置
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.mProgress = progress;
		// Values of 100 or more are clamped to 100 and the ring is hidden, so a finished download
		// shows no ring.
		if (mProgress >= 100) {
			mProgress = 100;
			mIsShowProgress = false;
		}
		// postInvalidate queues the redraw on the UI thread, so progress can be reported from a
		// worker thread.
		postInvalidate();
	}
	
	public int getProgress(){
		return mProgress;
	}

	/**
	 * 圆环颜色
	 */
	public int getCircleColor() {
		return mCircleColor;
	}

	/**
	 * 圆环颜色设置
	 * @param circleColor
	 */
	public void setCircleColor(int circleColor) {
		this.mCircleColor = circleColor;
	}
	
	public void setShowProgress(boolean isShowProgress) {
		this.mIsShowProgress = isShowProgress;
	}
	
	public boolean isShowProgress(){
		return mIsShowProgress;
	}
	
	private void setStateDrawable() {
		mResMap.put(FileDownHandler.STATUS_NONE, R.drawable.btn_center_download);
		mResMap.put(FileDownHandler.STATUS_LOADING, R.drawable.btn_center_pause);
		mResMap.put(FileDownHandler.STATUS_OVER, R.drawable.btn_center_video_play);
		mResMap.put(FileDownHandler.STATUS_STOP, R.drawable.btn_center_download);
		mResMap.put(FileDownHandler.STATUS_WAIT, R.drawable.btn_center_pause);
	}
	
	/**
	 * 设置当前的状态值，同时会修改视图上的显示
	 * @param state
	 */
	public void setState(int state) {
		// The image is set before the listener runs, so the callback sees the view already showing
		// the new state.
		this.mState = state;
		int res = mResMap.get(state);
		this.setImageResource(res);
		if(state == FileDownHandler.STATUS_NONE || state == FileDownHandler.STATUS_OVER) {
			mIsShowProgress = false;
		} else {
			mIsShowProgress = true;
		}
		if(null != this.mStateChangeListener) {
			this.mStateChangeListener.onChange(mState);
		}
	}
	
	/**
	 * 获取当前的状态值
	 * @return int
	 */
	public int getState() {
		return mState;
	}
	
	public void setStateChangeListener(onStateChangeListener listener) {
		this.mStateChangeListener = listener;
	}

}
