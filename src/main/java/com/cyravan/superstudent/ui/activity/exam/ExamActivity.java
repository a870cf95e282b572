/*
 * Runs a timed simulated exam over the undone exam questions. It counts down from a limit chosen
 * by car type and subject, scores the answers and stores the record when the exam ends. Lifecycle
 * callbacks and the first panel button start and pause a CountDownTimer. The timer is rebuilt from
 * the remaining seconds each time, so usedTime carries progress across pauses. onCheckQuestion
 * counts answers, adds up wrong-answer scores and offers early submission once they pass the fail
 * score. Submitting, timing out, or confirming exit with nothing left all reach showResult, which
 * scores, stores the exam, opens ResultActivity and finishes.
 */
package com.cyravan.superstudent.ui.activity.exam;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.common.NewFeatureShowInstance;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.databinding.LayoutDialogExamBinding;
import com.cyravan.superstudent.ui.activity.QuestionBaseActivity;
import com.cyravan.superstudent.ui.fragment.AbsDialogFragment;
import com.cyravan.superstudent.ui.fragment.QuestionBaseFragment;
import com.cyravan.superstudent.ui.fragment.exam.ExamFragment;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tool;
import com.cyravan.superstudent.util.Tools;

import java.util.List;

public class ExamActivity extends QuestionBaseActivity {

    /**
     * Sum of the score values of wrongly answered questions. It is compared with the fail score
     * after each check and is never reset while the activity lives.
     */
    private int wrongScore = 0;//错题总分数
    /**
     * Incremented once per onCheckQuestion call. When it equals the question count, submitting
     * skips the confirmation dialog. Any value above zero makes backing out ask first.
     */
    private int doneCount = 0;
    /**
     * Exam length in seconds, since the timer multiplies it by 1000 and ticks once a second.
     */
    private int totalTime;//总时间
    /**
     * True while the pause dialog is open, so onResume does not restart the clock behind it. The
     * dialog's continue button clears it.
     */
    private boolean mPauseDialogShow = false;
    /**
     * Set when the fail dialog is dismissed. After that, later fail triggers return without
     * showing it again.
     */
    private boolean mIsContinueExam = false;
    /**
     * Starts true so the first onResume starts the clock. It also decides whether the first button
     * pauses or resumes.
     */
    private boolean isTimerPause = true;

    private CountDownTimer mCountDownTimer;
    /**
     * Seconds elapsed, incremented per tick. It is saved with the result and subtracted from
     * totalTime whenever a new timer is built.
     */
    private int usedTime = 0;

    /**
     * Codes passed to showExamDialog. FAIL offers to submit early once too many points are lost.
     */
    private static final int DIALOG_TYPE_PAUSE = 0; // 暂停考试
    private static final int DIALOG_TYPE_EXIT = 1; // 退出考试
    private static final int DIALOG_TYPE_SUBMIT = 2; // 提交考试
    private static final int DIALOG_TYPE_FAIL = 3;


    @Override
    protected String getPageName() {
        return "SimulateTestActivity";
    }

    @Override
    protected QuestionBaseFragment getQuestionFragment() {
        return new ExamFragment();
    }

    @Override
    protected List<Question> getQuestionsFromSql() {
        return SQLiteHelper.getExamUnDoProvider(mContext, carType, kemuType);
    }

    @Override
    protected int getModelType() {
        return 1;
    }

    /**
     * Refreshes the collect button for the current question. It is selected and yellow with the
     * cancel text when the question is collected, and unselected with the plain text otherwise.
     */
    @Override
    protected void setUpPanel(QuestionBaseFragment mFragment, int position) {

        if (getCurQuestion().collect) {
            tvButton[1].setSelected(true);
            tvButton[1].setTextColor(getResources().getColor(getRes(R.color.tab_button_yellow)));
            tvButton[1].setText(getResources().getString(R.string.exam_cancel_collect));
        } else {
            String info = getResources().getString(R.string.exam_collect);
            SpannableString ss = new SpannableString(info);
            // The span covers the whole string, so its color overrides any yellow text color left
            // by an earlier setTextColor call.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_buttom_text)), 0, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvButton[1].setSelected(false);
            tvButton[1].setText(ss);
        }
    }

    @Override
    protected void initUpPanel() {
        super.initUpPanel();

        // Shows the full limit before the countdown starts. Each tick then replaces this text with
        // the remaining time.
        String timeCost = Tool.getMinu(totalTime);
        tvButton[0].setText(timeCost);
        tvButton[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_examin_jishi, 0, 0);


        tvButton[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_examin_jiaojuan, 0, 0);
        tvButton[2].setText(getString(R.string.jiaojuan));
    }

