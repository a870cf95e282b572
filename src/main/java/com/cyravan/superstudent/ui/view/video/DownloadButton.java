package com.cyravan.superstudent.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.Tools;

public class DownloadButton extends Button{
	private int mState;

	private Context mContext;

	
	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setState(int state){
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params == null){
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Only state 0 sets a fixed size (dimension width, 25 dp high) and text. The other states
		// reset to wrap content and swap the background. Every state but 3 shows the button.
		setVisibility(View.VISIBLE);
		switch (state) {
		case FileDownHandler.STATUS_NONE:
			params.width = getResources().getDimensionPixelOffset(R.dimen.video_item_btn_width);
			params.height = Tools.dpToPx(mContext, 25);
			setLayoutParams(params);
			setText("下载");
			setBackgroundResource(R.drawable.shape_green_rectangle_round_bg);
			break;
		case FileDownHandler.STATUS_WAIT:
			setBackgroundResource(R.drawable.down_pause);
			setText("");
			break;
		case FileDownHandler.STATUS_LOADING:
			setBackgroundResource(R.drawable.down_pause);
			setText("");
			break;
		case FileDownHandler.STATUS_OVER:
			// State 3 hides the button until another state is set.
			setVisibility(View.GONE);
			setText("");
			break;
		case FileDownHandler.STATUS_STOP:
			setBackgroundResource(R.drawable.down_go);
			setText("");
			break;
		default:
			break;
	}
		// The value is stored even when it matches no case.
		this.mState=state;
	}
	
	
	public int getState(){
		return mState;
	}
	
}
