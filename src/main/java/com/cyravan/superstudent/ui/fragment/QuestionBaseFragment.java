/*
 * Shows one exam question in a fragment: body text, type label, an optional asset image and
 * looping video, up to four answer rows, a commit button and a lazily inflated explanation panel
 * with a difficulty rating. Data arrives through onReceiveData, which runs setQuestion at once or,
 * if the fragment is not yet attached, defers it until onCreateView builds the views.
 * onQuestionSelected is likewise deferred until a question exists. Answer taps edit the question's
 * pending answer string, while checking, showing the explanation and auto-advance are sent to
 * weakly held observers. Subclasses fill in onSetQuestion and onSelectedQuestion, and callers use
 * setMyAnswer, showResult and showExplain to commit and reveal an answer.
 */
package com.cyravan.superstudent.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.manager.SettingManager;
import com.cyravan.superstudent.ui.view.AnswerItem;
import com.cyravan.superstudent.ui.view.DefaultExamAnalysisListView;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.DataReceiver;
import com.ymr.common.ui.fragment.BaseFragment;
import com.ymr.common.util.DeviceInfoUtils;
import com.ymr.common.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers are strings of option digits '1' to '4' that match the row tags, kept in two Question
 * fields: multiChoiceanswer holds the pending pick and my_answer the committed one. The fragment
 * also listens for setting changes so it can refresh colors and text sizes.
 */
