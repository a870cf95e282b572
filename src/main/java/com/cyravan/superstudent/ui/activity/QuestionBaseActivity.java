/*
 * Loads a list of questions in the background and pages through them, one question per page. The
 * subclass hook getQuestionsFromSql supplies the list; onPostExecute stores it, builds the pager
 * adapter and the ModelView panel, then selects the start page. Every page change goes through
 * onFragmentSelected, which moves the "selected" flag between fragments and refreshes the top
 * panel and the ModelView. The top buttons open the ModelView, toggle the collected flag, remove
 * the question through SQLiteHelper, or open a settings dialog that writes to the shared
 * SettingManager. initUpPanel must run before updateUI, because updateUI reads tvButton[1].
 */
package com.cyravan.superstudent.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.manager.SettingManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.ModelView;
import com.ymr.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the question query, the page fragment, the ModelView type and the top-panel
 * contents. Their setUpPanel hook is called again after every selection and every collect toggle.
 */
public abstract class QuestionBaseActivity extends BaseActivity implements
		SettingManager.OnSettingChangedListener,ModelView.ModelSelectListener,
		QuestionBaseFragment.QuestionBaseFragmentObserver {

	private TextView mEmptyView;
	private View mLoading;
	private ViewPager mQuestionPager;
	private QuestionPagerAdapter mAdapter;
	/**
	 * Null until the background load finishes, and only set when that load returns at least one
	 * question; later code treats it as the single source for page count and the current question.
	 */
	private List<Question> questions;
	protected SettingManager mSettingManager;
	protected ModelView mModel;
	/**
	 * Request code checked in onActivityResult; the result Intent carries the page to jump to
	 * under the extra "index".
	 */
	public static final int MODEL_PAGE_RESULT = 10000;

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
	@Override
	public boolean hasBack() {
		return true;
	}

	/**
	 * Called from onFinishCreateView, so views exist when it runs. The order matters: the top
	 * buttons are looked up first, then updateUI colours them, and only then does the load task
	 * start. The pager and ModelView are filled in later, in onPostExecute.
	 */
	protected void initViews() {
		mSettingManager = SettingManager.getInstance();
		mLoading = findViewById(R.id.vLoading);
		mEmptyView = (TextView) findViewById(R.id.empty_view);
		mQuestionPager = (ViewPager) findViewById(R.id.viewpager);
		mQuestionPager.setOnPageChangeListener(mListener);
		findViewById(R.id.rl_btn_back).setOnClickListener(this);

		// 初始化顶部的筛选菜单
		initUpPanel();
		updateUI();

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		new DoQuestionTask().execute();
	}

	/**
	 * Only page selection is handled; scroll offsets and scroll states are ignored.
	 */
	ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			onFragmentSelected(mAdapter.getFragmentByPosition(position),
					position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Clears the selected flag on the previously selected fragment before setting it on the new
	 * one, so at most one fragment is marked selected. The activity registers itself as observer
	 * on each newly selected fragment, which routes onCheckQuestion and onGoNextScreen back here.
	 * mModel must already be built, so this is only valid after initSlidingView has run.
	 */
	public void onFragmentSelected(QuestionBaseFragment mFragment, int position) {
		if (mQuestionFragment != null) {
			mQuestionFragment.onQuestionSelected(false);
		}
		mQuestionFragment = mFragment;
		mQuestionFragment.onQuestionSelected(true);
		mQuestionFragment.addObserver(this);
		setUpPanel(mFragment, position);
		mModel.updateModelQuestion();

	}
	protected abstract int getModelType();

	protected boolean modelShowHeader(){
		return false;
	}
	/**
	 * When the ModelView shows a header, the pager gets bottom padding equal to the header height
	 * so the header does not cover page content; otherwise the padding is zero.
	 */
	private void initSlidingView(){
		mModel = (ModelView) findViewById(R.id.vPanelModel);
		mModel.setmCurModelType(getModelType());
		mModel.setModelListener(this);
		mModel.setShowHeader(modelShowHeader());
		mQuestionPager.setPadding(0,0,0,modelShowHeader()? mModel.getHeaderHeight():0);
	}

	@Override
	public void onModelSelected(int pos) {
		if(pos>=0)
			setCurrentItem(pos);
	}

	@Override
	public void onShowExplain(boolean bShow) {

	}

	@Override
	public List<Question> getModelQuestions() {
		return getQuestions();
	}

	@Override
	public int getModelIndex() {
		return getCurrentItem();
	}

	protected void onQuestionsFromSqlFinished() {

	}

	@Override
	public void onFinishCreateView() {
		initViews();
	}

	/**
	 * The body is empty and super is not called, so the base Activity saves nothing into outState
	 * here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Shows the loading view while the subclass query runs off the UI thread. An empty or null
	 * result shows the no-data layout instead of building the pager. onQuestionsFromSqlFinished is
	 * called in both cases.
	 */
	private class DoQuestionTask extends
			AsyncTask<Void, Void, List<Question>> {

		@Override
		protected void onPreExecute() {
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Question> doInBackground(Void... params) {
			return getQuestionsFromSql();
		}

		@Override
		protected void onPostExecute(List<Question> result) {
			mLoading.setVisibility(View.GONE);
			if (result != null && result.size() > 0) {
				setQuestions(result);
				initSlidingView();
				mAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
				mQuestionPager.setAdapter(mAdapter);
				// The ViewPager does not call onPageSelected when it is already on the requested
				// page. When the start index is 0, the selection therefore has to be made by hand.
				mQuestionPager.setCurrentItem(getIndex(), false);
				if(getIndex()==0)
					onFragmentSelected(mAdapter.getFragmentByPosition(getIndex()), getIndex());
				showUpPanel(true);
				initFeature();

			} else {
				findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_no_data)).setText("题目为空");
			}
			onQuestionsFromSqlFinished();
		}
	}

	protected abstract String getPageName();

	@Override
	public String getTitleText() {
		return "";
	}

	protected abstract List<Question> getQuestionsFromSql();

	@Override
	public int getContentViewId() {
		return R.layout.layout_base_choice_question;
	}

	@Override
	public boolean isActionBarVisible() {
		return false;
	}

	public ViewPager getmQuestionPager() {
		return mQuestionPager;
	}
	protected abstract QuestionBaseFragment getQuestionFragment();


	/**
	 * Uses only CACHE_NUM fragment instances for any number of questions. Page p is shown by
	 * fragment p % 3, which then receives question p. For example, page 5 maps to fragment 2,
	 * which is given questions.get(5).
	 */
	public class QuestionPagerAdapter extends FragmentPagerAdapter {

		public final int CACHE_NUM = 3;

		/**
		 * Filled once in the constructor from getQuestionFragment, which is called three times, so
		 * the subclass must return a new instance on each call.
		 */
		private List<QuestionBaseFragment> mCurFragments = new ArrayList<QuestionBaseFragment>();

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
			initFragment();
		}

		private void initFragment() {
			for (int i = 0; i < CACHE_NUM; i++) {
				QuestionBaseFragment mCurFragment = getQuestionFragment();
				mCurFragments.add(mCurFragment);
			}
		}

		public QuestionBaseFragment getFragmentByPosition(int index) {
			return (QuestionBaseFragment) getItem(index % mCurFragments.size());
		}

		@Override
		public long getItemId(int position) {
			// Reuses the same three IDs (0, 1, 2) for all pages, so the superclass finds an
			// existing fragment instead of creating a new one.
			return position % mCurFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mCurFragments.get(position);
		}

		/**
		 * The superclass is given the slot number, not the page, so it looks up one of the three
		 * cached fragments. The real position is then used to fetch the question, and that
		 * question is pushed into the reused fragment.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			QuestionBaseFragment mFragment = (QuestionBaseFragment) super
					.instantiateItem(container, position % mCurFragments.size());
			mFragment.onReceiveData(getQuestions().get(position));
			return mFragment;
		}

		/**
		 * The body is empty, so fragments stay with the FragmentManager when pages scroll away;
		 * the three instances are kept for reuse.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		/**
		 * Empties the FragmentManager's fragment list and nulls mCurFragments. The null check in
		 * setPrimaryItem exists for this state.
		 */
		public void destroyAllItem() {
			getSupportFragmentManager().getFragments().clear();
			mCurFragments.clear();
			mCurFragments = null;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			if (mCurFragments != null) {
				// The page is mapped to its slot so the superclass gets an index within the three
				// cached fragments.
				super.setPrimaryItem(container,
						position % mCurFragments.size(), object);
			}
		}

		@Override
		public int getCount() {
			return getQuestions() == null ? 0 : getQuestions().size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every visible page on notifyDataSetChanged, so
			// fragments show the shifted questions after removeItem.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			// The empty view and the pager are made visible in turn: an empty list shows the empty
			// view and hides the pager.
			mEmptyView.setVisibility((getCount() == 0) ? View.VISIBLE
					: View.INVISIBLE);
			mQuestionPager.setVisibility((getCount() == 0) ? View.INVISIBLE
					: View.VISIBLE);
			super.notifyDataSetChanged();
		}
	}

	
	/**
	 * Reads the list at the pager's current index, so questions must be loaded and not empty.
	 */
	protected Question getCurQuestion(){
		return this.getQuestions().get(getCurrentItem());
	}

	/**
	 * The page shown first after loading. Subclasses override this to start somewhere other than
	 * the first question.
	 */
	protected int getIndex() {
		return 0;
	}

	/**
	 * 从list移除一项,并刷新界面
	 */
	public void removeItem(int index) {
		// The list entry is removed before the adapter is notified, so getCount and the rebuilt
		// pages already see the shorter list. The fragment detached is the one stored by the last
		// onFragmentSelected call.
		getQuestions().remove(index);
		// 删除当前的Fragment
		getSupportFragmentManager().beginTransaction()
				.detach(getCurQuestionFragment()).commit();
		// 刷新
		getmQuestionPager().getAdapter().notifyDataSetChanged();
	}

	/**
	 * Every colour goes through getRes, so a subclass can swap in other colour resources. The same
	 * method runs again on onSettingChanged.
	 */
	protected void updateUI() {
		findViewById(R.id.title_divider).setBackgroundColor(
				getResources().getColor(
						getRes(R.color.choice_qustion_divider_color)));
		findViewById(R.id.choice_question_rootview)
				.setBackgroundColor(
						getResources().getColor(getRes(R.color.bg)));
		findViewById(R.id.header_dividr).setBackgroundColor(
				getResources().getColor(
						getRes(R.color.choice_qustion_divider_color)));
		updateCollectText();
	}

	/**
	 * 更新收藏Text
	 * 
	 */
	protected void updateCollectText() {
		// tvButton[1] is the collect button. In the selected state only the text colour changes
		// and the existing text stays. Otherwise the text is reset to the collect label, with one
		// colour span over its full length.
		if(tvButton[1].isSelected()){
			tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_button_yellow)));
		}else{
			String info = getResources().getString(R.string.exam_collect);
			SpannableString ss = new SpannableString(info);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(
					getRes(R.color.tab_buttom_text))), 0, info.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvButton[1].setText(ss);
		}
	}

	@Override
	public void onSettingChanged() {
		updateUI();
	}

	private LinearLayout mUpPanelContainer;
	/**
	 * Index 0 opens the ModelView, 1 toggles collection, 3 opens settings and 4 removes the
	 * question; index 2 has no case in onClick.
	 */
	public TextView[] tvButton = new TextView[5];

	protected void initUpPanel() {
		findViewById(R.id.rl_question_btn_back).setOnClickListener(this);
		mUpPanelContainer = (LinearLayout) findViewById(R.id.rl_button);
		tvButton[0]=(TextView) findViewById(R.id.tv_first);
		tvButton[1]=(TextView) findViewById(R.id.tv_second);
		tvButton[2]=(TextView) findViewById(R.id.tv_third);
		tvButton[3]=(TextView) findViewById(R.id.tv_fourth);
		tvButton[4]=(TextView) findViewById(R.id.tv_paichu);
		for(TextView aTvButton:tvButton){
			aTvButton.setOnClickListener(this);
		}
	}




	protected abstract void setUpPanel(QuestionBaseFragment mFragment,
			int position);

	/**
	 * 是否显示顶部筛选条件菜单
	 */
	protected void showUpPanel(boolean bShow) {
		// The panel with the filter buttons and the plain top bar replace each other: showing one
		// hides the other.
		if (bShow) {
			findViewById(R.id.include_top).setVisibility(View.GONE);
			findViewById(R.id.include_exam_up_panel).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.include_top).setVisibility(View.VISIBLE);
			findViewById(R.id.include_exam_up_panel).setVisibility(View.GONE);
		}
	}

	private QuestionBaseFragment mQuestionFragment;

	private ImageView mSettingNightMode;
	private ImageView mSettingAutoNext;
	private ImageView mSettingAutoHasExplain;
	private TextView mSettingTextSizeSmall;
	private TextView mSettingTextsizeNormal;
	private TextView mSettingTextsizeBig;
	private ImageView mSettingSound;

	protected void initFeature() {
	}

	@Override
	public void onCheckQuestion() {
		showAddToMyWrong();
		mModel.updateModelQuestion();
		// Calls onCheckLastQuestion(true) when the checked question is the last one or beyond.
		// With 10 questions, that means current index 9.
		if (getCurrentItem() + 1 >= getQuestions().size()) {
			onCheckLastQuestion(true);
		}
	}


	private void showAddToMyWrong() {

	}

	@Override
	public void onGoNextScreen() {
		// Stops at the last page, so advancing from there does nothing.
		if (getCurrentItem() < getQuestions().size() - 1) {
			mQuestionPager.setCurrentItem(getCurrentItem() + 1, true);
		}
	}

	public QuestionBaseFragment getCurQuestionFragment() {
		return mQuestionFragment;
	}

	public int getCurrentItem() {
		return getmQuestionPager().getCurrentItem();
	}

	/**
	 * Jumps without animation and then selects the fragment directly, so the selection runs even
	 * when the pager was already on that page.
	 */
	public void setCurrentItem(int position) {
		mQuestionPager.setCurrentItem(position, false);
		onFragmentSelected(mAdapter.getFragmentByPosition(position), position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_question_btn_back:
				onBackPressed();
				break;
			case R.id.tv_fourth:
				goToSet();
				break;
			case R.id.tv_paichu:
				doPaichu();
				break;
			case R.id.tv_first:
				lookModel();
				break;
			case R.id.tv_second:
				doCollection();
				break;
			case R.id.rl_btn_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * A positive return from SQLiteHelper counts as success. Only then is the question dropped
	 * from the list, and the activity finishes when no questions are left. The current fragment is
	 * reselected afterwards so the panel matches the page now shown.
	 */
	public void doPaichu() {
		long ret = SQLiteHelper.updateRemoveHisProvider(mContext, getCurQuestion(), carType, kemuType);
		ToastUtils.showToast(mContext, ret > 0 ? R.string.remore_success
				: R.string.remore_fail);
		// 删除错题
		if (ret > 0) {
			removeItem(getCurrentItem());
			if (getQuestions().size() <= 0) {
				finish();
				return;
			}
		}
		onFragmentSelected(getCurQuestionFragment(),getCurrentItem());
	}
	/**
	 * Does nothing before loading succeeds, because mModel is only assigned in initSlidingView.
	 */
	public void lookModel(){
		if(mModel!=null){
			mModel.show(!mModel.isShowing());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==MODEL_PAGE_RESULT&&resultCode==RESULT_OK){
			setCurrentItem(data.getIntExtra("index",0));
		}
	}
	/**
	 * Same flow as doPaichu, but it calls the delete operation and shows the recover messages.
	 */
	public void doDelete(){
		long ret = SQLiteHelper.deleteRemoveHisProvider(mContext, getCurQuestion(), carType, kemuType);
		ToastUtils.showToast(mContext, ret > 0 ? R.string.recover_success
				: R.string.recover_error);
		if (ret > 0) {
			removeItem(getCurrentItem());
			if (getQuestions().size() <= 0) {
				finish();
				return;
			}
		}
		onFragmentSelected(getCurQuestionFragment(),getCurrentItem());
	}
	/**
	 * Uses the question's collect flag to choose between deleting and adding the collection row.
	 * The flag and the button state change only when SQLiteHelper reports a positive count. The
	 * insert result is a long cast to int before the check.
	 */
	public void doCollection(){
		int ret;
		if(getQuestions().size()<=0)
			return;
		if (getCurQuestion().collect) {
			ret = SQLiteHelper.deleteCollectionQuestionProvider(
					mContext, getCurQuestion().id, carType, kemuType);
			if (ret > 0) {
				getCurQuestion().collect = false;
				tvButton[1].setSelected(false);
				tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text)));
				tvButton[1].setText(getResources().getString(R.string.exam_collect));
				ToastUtils.showToast(mContext,
						R.string.collect_cancel_success);
			}
		} else {
			ret = (int) SQLiteHelper.updateCollectionQuestionHisProvider(
					mContext, getCurQuestion().id, carType, kemuType);
			if (ret > 0) {
				getCurQuestion().collect = true;
				tvButton[1].setSelected(true);
				tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_button_yellow)));
				tvButton[1].setText(getResources().getString(R.string.exam_cancel_collect));
				ToastUtils.showToast(mContext, R.string.collect_success);
			}
		}
		setUpPanel(getCurQuestionFragment(),getCurrentItem());
	}
	/**
	 * Returns the resource ID unchanged; subclasses override it to map colour resources.
	 */
	protected int getRes(int id) {
		return id;
	}

	protected boolean isNeedHideSettingDialogNoUseItem() {
		return false;
	}
	private void goToSet(){
		final CommonDialogBuilder builder = new CommonDialogBuilder(this,false);
		View view = View.inflate(this, R.layout.dialog_content_question_setting, null);
		// The four rows are hidden only when the subclass asks for it and all four views exist in
		// the inflated layout; if any one is missing, none are hidden.
		if(isNeedHideSettingDialogNoUseItem() && view != null){
			RelativeLayout rlone = (RelativeLayout) view.findViewById(R.id.rlone);
			View lineRlong = view.findViewById(R.id.line_rlone);
			RelativeLayout expandExplain = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
			View lineExplain = view.findViewById(R.id.line_expand_explain);
			if(rlone != null && lineRlong != null && expandExplain != null && lineExplain != null){
				rlone.setVisibility(View.GONE);
				lineRlong.setVisibility(View.GONE);
				expandExplain.setVisibility(View.GONE);
				lineExplain.setVisibility(View.GONE);
			}
		}
		initSetData(view);
		builder.setContentView(view);
		builder.setTitle(R.string.exerce_set_title);
		builder.setOKText("确定");
		builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismissDialog();
			}
		});
		builder.setOnCancelClickListener(new CommonDialogBuilder.OnCancelClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismissDialog();
			}
		});
		builder.showDialog();
	}
	/**
	 * 初始化设置对话框的按钮数据
	 * @param view 设置对话框界面
	 */
	private void initSetData(View view){
		mSettingAutoNext = (ImageView)view.findViewById(R.id.ImageViewNext);
		mSettingAutoHasExplain = (ImageView)view.findViewById(R.id.ImageViewExplain);
		mSettingTextSizeSmall = (TextView)view.findViewById(R.id.set_text_size_small);
		mSettingTextsizeNormal = (TextView)view.findViewById(R.id.set_text_size_normal);
		mSettingTextsizeBig = (TextView)view.findViewById(R.id.set_text_size_big);

		mSettingAutoNext.setOnClickListener(mSettingOnClick);
		mSettingAutoHasExplain.setOnClickListener(mSettingOnClick);
		mSettingTextSizeSmall.setOnClickListener(mSettingOnClick);
		mSettingTextsizeBig.setOnClickListener(mSettingOnClick);
		mSettingTextsizeNormal.setOnClickListener(mSettingOnClick);

		updateSettingUIs();
	}
	/**
	 * Each tap writes the new value to SettingManager and then redraws the whole dialog from
	 * SettingManager. The explain toggle is also passed at once to the current fragment. Text
	 * sizes are stored as 0 (small), 1 (normal) and 2 (big), the same values updateSettingUIs
	 * compares against.
	 */
	View.OnClickListener mSettingOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ImageViewNext:
				mSettingManager.setAutoNext(!mSettingManager.isAutoNext());
				break;
			case R.id.ImageViewExplain:
				mSettingManager.setAutoHasExplain(!mSettingManager
						.isAutoHasExplain());
				getCurQuestionFragment().showExplain(mSettingManager.isAutoHasExplain());
				break;
			case R.id.set_text_size_small:
				mSettingManager.setTextSize(0);
				break;
			case R.id.set_text_size_normal:
				mSettingManager.setTextSize(1);
				break;
			case R.id.set_text_size_big:
				mSettingManager.setTextSize(2);
				break;
			}
			updateSettingUIs();
		}
	};

	/**
	 * 更新设置对话框的按钮状态
	 */
	private void updateSettingUIs() {
		updateSettingUI(mSettingAutoNext, mSettingManager.isAutoNext());
		updateSettingUI(mSettingAutoHasExplain,
				mSettingManager.isAutoHasExplain());
		updateSettingTextUI(mSettingTextsizeBig,
				mSettingManager.getFontSizeType() == 2);
		updateSettingTextUI(mSettingTextsizeNormal,
				mSettingManager.getFontSizeType() == 1);
		updateSettingTextUI(mSettingTextSizeSmall,
				mSettingManager.getFontSizeType() == 0);
	}

	/**
	 * 更新开关按钮状态
	 */
	private void updateSettingUI(ImageView view, boolean value) {
		// The background drawable shows the switch state: table_on for true, table_off for false.
		view.setBackgroundResource(value ? R.drawable.table_on
				: R.drawable.table_off);
	}

	/**
	 * 更新字体大小选项的选中状态
	 */
	private void updateSettingTextUI(TextView view, boolean value) {
		view.setSelected(value);
	}

	protected void onCheckLastQuestion(boolean fromOnCheck) {
		ToastUtils.showToast(mContext,mContext.getString(R.string.last_question));
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& mModel != null && mModel.isShowing()) {
			mModel.show(false);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Horizontal start point and active flag of a swipe that began on the last page.
	 */
	private float posx = 0f;
	private boolean bTouchDown = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (null != getQuestions()
				&& getCurrentItem() == getQuestions().size() - 1) {
			// 滑动到练习结束
			if (null != mModel && !mModel.isShowing()) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						posx = ev.getX();
						bTouchDown = true;
						break;
					case MotionEvent.ACTION_MOVE:
						if(bTouchDown){
							float dx = posx-ev.getX();
							if(dx > getResources().getDisplayMetrics().widthPixels/5){
									onCheckLastQuestion(false);
								bTouchDown = false;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						bTouchDown = false;
						break;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
