/*
 * Placeholder that starts hidden and shows, in one text view, either a fixed retry message or a
 * configurable empty message. Clicks on that text reach the OnRetryClickListener only in retry
 * mode, which showRetry sets and showEmpty clears.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.ymr.common.ui.view.BaseCustomLayout;

public class EmptyView extends BaseCustomLayout implements View.OnClickListener
{
	private TextView mTextView;

	private OnRetryClickListener mListener;
	/**
	 * True while the retry message is on screen; onClick acts only when it is set.
	 */
	private boolean isRetry;
	private String mText;

	public EmptyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.EmptyView, 0, 0);

		// Only the first styled attribute is read, and only index 0 of the EmptyView styleable is
		// taken as the empty-message text.
		int attr = a.getIndex(0);

		switch (attr)
		{
			case 0:
				mText = a.getString(attr);
				if (mTextView != null)
				{
					mTextView.setText(mText);
				}
				break;
		}
		setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_empty_retry;
	}

	@Override
	protected void onFinishAddView()
	{
		mTextView = (TextView) findViewById(R.id.iv_no_data);
		mTextView.setOnClickListener(this);
	}


	public void showRetry()
	{
		mTextView.setText("无网络，点击重试");
		setVisibility(VISIBLE);
		isRetry = true;
	}

	public void showEmpty()
	{
		mTextView.setText(mText);
		setVisibility(VISIBLE);
		isRetry = false;
	}

	public void setRetryListener(OnRetryClickListener listener)
	{
		this.mListener = listener;
	}

	public void hide()
	{
		setVisibility(GONE);
	}

	/**
	 * Only stores the text, which appears on the next showEmpty call rather than right away.
	 */
	public void setText(String text)
	{
		this.mText = text;
	}

	@Override
	public void onClick(View v)
	{
		if (isRetry)
		{
			// The flag is cleared and the view hidden before the callback, so repeat clicks do
			// nothing and the listener may show it again. setRetryListener must have been called
			// first.
			isRetry = false;
			setVisibility(GONE);
			mListener.onRetryClick();
		}
	}

	public interface OnRetryClickListener
	{
		void onRetryClick();
	}
}