public abstract class QuestionBaseFragment extends BaseFragment implements
		DataReceiver<Question>, View.OnClickListener, SettingManager.OnSettingChangedListener {

	/**
	 * Delay in milliseconds before observers are told to move to the next screen.
	 */
	private final int AUTO_NEXT_DURATION = 250;
	/**
	 * Bitmap width in pixels below which a small image is doubled instead of being stretched to
	 * the screen width.
	 */
	private final int IMAGE_WIDTH = 300;

	protected SettingManager mSettingManager;
	private TextView mTvQuestionBody;
	private RelativeLayout mRlytVideoContainerOut;
	private RelativeLayout mRlytVideoContainerIn;
	protected Question mQuestion;
	protected Activity mContext;

	private LinearLayout mllContainer;
	private SimpleDraweeView mImageView;
	private VideoView mVideoView;
	private TextView mBtnCommit;
	private TextView mTvQuestionType;
	private View mRootView;
	private ViewStub mRlytExplainContainer;
	private TextView mtvRating;
	private TextView mTvBestAnswer;
	private RatingBar mRatingBar;
	private View mLlytBg;
	private View mLlytAnswerBg;
	private View mAnswerDividerEnd;
	private View mExplainDividerBottom;
	private RelativeLayout mRlytDiffDegreeContainer;
	private ScrollView mScrollView;
	private DefaultExamAnalysisListView defaultExamAnalysisListView;
	private View bgZuijiajieshi;
	private TextView titleZuijiajieshi;

	/**
	 * One row per option, in order; row i is tagged with the digit i+1, so the list index and the
	 * answer digit differ by one.
	 */
	private List<AnswerItem> mAnswerItems = new ArrayList<AnswerItem>();
	/**
	 * Text sizes read from the layout once; they are the base values that SettingManager scales on
	 * each updateTextSize call.
	 */
	private float questionBodySize;
	private float commitSize;
	private float bestAnswerSize;
	private float typeSize;

	/**
	 * mSelected is the last value given to onQuestionSelected, and mNeedSelect marks that it
	 * arrived before a question and must be applied at the end of setQuestion.
	 */
	private boolean mSelected = false;
	private boolean mNeedSelect = false;
	/**
	 * Set when a question arrives while the fragment is detached; onCreateView then calls
	 * setQuestion once the views exist.
	 */
	private boolean mNeedSetQuestion = false;

	/**
	 * Observers are held weakly so this fragment does not keep them alive; entries whose referent
	 * has been collected stay in the list and are skipped when notifying.
	 */
	private List<WeakReference<QuestionBaseFragmentObserver>> mReferences = new ArrayList<WeakReference<QuestionBaseFragmentObserver>>();

	/**
	 * Callbacks for the host of this fragment, fired through onCheckQuestion, onShowExplain and
	 * the delayed onGoNextScreen.
	 */
	public static interface QuestionBaseFragmentObserver {

		/** 点击了检查答案 **/
		public void onCheckQuestion();

		/** 自动进到下一页 **/
		public void onGoNextScreen();

		/** 显示解释 **/
		public void onShowExplain(boolean show);

	}

	/**
	 * Called from setSelected when this question becomes the selected one, after its video has
	 * been started.
	 */
	protected abstract void onSelectedQuestion();

	/**
	 * Called near the end of setQuestion, after rows, buttons and the explanation have been reset,
	 * so subclasses can restore their own state for the new question.
	 */
	protected abstract void onSetQuestion();

	/**
	 * This only notifies observers; committing the pending answer and showing results are left to
	 * observers or subclasses.
	 */
	protected void onCheckQuestion() {
		for (WeakReference<QuestionBaseFragmentObserver> weakReference : mReferences) {
			QuestionBaseFragmentObserver observer = weakReference.get();
			if (null != observer) {
				observer.onCheckQuestion();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused, so a question set earlier survives view
		// recreation.
		if (mRootView == null) {
			mContext = getActivity();
			mRootView = inflater.inflate(getContentViewId(), container, false);
			initViews(mRootView);
			// Replays a question that arrived through onReceiveData before the fragment was
			// attached.
			if (mNeedSetQuestion) {
				setQuestion();
			}
		} else {
			// A view can have only one parent, so the cached root is detached from its previous
			// container before it is returned for reattachment.
			if (mRootView.getParent() != null) {
				ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
				viewGroup.removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onFinishCreateView() {
	}

	private void initViews(View view) {
		// Registering here pairs with onSettingChanged, which checks that the fragment is attached
		// before it touches views.
		mSettingManager = SettingManager.getInstance();
		mSettingManager.addOnSettingChangedListener(this);
		mContext = getActivity();
		mLlytBg = view.findViewById(R.id.llyt_question_bg);
		mLlytAnswerBg = view.findViewById(R.id.llyt_answer_container);
		mAnswerDividerEnd = view.findViewById(R.id.v_answer_divider_end);
		mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
		mImageView = (SimpleDraweeView) view.findViewById(R.id.iv_question);
		mImageView.setOnClickListener(this);
		mRlytVideoContainerOut = (RelativeLayout) view
				.findViewById(R.id.rlyt_video_out);
		mRlytVideoContainerIn = (RelativeLayout) view
				.findViewById(R.id.rlyt_video_in);
		mAnswerItems
				.add((AnswerItem) view.findViewById(R.id.rlyt_answer_item1));
		mAnswerItems
				.add((AnswerItem) view.findViewById(R.id.rlyt_answer_item2));
		mAnswerItems
				.add((AnswerItem) view.findViewById(R.id.rlyt_answer_item3));
		mAnswerItems
				.add((AnswerItem) view.findViewById(R.id.rlyt_answer_item4));
		mllContainer = (LinearLayout) view.findViewById(R.id.ll_items);
		mScrollView = (ScrollView) view.findViewById(R.id.sv_question);
		mBtnCommit = (TextView) view.findViewById(R.id.btn_commit);
		mBtnCommit.setOnClickListener(this);
		mTvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);

		// Each tap toggles or sets the row's digit in the pending answer; true/false and
		// single-choice questions are checked at once, so one tap is a full answer for them.
		for (int i = 0; i < mAnswerItems.size(); i++) {
			mAnswerItems.get(i).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addAnswer((String) v.getTag());
							// 多选题选了两项以上才能提交，其他题型直接检查答案
							if (mQuestion.type == 3) {
								mBtnCommit
										.setEnabled(mQuestion.multiChoiceanswer
												.length() > 1);
							} else {
								onCheckQuestion();
							}
						}
					});
			// The tag is the digit that addAnswer stores; for example, the third row adds "3".
			mAnswerItems.get(i).setTag("" + (i + 1));
		}
		// Captured before updateTextSize so that scaling starts from the layout's sizes and not
		// from an already scaled value.
		questionBodySize = mTvQuestionBody.getTextSize();
		commitSize = mBtnCommit.getTextSize();
		typeSize = mTvQuestionType.getTextSize();
		updateUI();
		updateTextSize();
	}

	@Override
	public int getContentViewId() {
		return R.layout.question_view_new;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Video is started on resume and released on pause.
		playVideoInUI();
	}

	@Override
	public void onPause() {
		stopPlayVideo();
		super.onPause();
	}

	/**
	 * Splits the string into single characters, sorts them with String.compareTo and joins them
	 * back; for option digits "312" gives "123", and an empty string gives "".
	 */
	private String getSortString(String string) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < string.length(); i++) {
			String p = string.substring(i, i + 1);
			list.add(p);
		}
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		String b = "";
		for (int i = 0; i < list.size(); i++) {
			b += list.get(i);
		}
		return b;
	}

	/**
	 * A committed answer left in my_answer is moved into the pending string first, so a new tap
	 * edits it instead of starting over, and my_answer is cleared.
	 */
	private void addAnswer(String newAnswer) {
		if (TextUtils.isEmpty(mQuestion.multiChoiceanswer)) {
			if (!TextUtils.isEmpty(mQuestion.my_answer)) {
				mQuestion.multiChoiceanswer = mQuestion.my_answer;
				mQuestion.my_answer = "";
			} else {
				mQuestion.multiChoiceanswer = "";
			}
		}

		// For multiple choice, a new digit is appended and the string is re-sorted, while a digit
		// already present is removed. With "13", tapping row 2 gives "123", and tapping row 3 then
		// gives "12".
		if (mQuestion.type == 3) {// 多选题
			if (!mQuestion.multiChoiceanswer.contains(newAnswer)) {
				mQuestion.multiChoiceanswer += newAnswer;
				mQuestion.multiChoiceanswer = getSortString(mQuestion.multiChoiceanswer);
			} else {
				mQuestion.multiChoiceanswer = mQuestion.multiChoiceanswer
						.replace(newAnswer, "");
			}

		} else {// 单选题，判断题
			// For other types the tap replaces the whole pending answer, so at most one row is
			// selected.
			mQuestion.multiChoiceanswer = newAnswer;
		}

		setAnswerSelected();
	}

	/**
	 * Each row is marked by whether its digit occurs anywhere in the pending string; an empty or
	 * null string clears every row.
	 */
	private void setAnswerSelected() {
		for (int i = 0; i < mAnswerItems.size(); i++) {
			if (!TextUtils.isEmpty(mQuestion.multiChoiceanswer)
					&& mQuestion.multiChoiceanswer.contains("" + (i + 1))) {
				mAnswerItems.get(i).setSelected(true);
			} else {
				mAnswerItems.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Commits the pending pick: the digits move to my_answer and the pending string becomes null,
	 * and showResult later reads my_answer. The button is disabled because nothing is pending any
	 * more.
	 */
	public void setMyAnswer() {
		mQuestion.my_answer = mQuestion.multiChoiceanswer;
		mQuestion.multiChoiceanswer = null;
		mBtnCommit.setEnabled(false);
	}

	/**
	 * Reapplies colors and drawables. The explanation part runs only after the explanation stub
	 * has been inflated, which is why initExplainViews calls this method again.
	 */
	public void updateUI() {
		mScrollView.setBackgroundColor(getResources().getColor(R.color.white));
		mAnswerDividerEnd.setBackgroundColor(getResources().getColor(
				R.color.answer_item_divider));

		// Divider drawables on LinearLayout need API 11 or later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

			mllContainer.setDividerDrawable(getResources().getDrawable(
					R.drawable.item_divider));
		}

		if (mRlytExplainContainer != null) {
			bgZuijiajieshi.setBackgroundResource(R.color.white);
			mExplainDividerBottom.setBackgroundColor(getResources().getColor(
					R.color.choice_qustion_divider_color));
			mtvRating.setTextColor(getResources().getColor(
					R.color.rating_text_color));
			mTvBestAnswer.setTextColor(getResources().getColor(
					R.color.exercise_model_text_content));
			// Index 0 is the empty star and indexes 1 and 2 are the filled star; they match the
			// background, secondaryProgress and progress layers in buildRatingBarDrawables.
			Bitmap[] map = new Bitmap[3];
			for (int i = 0; i < map.length; i++) {
				if (i == 0) {
					map[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.star);
				} else {
					map[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.star_on);
				}
			}
			mRatingBar.setProgressDrawable(buildRatingBarDrawables(map));
			ViewGroup.LayoutParams lp = mRatingBar.getLayoutParams();
			if (lp != null) {
				// The star bitmap tiles horizontally, so a bar five star widths wide and one star
				// high shows five stars; a 40x40 star gives a 200x40 bar.
				lp.width = map[0].getWidth() * 5;
				lp.height = map[0].getHeight();
				mRatingBar.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Scaled sizes come from the base sizes captured when the views were created; the best-answer
	 * text exists only once the explanation stub has been inflated.
	 */
	public void updateTextSize() {
		mTvQuestionBody
				.setTextSize(mSettingManager.getTextSize(questionBodySize));
		mBtnCommit.setTextSize(mSettingManager.getTextSize(commitSize));
		mTvQuestionType.setTextSize(mSettingManager.getTextSize(typeSize));
		if (mRlytExplainContainer != null) {
			mTvBestAnswer
					.setTextSize(mSettingManager.getTextSize(bestAnswerSize));
		}
	}

	/**
	 * Does nothing until both the views and a question exist; onCreateView and onReceiveData each
	 * call it once the other half is ready.
	 */
	protected void setQuestion() {
		if (mRootView == null || mQuestion == null) {
			return;
		}

		// Puts a leading indent before the question text.
		mTvQuestionBody.setText("\u3000    " + mQuestion.question);

		// Type 1 is true/false, 2 is single choice and 3 is multiple choice; any other value
		// leaves the label unchanged.
		switch (mQuestion.type) {
		case 1:
			mTvQuestionType.setText("判断");
			break;
		case 2:
			mTvQuestionType.setText("单选");
			break;
		case 3:
			mTvQuestionType.setText("多选");
			break;
		}
		// The image is loaded from the app's assets through Fresco, and the postprocessor resizes
		// the view to fit it.
		if (!TextUtils.isEmpty(mQuestion.sinaImg)) {
			mImageView.setVisibility(View.VISIBLE);
			showImage(mImageView, "asset:///" + mQuestion.sinaImg);
		} else {
			mImageView.setVisibility(View.GONE);
		}

		// Hidden first so a reused view does not keep the previous question's video area.
		mRlytVideoContainerOut.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mQuestion.videoUrl)) {
			mRlytVideoContainerOut.setVisibility(View.VISIBLE);
			int paddingLeft = mRlytVideoContainerOut.getPaddingLeft();
			int w = DeviceInfoUtils.getScreenWidth(mContext) - paddingLeft * 2;
			ViewGroup.LayoutParams params = mRlytVideoContainerOut
					.getLayoutParams();
			// The video box height is 4/9 of the usable width; a 1080 pixel screen with 30 pixel
			// padding gives w = 1020 and a height of 453.
			params.height = (int) (w * 4 / 9f);
			mRlytVideoContainerOut.setLayoutParams(params);
		}

		switch (mQuestion.type) {
		case 1:
			// True/false options are fixed here and the extra option fields are cleared, so only
			// the first two rows show.
			mQuestion.an1 = "正确";
			mQuestion.an2 = "错误";
			mQuestion.an3 = null;
			mQuestion.an4 = null;
			mQuestion.an5 = null;
			mQuestion.an6 = null;
			mQuestion.an7 = null;
			// Commit is shown only for multiple choice; the other types are checked on the first
			// tap.
			mBtnCommit.setVisibility(View.GONE);
			break;
		case 2:
			mBtnCommit.setVisibility(View.GONE);
			break;
		case 3:
			mBtnCommit.setVisibility(View.VISIBLE);
			break;
		}
		// Row i shows option text an(i+1) and is hidden when that text is empty. A visible row is
		// reset, then selected if its digit is in the pending answer, or else if it is in the
		// committed answer.
		for (int i = 0; i < mAnswerItems.size(); i++) {
			AnswerItem item = mAnswerItems.get(i);
			String itemTitle = null;
			if (i == 0 && !TextUtils.isEmpty(mQuestion.an1)) {
				itemTitle = mQuestion.an1;
			} else if (i == 1 && !TextUtils.isEmpty(mQuestion.an2)) {
				itemTitle = mQuestion.an2;
			} else if (i == 2 && !TextUtils.isEmpty(mQuestion.an3)) {
				itemTitle = mQuestion.an3;
			} else if (i == 3 && !TextUtils.isEmpty(mQuestion.an4)) {
				itemTitle = mQuestion.an4;
			}

			if (itemTitle != null) {
				item.reset();
				item.setTitle(itemTitle);
				item.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mQuestion.multiChoiceanswer)
						&& mQuestion.multiChoiceanswer.contains("" + (i + 1))) {
					item.setSelected(true);
					mBtnCommit.setEnabled(true);
				} else if (!TextUtils.isEmpty(mQuestion.my_answer)
						&& mQuestion.my_answer.contains("" + (i + 1))) {
					item.setSelected(true);
					mBtnCommit.setEnabled(false);
				} else {
					mBtnCommit.setEnabled(false);
					item.setEnabled(true);
				}
			} else {
				item.setVisibility(View.GONE);
			}
		}
		// As when options are tapped: commit needs two pending picks, whichever rows hold them.
		mBtnCommit.setEnabled(mQuestion.multiChoiceanswer != null && mQuestion.multiChoiceanswer.length() > 1);

		// The explanation is hidden for each newly set question, whatever explainshow holds.
		setExplainVisible(false);

		mLlytBg.setVisibility(View.VISIBLE);
		mLlytAnswerBg.setVisibility(View.VISIBLE);

		// The subclass hook runs before any deferred selection is applied, so onSelectedQuestion
		// sees the prepared question.
		onSetQuestion();
		if (mNeedSelect) {
			setSelected(mSelected);
		}
	}

	/**
	 * Stores the flag on the question so it travels with the question data, then updates the views
	 * and notifies observers; with no question it does nothing.
	 */
	public void showExplain(boolean bShow) {
		if (mQuestion != null) {
			this.mQuestion.explainshow = bShow;
			setExplainVisible(bShow);
			onShowExplain(bShow);
		}
	}

	protected void onShowExplain(boolean bShow) {
		for (WeakReference<QuestionBaseFragmentObserver> weakReference : mReferences) {
			QuestionBaseFragmentObserver observer = weakReference.get();
			if(null != observer){
				observer.onShowExplain(bShow);
			}
		}
	}

	/**
	 * The stub is inflated on the first show; after inflation, setVisibility on the ViewStub is
	 * passed on to the inflated layout.
	 */
	public void setExplainVisible(boolean visible) {
		if (visible) {
			if (mRlytExplainContainer == null) {
				initExplainViews();
			}
			mRlytExplainContainer.setVisibility(View.VISIBLE);
			if (mQuestion.explain == null
					|| TextUtils.isEmpty(mQuestion.explain)) {
				mTvBestAnswer.setText("暂无解释");
			} else {
				// The regex matches a literal backslash followed by n, turning escaped newlines in
				// the stored text into real line breaks.
				String string = mQuestion.explain.replaceAll("\\\\n", "\n");
				mTvBestAnswer.setText(string);
			}
			setDiffDegree();
			defaultExamAnalysisListView.updateData(mQuestion);
		} else {
			if (mRlytExplainContainer != null) {
				mRlytExplainContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A difficulty of zero or less hides the rating row.
	 */
	protected void setDiffDegree() {
		if (mQuestion.diff_degree > 0) {
			mRatingBar.setRating(mQuestion.diff_degree);
			mRlytDiffDegreeContainer.setVisibility(View.VISIBLE);
		} else {
			mRlytDiffDegreeContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once, because setExplainVisible calls it only while the stub reference is null;
	 * inflating a ViewStub replaces the stub in the view hierarchy.
	 */
	private void initExplainViews() {
		mRlytExplainContainer = (ViewStub) mRootView
				.findViewById(R.id.rlyt_explain_container);
		View view = mRlytExplainContainer.inflate();
		mTvBestAnswer = (TextView) view.findViewById(R.id.tv_bestanswer);
		mRlytDiffDegreeContainer = (RelativeLayout) view
				.findViewById(R.id.rlyt_diff_degree);
		mExplainDividerBottom = view.findViewById(R.id.explain_divider_bottom);
		mRatingBar = (RatingBar) view.findViewById(R.id.rb_diff);
		defaultExamAnalysisListView=(DefaultExamAnalysisListView)view.findViewById(R.id.analysis_container);
		mtvRating = (TextView) view.findViewById(R.id.tv_diffd);

		bgZuijiajieshi = view.findViewById(R.id.llyt_best_answer);
		titleZuijiajieshi = ((TextView) view.findViewById(R.id.tv_explain_title));

		// Read before updateTextSize so its scaling starts from the layout size, as with the other
		// texts.
		bestAnswerSize = mTvBestAnswer.getTextSize();
		updateUI();
		updateTextSize();
	}

	/**
	 * Each bitmap becomes a round-cornered shape painted by a shader that repeats horizontally and
	 * clamps vertically. Layer 0 stays unclipped as the background, and later layers are wrapped
	 * in left-anchored horizontal ClipDrawables so the rating bar's level shows a fraction of
	 * them. Layers get the three ids that RatingBar looks up, so requiredIds has room for at most
	 * three bitmaps.
	 */
	private Drawable buildRatingBarDrawables(Bitmap[] images) {
		int mapSize = images.length;
		final int[] requiredIds = { android.R.id.background,
				android.R.id.secondaryProgress, android.R.id.progress };
		float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

		Drawable[] pieces = new Drawable[mapSize];
		for (int i = 0; i < mapSize; ++i) {
			ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
					roundedCorners, null, null));
			BitmapShader bitmapShader = new BitmapShader(images[i],
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			sd.getPaint().setShader(bitmapShader);
			ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
			if (i == 0) {
				pieces[i] = sd;
			} else {
				pieces[i] = cd;
			}
		}
		LayerDrawable ld = new LayerDrawable(pieces);
		for (int i = 0; i < mapSize; ++i) {
			ld.setId(i, requiredIds[i]);
		}
		return ld;
	}

	/**
	 * Notifies observers after AUTO_NEXT_DURATION milliseconds; the Handler binds to the calling
	 * thread's Looper, so the caller needs a thread that has one, such as the UI thread.
	 */
	protected void onGoNextScreen() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				for (WeakReference<QuestionBaseFragmentObserver> weakReference : mReferences) {
					QuestionBaseFragmentObserver observer = weakReference.get();
					if(null != observer){
						observer.onGoNextScreen();
					}
				}
			}
		}, AUTO_NEXT_DURATION);
	}

	/**
	 * Fresco postprocessor that sizes the image view from the decoded bitmap; apart from the alpha
	 * flag, the bitmap's pixels are left as they are.
	 */
	private class Postprocessor extends BasePostprocessor {
		private SimpleDraweeView mImageView;

		public void setSimpleDraweeView(SimpleDraweeView imgPic) {
			mImageView = imgPic;
		}

		@Override
		public String getName() {
			return "Postprocessor";
		}

		@Override
		public void process(Bitmap bitmap) {
			// setHasAlpha needs API 12 or later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				bitmap.setHasAlpha(true);
			}
			final int margin = getResources().getDimensionPixelSize(
					R.dimen.question_img_margin_screen_left);
			int bitmapW = bitmap.getWidth();
			int bitmapH = bitmap.getHeight();
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView
					.getLayoutParams();
			int screenWidth = DeviceInfoUtils.getScreenWidth(mContext);
			int screenHeight = DeviceInfoUtils.getScreenHeight(mContext);
			// With a 1080x1920 screen and a 20 pixel margin, imgWidth is 1040 and maxImgHeight is
			// 640.
			int imgWidth = screenWidth - margin * 2;
			int maxImgHeight = screenHeight / 3;

			// A 600x1000 bitmap is taller than 640 and 1080 > 900, so its height becomes 960 and
			// its width 576; the cap below then gives 384x640.
			if (bitmapH > maxImgHeight && screenWidth > bitmapW * 15 / 10) {// 适应高，居中放大,如果原图太小，则放大比例太大，失真太严重，采用适应方式
				int iHeight = maxImgHeight * 15 / 10;
				layoutParams.width = bitmapW * iHeight / bitmapH;
				layoutParams.height = iHeight;
			} else if (bitmapW < IMAGE_WIDTH && screenWidth > bitmapW * 2) {// 如果原图太小，则放大比例太大，失真太严重，所以最大放大2倍
				int iWidth = bitmapW * 2;
				layoutParams.width = iWidth;
				layoutParams.height = bitmapH * iWidth / bitmapW;
			} else {// 高度或宽度适应
				layoutParams.width = imgWidth;
				layoutParams.height = bitmapH * imgWidth / bitmapW;
			}
			// Final cap: any result taller than a third of the screen is scaled down in
			// proportion.
			if (layoutParams.height > maxImgHeight) {// 仍然比预计高度高，则压缩，作为最后屏幕屏幕适应显示
				layoutParams.width = layoutParams.width * maxImgHeight
						/ layoutParams.height;
				layoutParams.height = maxImgHeight;
			}
			// Layout params are applied through post so the change runs on the view's UI thread,
			// not on the thread where the postprocessor runs.
			mImageView.post(new Runnable() {

				@Override
				public void run() {
					mImageView.setLayoutParams(layoutParams);
				}
			});
		}
	}

	/**
	 * The old controller is passed in so Fresco can reuse it when the view shows a new image.
	 */
	private void showImage(SimpleDraweeView imv, String url) {
		Postprocessor postprocessor = new Postprocessor();
		postprocessor.setSimpleDraweeView(imv);

		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url))
				.setPostprocessor(postprocessor).build();

		PipelineDraweeController controller = (PipelineDraweeController) Fresco
				.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(imv.getController()).build();

		imv.setController(controller);
	}

	/**
	 * Plays only when the question has a video and FileUtil.isAssetsExistWithStore accepts it; the
	 * file is read from the app's files directory under the same relative name. The VideoView is
	 * created when none exists and loops once prepared.
	 */
	private void playVideoInUI() {
		if (!TextUtils.isEmpty(mQuestion.videoUrl)
				&& FileUtil.isAssetsExistWithStore(mQuestion.videoUrl, mContext)) {
			if (mVideoView == null) {
				mVideoView = new VideoView(mContext);
				mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.setLooping(true);
						mediaPlayer.start();
					}
				});
				mRlytVideoContainerIn.addView(mVideoView);
			}
			String path = mContext.getFilesDir().getAbsolutePath() + "/"
					+ mQuestion.videoUrl;
			mVideoView.setVideoPath(path);
			mRlytVideoContainerIn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Releases the player and removes the VideoView, so the next playVideoInUI builds a new one.
	 */
	private void stopPlayVideo() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
			mRlytVideoContainerIn.removeAllViews();
			mRlytVideoContainerIn.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mQuestion.videoUrl)) {
				mRlytVideoContainerOut.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_question:
			goLookBigImg();
			break;

		// Commit button, which is visible only for multiple choice.
		case R.id.btn_commit:
			onCheckQuestion();
			break;
		}
	}

	private void goLookBigImg() {
	}

	@Override
	public void onReceiveData(Question data) {
		// The question is stored even when the fragment is detached, so setQuestion can use it
		// later.
		mQuestion = data;
		if (getActivity() == null || !isAdded()) {
			mNeedSetQuestion = true;
		} else {
			mNeedSetQuestion = false;
			setQuestion();
		}
	}

	/**
	 * The visibility is remembered even without a question, so setQuestion can apply it at its
	 * end.
	 */
	public void onQuestionSelected(boolean isVisibleToUser) {
		mSelected = isVisibleToUser;
		if (mQuestion == null) {
			mNeedSelect = true;
		} else {
			mNeedSelect = false;
			setSelected(mSelected);
		}
	}

	private void setSelected(boolean selected) {
		if (selected) {
			playVideoInUI();
			onSelectedQuestion();
		} else {
			stopPlayVideo();
		}
	}

	/**
	 * Writes the question on a new background thread, using PreferencesHelper's car type and kemu
	 * type values; failures are only printed.
	 */
	public void updateSqliteQuestion() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SQLiteHelper.updateQuestionHisProvider(mContext,
							mQuestion, PreferencesHelper.getCarType(),
							PreferencesHelper.getKemuType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Works from the committed answer only, so setMyAnswer must run first; rows are found by digit
	 * minus one, so answers must hold digits 1 to 4. For multiple choice with answerTrue "13" and
	 * my_answer "12", row 1 becomes SELECT_TRUE, row 3 NOT_SELECT_TRUE and row 2 SELECT_FALSE.
	 */
	public void showResult() {
		// 显示正确与错误的选项
		if (!TextUtils.isEmpty(mQuestion.my_answer)) {
			String c;
			for (int i = 0; i < mQuestion.answerTrue.length(); i++) {
				c = String.valueOf(mQuestion.answerTrue.charAt(i));
				if (mQuestion.type == 3
						&& !mQuestion.my_answer.contains(c)) {// 多选题有没选到答案
					mAnswerItems.get(Integer.parseInt(c) - 1).setAnswerResult(
							AnswerItem.AnswerSelectType.NOT_SELECT_TRUE);
				} else {
					mAnswerItems.get(Integer.parseInt(c) - 1).setAnswerResult(
							AnswerItem.AnswerSelectType.SELECT_TRUE);
				}
			}
			for (int i = 0; i < mQuestion.my_answer.length(); i++) {
				c = String.valueOf(mQuestion.my_answer.charAt(i));
				if (!mQuestion.answerTrue.contains(c)) {
					mAnswerItems.get(Integer.parseInt(c) - 1).setAnswerResult(
							AnswerItem.AnswerSelectType.SELECT_FALSE);
				}
			}
			// Locks all rows and hides commit once results are shown.
			setAllAnswerEnable(false);
		}
	}

	/**
	 * Also shows or hides the commit button to match the rows' enabled state.
	 */
	public void setAllAnswerEnable(boolean enable) {
		for (int i = 0; i < mAnswerItems.size(); i++) {
			mAnswerItems.get(i).setEnabled(enable);
		}
		mBtnCommit.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 添加观察者 */
	public void addObserver(final QuestionBaseFragmentObserver observer) {
		// Duplicates are found with equals among live referents; a null observer is ignored.
		if (observer != null) {
			boolean isHaved = false;
			for (WeakReference<QuestionBaseFragmentObserver> weakReference : mReferences) {
				QuestionBaseFragmentObserver observer2 = weakReference.get();
				if (observer2 != null) {
					if (observer2.equals(observer)) {
						isHaved = true;
						break;
					}
				}
			}
			if (!isHaved) {
				mReferences.add(new WeakReference<QuestionBaseFragmentObserver>(
						observer));
			}
		}
	}

	/** 删除观察者 */
	public void removeObserver(final QuestionBaseFragmentObserver observer) {
		// Removes the first live entry equal to the observer; the loop stops right after the
		// removal.
		if (observer != null) {
			for (WeakReference<QuestionBaseFragmentObserver> weakReference : mReferences) {
				QuestionBaseFragmentObserver observer2 = weakReference.get();
				if (observer2 != null) {
					if (observer2.equals(observer)) {
						mReferences.remove(weakReference);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onSettingChanged() {
		// Views and resources are touched only while the fragment is attached to an activity;
		// otherwise the change is ignored.
		if (getActivity() == null || !isAdded()) {
		} else {
			updateUI();
			updateTextSize();
		}
	}
}
