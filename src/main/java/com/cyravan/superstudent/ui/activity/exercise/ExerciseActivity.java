/*
 * Runs the ordered practice screen on top of QuestionBaseActivity. It loads questions for the
 * current carType and kemuType from SQLiteHelper and shows each one in a PracticeFragment. Every
 * time the bottom panel is refreshed for a page, the position is written to PreferencesHelper, and
 * getIndex reads it back to resume. Subclasses change the question source and where the position
 * is kept by overriding getQuestionsFromSql, getIndex, saveQuestionIndexs and setPaichuVisible. On
 * first use, initFeature shows a one-time hint overlay, and tapping it records the flag and closes
 * it.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import android.app.AlertDialog;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ymr.common.util.DeviceInfoUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.QuestionBaseActivity;
import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.fragment.exercise.PracticeFragment;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.List;

public class ExerciseActivity extends QuestionBaseActivity {

	/**
	 * Created only in initFeature, and only while the hint has not been recorded as shown;
	 * showBoard is reached only from that dialog's own click listeners.
	 */
	private AlertDialog mAlertDialog;

	/**
	 * Starts at 1 and goes up by one after each onCheckQuestion, so after two checks it holds 3.
	 */
	protected int doQuestionCount = 1;

	@Override
	protected String getPageName() {
		return "ExerciseActivity";
	}

	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new PracticeFragment();
	}

	@Override
	protected List<Question> getQuestionsFromSql() {
		return SQLiteHelper.getQuestionsByOrderProvider(this, carType, kemuType);
	}

	@Override
	protected int getModelType() {
		return 0;
	}

	/**
	 * Refreshes the collect button and the counter for the page at position, then saves that
	 * position. For example, item index 4 of 20 questions shows "5/20".
	 */
	@Override
	protected void setUpPanel(QuestionBaseFragment mFragment, int position) {
		// 收藏
		if (getCurQuestion().collect) {
			tvButton[1].setSelected(true);
			tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_button_yellow)));
			tvButton[1].setText(getResources().getString(R.string.exam_cancel_collect));
		} else {
			String info = getResources().getString(R.string.exam_collect);
			SpannableString ss = new SpannableString(info);
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.tab_buttom_text)),
					0, info.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvButton[1].setSelected(false);
			tvButton[1].setText(ss);
		}
		tvButton[0].setText(getmQuestionPager().getCurrentItem() + 1 + "/"
				+ getQuestions().size());
		// Saving through the overridable hook lets subclasses keep their own slot, or none at all
		// with an empty override.
		saveQuestionIndexs(position);
	}

	@Override
	protected void initUpPanel() {
		super.initUpPanel();
		tvButton[1].setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_icon_examin_shoucang, 0, 0);

		//progress, collect,right,paichu
		tvButton[2].setVisibility(View.GONE);
		findViewById(R.id.btn_third).setVisibility(View.GONE);
		findViewById(R.id.btn_paichu).setVisibility(setPaichuVisible() ? View.VISIBLE : View.GONE);
	}

	protected boolean setPaichuVisible() {
		return false;
	}

	@Override
	protected int getIndex() {
		// Reads the slot that saveQuestionIndexs writes, keyed by the carType and kemuType pair.
		return PreferencesHelper.getOrderIndex(carType, kemuType);
	}

	@Override
	public void onShowExplain(boolean bShow) {

	}

	protected void saveQuestionIndexs(int pos) {
		PreferencesHelper.storeOrderIndex(carType, kemuType, pos);
	}

	@Override
	public void onCheckQuestion() {
		super.onCheckQuestion();
		doQuestionCount++;
	}

	@Override
	protected void onCheckLastQuestion(boolean fromOnCheck) {
		// Skips the dialog only when reached from a check and the answer is wrong, so a wrong last
		// answer stays visible without a prompt.
		if ((fromOnCheck && getCurQuestion().isRight()) || !fromOnCheck) {
			// 最后一题处理
			CommonDialogBuilder builder = new CommonDialogBuilder(this);
			builder.setTitle("提示");
			builder.setSubTitle("这是最后一道题目，是否返回首题？");
			builder.setOKText("返回首题");
			builder.setCancelText("留在这里");
			builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {

				@Override
				public void onClick(View view) {
					// OK jumps back to the first question; cancel leaves the current position
					// unchanged.
					setCurrentItem(0);
				}
			});
			builder.showDialog();
		}
	}

	@Override
	protected void initFeature() {
		super.initFeature();

		// 是否显示提示
		if (!PreferencesHelper.isExerciseHintShown()) {
			// Up to HONEYCOMB_MR2 the default dialog theme is used; later versions get a
			// translucent theme with no title bar.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				mAlertDialog = new AlertDialog.Builder(this).create();
			} else {
				int theme = android.R.style.Theme_Translucent_NoTitleBar;
				mAlertDialog = new AlertDialog.Builder(this, theme).create();
			}
			if (!isFinishing()) {
				mAlertDialog.show();
			}
			// The content view is replaced after show(), because AlertDialog installs its own
			// layout when it is first shown and would overwrite earlier content.
			Window window = mAlertDialog.getWindow();
			window.setContentView(R.layout.dialog_style_point);
			RelativeLayout rlbg = (RelativeLayout) window.findViewById(R.id.rlbg);
			rlbg.setGravity(Gravity.CENTER);
			ImageView imageView = (ImageView) window.findViewById(R.id.ImageView01);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			imageView.setImageResource(getRes(R.drawable.lianxi_ask));
			int w_width = DeviceInfoUtils.getScreenWidth(this);
			// The image is 7/8 of the screen width and keeps a 534:354 shape. On a 1080 px screen
			// the width is 945 and the height is 945*354/534 = 626.
			layoutParams.width = w_width * 7 / 8;
			layoutParams.height = layoutParams.width * 354 / 534;

			// A tap on either the image or the background closes the hint.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showBoard();
				}
			});
			rlbg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showBoard();
				}
			});
		}
	}

	/**
	 * Stores the flag first, so that initFeature skips the hint on later launches, and then closes
	 * the dialog.
	 */
	private void showBoard() {
		PreferencesHelper.saveExerciseHintShown(true);
		mAlertDialog.dismiss();
	}


}