    @Override
    public void onFinishCreateView() {
        // Assigned before the super call, so any panel setup the base class runs from it reads the
        // real limit rather than the default zero.
        totalTime = Tool.getSimulTime(carType, kemuType);

        super.onFinishCreateView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only when the clock is stopped and no pause dialog is waiting. On the first
        // resume isTimerPause is still true, so the exam clock begins here.
        if (!mPauseDialogShow && isTimerPause) {
            startTimer();
        }

    }

    @Override
    protected void onPause() {
        // Stopped before leaving the screen so background time is not counted. onResume builds a
        // new timer from usedTime.
        pauseTimer();

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Cancels the latest timer so its onFinish cannot call showResult after the activity is
        // gone.
        mCountDownTimer.cancel();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                // The first button toggles the clock. Pausing also sets mPauseDialogShow so a
                // resume during the dialog keeps the clock stopped.
                if (isTimerPause) {
                    startTimer();
                } else {
                    mPauseDialogShow = true;
                    pauseTimer();
                    showExamDialog(DIALOG_TYPE_PAUSE, 0);
                }
                break;
            case R.id.tv_third:
                // With every question answered, it goes straight to the result. Otherwise a dialog
                // confirms with the number still unanswered.
                if (doneCount == getQuestions().size()) {
                    showResult();
                } else {
                    showExamDialog(DIALOG_TYPE_SUBMIT, 0);
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 开始计时倒数，显示当前耗费时间
     */
    private void startTimer() {
        // A CountDownTimer cannot resume, so a new one covers only what is left. For example,
        // totalTime 2700 and usedTime 600 give 2,100,000 ms, ticking every second.
        mCountDownTimer = new CountDownTimer(1000 * (totalTime - usedTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                usedTime++;
                tvButton[0].setText(Tool.getMinu(totalTime - usedTime));
            }

            @Override
            public void onFinish() {
                // Time ran out, so the exam is submitted automatically.
                showResult();
            }
        };
        mCountDownTimer.start();
        isTimerPause = false;
    }

    /**
     * 暂停计时
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        isTimerPause = true;
    }

    @Override
    public void finish() {
        // With no questions loaded, it leaves at once. After any answer, the exit dialog asks
        // first. With none answered, it leaves quietly.
        if (getQuestions() == null) {
            super.finish();
        } else if (doneCount > 0) {
            showExamDialog(DIALOG_TYPE_EXIT, doneCount);
        } else {
            super.finish();
        }
    }

    /**
     * 计算考试分数，保存考试记录并跳转到结果页
     */
    private void showResult() {
        // Freezes usedTime so the stored and passed time match.
        pauseTimer();

        if (getQuestions() != null) {
            int score = 0;
            int count = 0;
            for (Question question : getQuestions()) {
                // A null my_answer never equals the correct answer, so unanswered questions score
                // nothing. count is the number of right answers.
                if (question.answerTrue
                        .equals(question.my_answer)) {

                    score += question.score;
                    count++;
                }
            }

            boolean failed = Tool.isFailedExam(score);
            String s = "及格";
            if (failed) s = "不及格";
            // The returned record id is passed on so the result page can open this exam's review.
            int examId = SQLiteHelper.storeExamProvider(this, score, usedTime, s, carType, kemuType, getQuestions(), count, getTitleText());

            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("exam_id", examId);
            intent.putExtra("result_score", score);
            intent.putExtra("result_time", usedTime);
            intent.putExtra("result_failed", failed);

            startActivity(intent);

            // Calls the base finish directly, because this class's finish would show the exit
            // dialog again once doneCount is above zero.
            super.finish();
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

    /**
     * 获取对话框，类型有：暂停考试，退出考试，提交考试，不及格提示
     * @param dialogType 当前对话框类型
     * @param count 不及格提示中显示的分数
     */
    protected void showExamDialog(int dialogType, int count) {

        final CommonDialogBuilder builder = new CommonDialogBuilder(this);

        // Snapshot taken when the dialog is built, and the listeners below read this value rather
        // than a later count.
        final int undoCount = getQuestions().size() - doneCount;
        switch (dialogType) {
            case DIALOG_TYPE_PAUSE:// 考试暂停，此时点击继续考试，开始倒计时
                // The pause dialog cannot be dismissed by back or outside taps. Only continue
                // clears the flag and restarts the clock.
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setSubTitle(R.string.pause_exam_tips);
                builder.setOKText("继续考试");

                builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {

                    @Override
                    public void onClick(View view) {
                        mPauseDialogShow = false;
                        startTimer();
                    }
                });
                break;
            case DIALOG_TYPE_EXIT://退出考试对话框
                // The message depends on whether anything is left. OK submits when nothing is left
                // and otherwise leaves without saving.
                builder.setSubTitle(undoCount == 0 ? getString(R.string.dialog_all_done) : getString(
                        R.string.dialog_undo_left_sure, undoCount));
                builder.setOKText(android.R.string.ok);
                builder.setCancelText(android.R.string.cancel);

                builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (undoCount == 0) showResult();
                        else
                            ExamActivity.super.finish();


                    }
                });

                break;
            case DIALOG_TYPE_SUBMIT://提交考试
                builder.setTitle(R.string.dialog_push_answer_sure);
                builder.setSubTitle(getString(R.string.dialog_undo_sure, undoCount));
                builder.setOKText(android.R.string.ok);
                builder.setCancelText(R.string.dialog_see_undo);

                builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                    @Override
                    public void onClick(View view) {
                        showResult();
                    }
                });

