/*
 * Displays one analysis entry and lets the user toggle the zan check box on it. onReceiveData
 * fills the text fields and keeps the entry. A click on the check box sends an add or reduce
 * request, then at once adjusts the entry's count and the id list stored in a file under
 * EXAM_ANALYSIS_ZAN_IDS. Colours are applied once the layout is bound and applied again on each
 * SettingManager change, since the view registers itself as a listener there.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExamAnalysisInfo;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.manager.SettingManager;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.DataReceiver;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.ui.view.BaseCustomLayout;
import com.ymr.common.util.FileUtil;

import java.util.ArrayList;

public class ExamAnalysisItemView extends BaseCustomLayout implements DataReceiver<ExamAnalysisInfo> , View.OnClickListener , SettingManager.OnSettingChangedListener
{
	private final String TAG = ExamAnalysisItemView.class.getSimpleName() ;
	private SimpleDraweeView mIcon ;
	private View vDivider ;
	private ImageView mFlagJing;
	private TextView mNick;
	private TextView mTime;
	private CheckBox mZan;
	private TextView mAnalysisContent;

	public ExamAnalysisItemView(Context context)
	{
		super(context);
		mContext = context ;
	}

	public ExamAnalysisItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context ;
	}
	private Context mContext ;

	private View mRootView ;

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_analysis_item;
	}

	@Override
	protected void onFinishAddView()
	{
		vDivider = findViewById(R.id.vDivider) ;
		mRootView = findViewById(R.id.RootView) ;
		mIcon = (SimpleDraweeView) findViewById(R.id.icon);
		// The avatar is chosen once when the views are bound, not for each entry, so a row keeps
		// the same face across onReceiveData calls.
		mIcon.setImageURI(Tools.getRandomFace());
		mFlagJing = (ImageView) findViewById(R.id.flag_jing);
		mNick = (TextView) findViewById(R.id.nick);
		mTime = (TextView) findViewById(R.id.time);
		mZan = (CheckBox) findViewById(R.id.zan);
		mAnalysisContent = (TextView) findViewById(R.id.analysis_content);
		mZan.setOnClickListener(this);
		SettingManager.getInstance().addOnSettingChangedListener(this);
		updateUI();
	}

	private int getRes(int oldRes)
	{
		return oldRes ;
	}

	/**
	 * File key under which the AnalysisIds list is read and written.
	 */
	public static final String EXAM_ANALYSIS_ZAN_IDS = "exam_analysis_zan_ids" ;
	private ExamAnalysisInfo mExamAnalysisInfo ;

	@Override
	public void onReceiveData(ExamAnalysisInfo data)
	{
		if (data != null)
		{
			mExamAnalysisInfo = data ;
			mFlagJing.setVisibility(data.hot ? View.VISIBLE : View.GONE);
			mNick.setText(data.username);
			mTime.setText(data.time);
			// A negative count displays as 0; the stored count itself is left unchanged.
			mZan.setText(data.count < 0 ? "0" : "" + data.count);
			mAnalysisContent.setText(data.content);

			handlerData(data) ;
		}
	}

	void updateUI()
	{
		mRootView.setBackgroundResource(getRes(R.color.exercise_even_bg));

		int red = getResources().getColor(getRes(R.color.question_title_text));
		int gray = getResources().getColor(getRes(R.color.base_gray));
		mNick.setTextColor(red);
		mTime.setTextColor(gray);
		mZan.setTextColor(gray);
		mAnalysisContent.setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));

		vDivider.setBackgroundColor(getResources().getColor(getRes(R.color.choice_qustion_divider_color)));
		mZan.setButtonDrawable(getRes(R.drawable.btn_dianzan));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.zan :
				CheckBox cb = (CheckBox) v ;
				if(cb.isChecked())
				{
					zan(1 , mExamAnalysisInfo);
				}
				else
				{
					// Unchecking while the label reads 0 sends nothing, so this path cannot push
					// the count below zero.
					if(!cb.getText().equals("0"))
					{
						zan(-1 , mExamAnalysisInfo);
					}
				}
				break ;
		}
	}

	@Override
	public void onSettingChanged()
	{
		updateUI();
	}

	/**
	 * 读取已点赞的分析id
	 * @param data
	 */
	public void handlerData(ExamAnalysisInfo data)
	{
		AnalysisIds analysisIds = FileUtil.readBeanFromFile(mContext , EXAM_ANALYSIS_ZAN_IDS , AnalysisIds.class);
	}

	private void changeAZanIdToFile(int operator , ExamAnalysisInfo examAnalysisInfo)
	{
		// Example: a count of 5 with operator 1 becomes 6 and the label reads 6; operator -1 from
		// 6 gives 5.
		examAnalysisInfo.count += operator ;
		mZan.setText("" + examAnalysisInfo.count);
		AnalysisIds analysisIds = FileUtil.readBeanFromFile(mContext , EXAM_ANALYSIS_ZAN_IDS , AnalysisIds.class);
		// When nothing is read back, a fresh empty list is started.
		if (analysisIds == null)
		{
			analysisIds = new AnalysisIds() ;
		}
		// Ids are boxed to Long so that remove picks the remove(Object) overload and deletes by
		// value, not by index; add does not check for duplicates, and remove drops only the first
		// match.
		if (operator == 1)
			analysisIds.ids.add(Long.valueOf(examAnalysisInfo.id));
		else
			analysisIds.ids.remove(Long.valueOf(examAnalysisInfo.id));
		FileUtil.writeBeanToFile(mContext , EXAM_ANALYSIS_ZAN_IDS , analysisIds);
	}

	// 网络访问，点赞或者取消点赞
	private void zan(int operator , ExamAnalysisInfo examAnalysisInfo)
	{
		SimpleNetWorkModel<Object> netModel = new SimpleNetWorkModel<>(mContext , Object.class);
		String action = operator == -1 ? "reduce" : "add" ;
		netModel.updateDatas(ParamsFactory.createExamAnalysisParams(examAnalysisInfo.id, action), new NetWorkModel.UpdateListener<Object>()
		{
			@Override
			public void finishUpdate(Object data)
			{
			}

			@Override
			public void onError(NetWorkModel.Error errorCode)
			{
			}
		});

		// Runs as soon as updateDatas returns, without waiting for either callback, and both
		// callbacks do nothing, so the count and the file change whatever the request's outcome.
		changeAZanIdToFile(operator , examAnalysisInfo);
	}


	private class AnalysisIds
	{
		/**
		 * Starts empty so that a freshly created holder can take the first id straight away.
		 */
		ArrayList<Long> ids = new ArrayList<>();
	}
}
