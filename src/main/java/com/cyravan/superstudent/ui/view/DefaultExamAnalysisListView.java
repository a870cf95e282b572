/*
 * Shows up to three other learners' analyses of the current question in a panel that can be opened
 * or closed. updateData reads a global setting to decide whether the panel is open. When it is
 * open, it draws analyses already cached on the Question, or fetches them and fills the fixed row
 * views through setViews. Tapping the show button flips the shared setting and reruns updateData
 * for the same question, while SettingManager change callbacks only recolour the view through
 * updateUi. When Tools.isZiGeZheng() is true the toggle is hidden and updateData leaves the panel
 * as it is.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.ExamAnalysisInfo;
import com.cyravan.superstudent.bean.ExamAnalysisList;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.manager.SettingManager;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.ui.view.BaseCustomLayout;

import java.util.List;

public class DefaultExamAnalysisListView extends BaseCustomLayout implements SettingManager.OnSettingChangedListener , View.OnClickListener
{
	private static final String TAG = DefaultExamAnalysisListView.class.getSimpleName();
	private static final int PAGE_SIZE = 3;
	/**
	 * Fixed pool of row views, created once in initItemViews and afterwards only shown or hidden;
	 * setViews loops over its length, so it caps how many analyses appear.
	 */
	private ExamAnalysisItemView[] mItemView = new ExamAnalysisItemView[PAGE_SIZE];
	private View mDivider_top;
	private View mDivider_bottom;
	private View vPanelAnalysis;
	private TextView catMore;
	private View cbCheckShow;
	private SettingManager mSettingManager;
	private TextView mTvShowExplain;
	private Question mQuestion;
	private Context mContext;
	private LinearLayout mItemContainer;
	private TextView txvNoCommit;
	private SimpleNetWorkModel<ExamAnalysisList> mNetWorkModel ;

	public DefaultExamAnalysisListView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public DefaultExamAnalysisListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init()
	{
		mNetWorkModel = new SimpleNetWorkModel<>(mContext , ExamAnalysisList.class) ;
		mSettingManager = SettingManager.getInstance();
		mSettingManager.addOnSettingChangedListener(this);
		// init runs from the constructors after super, and initItemViews adds rows to
		// mItemContainer, so the layout views must already be bound by onFinishAddView at this
		// point.
		initItemViews();
	}

	/**
	 * The layout views must be bound before this is called; a null question collapses the panel
	 * just as the setting being off does.
	 */
	public void updateData(Question question)
	{
		mQuestion = question ;
		if (!Tools.isZiGeZheng())
		{
			if (mQuestion != null && mSettingManager.isAutoHasAnalysis())
			{
				vPanelAnalysis.setVisibility(View.VISIBLE);
				mTvShowExplain.setText("收起更多驾友分析");
				mTvShowExplain.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);

				// Analyses fetched earlier are stored on the question itself, so coming back to a
				// question redraws from that cache without a new request.
				if (mQuestion.mAnalysisInfo != null)
				{
					goneAllItem();
					setViews(mQuestion.mAnalysisInfo);
				}
				else
				{

					txvNoCommit.setVisibility(View.GONE);
					catMore.setVisibility(View.VISIBLE);
					catMore.setText("加载分析中...");
					catMore.setClickable(false);
					goneAllItem();
					// Always asks for page 1 with PAGE_SIZE entries, keyed by the question's
					// bestAnswerId. The answer belongs to the question asked for, and is shown only
					// while that question is still the one on display.
					final Question requested = mQuestion;
					mNetWorkModel.updateDatas(ParamsFactory.createAnalysisHotParams(mQuestion.bestAnswerId, 1, PAGE_SIZE), new NetWorkModel.UpdateListener<ExamAnalysisList>()
					{
						@Override
						public void finishUpdate(ExamAnalysisList data)
						{
							// A null result stores nothing, so the next updateData for this
							// question sends the request again.
							if (data != null)
							{
								requested.mAnalysisInfo = data;
								if (requested == mQuestion)
								{
									setViews(data);
								}
							}
						}

						@Override
						public void onError(NetWorkModel.Error errorCode)
						{
							Log.d(TAG, "LOAD_FAIL");
							txvNoCommit.setVisibility(View.GONE);
							catMore.setVisibility(View.VISIBLE);
							catMore.setText("加载失败，请检查网络连接…");
							catMore.setClickable(false);
						}
					});

				}

			}
			else
			{
				mTvShowExplain.setText("查看更多驾友分析");
				mTvShowExplain.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
				vPanelAnalysis.setVisibility(View.GONE);
			}
		}
	}

	/**
	 *
	 * 初始化答案解析的子view
	 */
	void initItemViews()
	{
		for (int i = 0; i < mItemView.length; i++)
		{
			mItemView[i] = (ExamAnalysisItemView) inflate(getContext(), R.layout.view_exam_analysis_item, null);
			mItemView[i].setVisibility(GONE);
			mItemContainer.addView(mItemView[i]);
		}
	}

	/**
	 * 所有子view为不可见
	 */
	void goneAllItem()
	{
		for (ExamAnalysisItemView itemView : mItemView)
		{
			itemView.setVisibility(GONE);
		}
	}

	/**
	 * 以ExamAnalysisList为结果更新ui界面
	 * @param examAnalysisList
	 */
	private void setViews(ExamAnalysisList examAnalysisList)
	{
		if (mItemContainer == null)
		{
			return;
		}
		// examAnalysisList.list must be non-null, since only its infolist is checked; with two
		// entries, rows 0 and 1 are filled and row 2 is hidden.
		List<ExamAnalysisInfo> list = examAnalysisList.list.infolist;
		if (list != null && !list.isEmpty())
		{
			for (int i = 0; i < mItemView.length; i++)
			{
				if (i >= list.size())
				{
					mItemView[i].setVisibility(GONE);
					continue;
				}
				mItemView[i].setVisibility(VISIBLE);
				ExamAnalysisInfo examAnalysisInfo = list.get(i);
				mItemView[i].onReceiveData(examAnalysisInfo);
			}
			txvNoCommit.setVisibility(View.GONE);
			catMore.setVisibility(View.GONE);
			catMore.setClickable(true);
			// The total comes from the server's totalcount, not from the number of rows shown,
			// which is at most PAGE_SIZE.
			catMore.setText("查看全部" + examAnalysisList.list.totalcount + "位学员分析");
		}
		else
		{
			txvNoCommit.setVisibility(View.VISIBLE);
			catMore.setVisibility(View.GONE);
			goneAllItem();
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.view_defualt_exam_alalysis;
	}

	@Override
	protected void onFinishAddView()
	{
		txvNoCommit = (TextView) findViewById(R.id.no_one_commit);
		mItemContainer = (LinearLayout) findViewById(R.id.alaysis_container);
		catMore = (TextView) findViewById(R.id.catMore);
		mDivider_top = findViewById(R.id.vDivider_top);
		mDivider_bottom = findViewById(R.id.vDivider_bottom);
		vPanelAnalysis = findViewById(R.id.PanelAlalysis);
		cbCheckShow = findViewById(R.id.cbShowExplain);
		mTvShowExplain = (TextView) findViewById(R.id.tv_show_explan);
		cbCheckShow.setOnClickListener(this);
		if (Tools.isZiGeZheng())
		{
			cbCheckShow.setVisibility(GONE);
		}
		catMore.setOnClickListener(this);
		updateUi();
	}

	/**
	 * 更新ui
	 */
	void updateUi()
	{
		int bg_2 = getRes(R.color.exercise_even_bg);
		vPanelAnalysis.setBackgroundResource(bg_2);
		catMore.setBackgroundResource(bg_2);

		int div = getRes(R.color.choice_qustion_divider_color);
		mDivider_top.setBackgroundResource(div);
		mDivider_bottom.setBackgroundResource(div);

		int green = getResources().getColor(getRes(R.color.base_green));
		catMore.setTextColor(green);

		txvNoCommit.setBackgroundResource(bg_2);
		txvNoCommit.setTextColor(getResources().getColor(getRes(R.color.base_gray)));

	}

	/**
	 * Returns the resource id unchanged, so updateUi uses each colour id exactly as given.
	 */
	private int getRes(int oldRes)
	{
		return oldRes ;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cbShowExplain:
				// Flipping the global setting also reaches other SettingManager listeners;
				// updateData then opens or closes this panel for the same question.
				mSettingManager.setAutoHasAnalysis(!mSettingManager.isAutoHasAnalysis());
				updateData(mQuestion);
				break;
		}
	}

	@Override
	public void onSettingChanged()
	{
		updateUi();
	}

}
