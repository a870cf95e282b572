/*
 * Progress dashboard for the chosen car and subject. On each resume it reads the wrong, total and
 * undone counts from the database and derives the right and done counts and a predicted score.
 * Buttons open the exercise screen or the wrong-question screen, or show a confirm dialog that
 * clears the answer record, resets the saved order index to 0 and redraws. carType and kemuType
 * are read once in onStartCreatView and are then shared by the refresh and the clear.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.exercise.ErrorQuestionActivity;
import com.cyravan.superstudent.ui.activity.exercise.ExerciseActivity;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.RoundProgressBar;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.ui.fragment.BaseFragment;

public class ExerciseProgressFragment extends BaseFragment
        implements View.OnClickListener {
    private int carType;
    private int kemuType;
    private TextView mHintView;
    private TextView mScoreView;
    private RoundProgressBar mProgressBar;
    private TextView mRightCount;
    private TextView mWrongCount;
    private TextView mUndoCount;

    @Override
    public void onStartCreatView() {
        super.onStartCreatView();
        // Because these are cached here, a preference change made elsewhere shows up only after
        // the view is created again, not on a plain resume.
        carType = PreferencesHelper.getCarType();
        kemuType = PreferencesHelper.getKemuType();
    }

    @Override
    public void onFinishCreateView() {
        mProgressBar = (RoundProgressBar) getRootView().findViewById(R.id.fragment_exercise_progress_progress_bar);
        mScoreView = (TextView) getRootView().findViewById(R.id.fragment_exercise_progress_score);
        mHintView = (TextView) getRootView().findViewById(R.id.fragment_exercise_progress_hint);

        mRightCount = (TextView) getRootView().findViewById(R.id.fragment_exercise_progress_right_count);
        mWrongCount = (TextView) getRootView().findViewById(R.id.fragment_exercise_progress_wrong_count);
        mUndoCount = (TextView) getRootView().findViewById(R.id.fragment_exercise_progress_undo_count);

        getRootView().findViewById(R.id.btn_clean).setOnClickListener(this);
        getRootView().findViewById(R.id.fragment_exercise_progress_start).setOnClickListener(this);
        getRootView().findViewById(R.id.fragment_exercise_progress_check).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up answers recorded in the screens opened from this
        // page.
        refreshData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_exercise_progress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                showCleanDialog();
                break;
            case R.id.fragment_exercise_progress_start: {
                Intent intent = new Intent(getContext(), ExerciseActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fragment_exercise_progress_check: {
                Intent intent = new Intent(getContext(), ErrorQuestionActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private void refreshData() {
        // kemuType 1 selects the subject-one label; any other value shows the subject-four label.
        mHintView.setText(kemuType == 1 ? "科一预测得分" : "科四预测得分");
        int wrong = SQLiteHelper.getAllErrorQuestionCountProvider(getContext(), carType, kemuType);
        int total = SQLiteHelper.getQuestionsCountProvider(getContext(), carType, kemuType);
        int nodo = SQLiteHelper.getUnDoQuestionCountProvider(getContext(), carType, kemuType);

        // Answered questions that are not wrong count as right. For example, total 100, wrong 10
        // and undone 30 give right 60 and done 70.
        int right = total - wrong - nodo;
        int done = total - nodo;

        // Accuracy is weighted by 20 and coverage by 80, both as float fractions of the whole
        // bank, and the sum is truncated. With the numbers above, 60/100*20 + 70/100*80 = 12 + 56
        // = 68, which is also set as the bar's progress.
        int score = (int) ((float) right / total * 20 + (float) done / total * 80);
        mScoreView.setText(String.valueOf(score));
        mProgressBar.setProgress(score);
        mRightCount.setText(String.valueOf(right));
        mWrongCount.setText(String.valueOf(wrong));
        // This view shows coverage as done/total, for example "70/100", rather than the undone
        // count alone.
        mUndoCount.setText(done + "/" + total);
    }

    private void showCleanDialog() {
        CommonDialogBuilder dialog = new CommonDialogBuilder(getContext());
        dialog.setSubTitle("是否清空做题记录？");

        dialog.setOKText(android.R.string.ok);
        dialog.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteHelper.cleanAllTestDoQuestionProvider(
                        getContext(),
                        carType,
                        kemuType
                );
                // The stored order index for this car and subject is reset to 0 along with the
                // cleared answers. The redraw then shows the emptied state at once.
                PreferencesHelper.storeOrderIndex(carType, kemuType, 0);
                refreshData();
            }
        });
        dialog.setCancelText(android.R.string.cancel);
        dialog.showDialog();
    }
}