                builder.setOnCancelClickListener(new CommonDialogBuilder.OnCancelClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Jumps to the first question with no answer. If every question has one,
                        // the pager stays put.
                        for (int j = 0; j < getQuestions().size(); j++) {
                            if (getQuestions().get(j).my_answer == null) {
                                setCurrentItem(j);
                                break;
                            }
                        }
                    }
                });
                break;
            case DIALOG_TYPE_FAIL:
                // Shown only until the user dismisses it once. After that this case returns before
                // showDialog.
                if (!mIsContinueExam) {
                    // Here count is the fail score passed from onCheckQuestion.
                    builder.setSubTitle(getString(R.string.dialog_exam_auto_submit, count));
                    builder.setOKText(android.R.string.ok);
                    builder.setCancelText(R.string.continue_exam);

                    builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
                        @Override
                        public void onClick(View view) {
                            showResult();
                        }
                    });

                    builder.setDismissListener(new CommonDialogBuilder.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIsContinueExam = true;
                        }
                    });
                } else {
                    return;
                }
                break;
        }
        builder.showDialog();
    }


    @Override
    public void onCheckQuestion() {
        super.onCheckQuestion();
        // For example, with a fail score of 10 and questions worth 2 points, the sixth wrong
        // answer makes wrongScore 12, which is above 10 and triggers the fail dialog.
        doneCount++;

        if (getCurQuestion().isWrong()) {
            wrongScore += getCurQuestion().score;
            int failScore = Tool.getFailScore(carType);
            if (wrongScore > failScore) {
                showExamDialog(DIALOG_TYPE_FAIL, failScore);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Either shows the rules dialog, whose buttons then show the pause hint, or shows the hint
        // directly.
        if(!Tools.isZiGeZheng()) {
            showFirstDialog();
        }else{
            showPauseHint();
        }
    }

    private void showFirstDialog(){
        AbsDialogFragment absDialogFragment = new ExamRuleDialog();
        absDialogFragment.show(getSupportFragmentManager(), "initViews");
    }

    /**
     * The exam rules shown before the first question. A named public static class, since the
     * fragment manager refuses anonymous fragments.
     */
    public static class ExamRuleDialog extends AbsDialogFragment {
            /**
             * Reads the subject from the host activity. Subject 1 gets one rule text and any other
             * value gets the second. Both buttons dismiss and then show the pause hint.
             */
            @Override
            protected void onCreateDataBinding(ViewDataBinding dataBinding) {
                final ExamActivity exam = (ExamActivity) getActivity();
                final int kemuType = exam.kemuType;
                LayoutDialogExamBinding dialogExamBinding = (LayoutDialogExamBinding) dataBinding;
                dialogExamBinding.content.setText(kemuType == 1 ?R.string.exam_dialog_kemu1 : R.string.exam_dialog_kemu4);
                dialogExamBinding.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        exam.showPauseHint();
                    }
                });
                dialogExamBinding.iKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        exam.showPauseHint();
                    }
                });
            }

            @Override
            protected int createLayout() {
                return R.layout.layout_dialog_exam;
            }
    }

    private void showPauseHint(){
        // A one-time hint pointing at the pause button. The saved flag keeps it from appearing on
        // later exams.
        if(!PreferencesHelper.isPauseHintShown()) {
            NewFeatureShowInstance.getInstance(this).showFeatureNew(this, findViewById(R.id.tv_first), R.drawable.hint_exam_pause, 0, 0, 2);
            PreferencesHelper.savePauseHintShown(true);
        }
    }
}
