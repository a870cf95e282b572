/*
 * Shows an animated loading image: once the layout is bound, a Fresco controller with auto-play
 * enabled is attached to the drawee view and pointed at the loading drawable.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.Tool;
import com.ymr.common.ui.view.BaseCustomLayout;

public class LoadingView extends BaseCustomLayout
{
	private TextView mText;
	private SimpleDraweeView mLoading;


	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_loading;
	}

	@Override
	protected void onFinishAddView()
	{
		mLoading = (SimpleDraweeView) findViewById(R.id.empty_view);
		// With setAutoPlayAnimations on, the animation starts as soon as the image loads, with no
		// further call needed.
		DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
				.setUri(Tool.drawableToFrescoUri(R.drawable.loading))
				.build();
		mLoading.setController(controller);
	}
}
