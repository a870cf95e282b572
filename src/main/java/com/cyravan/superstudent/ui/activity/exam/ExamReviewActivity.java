/*
 * Replays a stored exam from the record id in the intent, showing either only its wrong questions
 * or all of them. getQuestionsFromSql loads both lists and sets the error-only flag and its
 * preference. getQuestions picks a list by that flag. onModelSelected with a negative position
 * re-reads the preference, swaps lists and restores the position kept for each. The first panel
 * button returns to ReadyToTestActivity for a retake.
 */
package com.cyravan.superstudent.ui.activity.exam;

import android.content.Intent;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.QuestionBaseActivity;
import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.fragment.exam.ReviewFragment;
import com.cyravan.superstudent.util.PreferencesHelper;

import java.util.List;

public class ExamReviewActivity extends QuestionBaseActivity {

    /**
     * Both lists are kept with one saved position each, so switching modes returns to where the
     * user was in each list.
     */
    List<Question> mErrorQuestion = null;
    List<Question> mQuestions = null;
    boolean mIsErrorOnly = true;
    int mErrorIndex = 0;
    int mIndex = 0;

    @Override
    public String getTitleText() {
        return "试题回顾";
    }

    @Override
    protected String getPageName() {
        return "ExamReviewActivity";
    }

    @Override
    protected QuestionBaseFragment getQuestionFragment() {
        return new ReviewFragment();
    }

    @Override
    protected List<Question> getQuestionsFromSql() {
        // The record id stored by the exam screen, or 0 when the extra is missing.
        int examId = getIntent().getIntExtra("exam_id", 0);

        mErrorQuestion = SQLiteHelper.getExamQuestionHisOnlyErrorProvider(mContext, examId, carType, kemuType);
        mQuestions = SQLiteHelper.getExamQuestionHisProvider(mContext, examId, carType, kemuType);

        // With the flag still true, a null or empty error list falls back to all questions.
        // Otherwise error-only mode is switched on. The preference is saved so the settings dialog
        // shows the mode in use.
        if ((mIsErrorOnly && mErrorQuestion == null) || mErrorQuestion.size() <= 0) {
            mIsErrorOnly = false;
            PreferencesHelper.saveIsOnlyErrorQuestions(mIsErrorOnly);
        } else {
            mIsErrorOnly = true;
            PreferencesHelper.saveIsOnlyErrorQuestions(mIsErrorOnly);
        }

        // Returns the full list even in error-only mode, because the getQuestions override chooses
        // which list is shown.
        return mQuestions;
    }

    @Override
    protected int getModelType() {
        return 2;
    }

    @Override
    protected void setUpPanel(QuestionBaseFragment mFragment, int position) {

        if (getCurQuestion().collect) {
            tvButton[1].setSelected(true);
            tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_button_yellow)));
            tvButton[1].setText(getResources().getString(R.string.exam_cancel_collect));
        } else {
            String info = getResources().getString(R.string.exam_collect);
            SpannableString ss = new SpannableString(info);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_buttom_text)), 0, info.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvButton[1].setSelected(false);
            tvButton[1].setText(ss);
        }

    }

    @Override
    protected void initUpPanel() {
        super.initUpPanel();

        tvButton[0].setText("重考");
        tvButton[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_examin_chongkao, 0, 0);

        tvButton[3].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_exam_panel_setting, 0, 0);
        tvButton[3].setText(getString(R.string.setting));

        // The third button is hidden along with its container, so the review panel has no submit
        // action.
        tvButton[2].setVisibility(View.GONE);
        findViewById(R.id.btn_third).setVisibility(View.GONE);
    }

    @Override
    protected void onQuestionsFromSqlFinished() {
        lookModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                Intent intent = new Intent(this, ReadyToTestActivity.class);
                // If ReadyToTestActivity is already in the back stack, the activities above it are
                // cleared rather than stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public List<Question> getQuestions() {
        return mIsErrorOnly ? mErrorQuestion : mQuestions;
    }

    @Override
    public void onModelSelected(int pos) {
        // A negative position means the list mode changed. Other positions go to the base
        // handling.
        if (pos < 0) {
            if (getQuestions() != null && getQuestions().size() > 0) {
                if (mIsErrorOnly) {
                    // Saves the position in the outgoing list before the flag can change.
                    mErrorIndex = getCurrentItem();
                } else {
                    mIndex = getCurrentItem();
                }
            }
            mIsErrorOnly = PreferencesHelper.isOnlyErrorQuestions();
            // The adapter is refreshed because getQuestions now returns the other list.
            getmQuestionPager().getAdapter().notifyDataSetChanged();

            if (getQuestions() != null && getQuestions().size() > 0) {
                setCurrentItem(mIsErrorOnly ? mErrorIndex : mIndex);
            }
        } else {
            super.onModelSelected(pos);
        }
    }

    @Override
    protected boolean isNeedHideSettingDialogNoUseItem() {
        return true;
    }

    @Override
    protected boolean modelShowHeader() {
        return true;
    }
}
