/*
 * Shows the screen before a simulated exam: a title picked from the inherited subject type, a
 * question-bank label, the time limit and the pass mark taken from the inherited car type, and the
 * signed-in user's name and avatar. Everything is filled once in onFinishCreateView. onClick then
 * either closes the screen or starts ExamActivity.
 */
package com.cyravan.superstudent.ui.activity.exam;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.util.Tool;
import com.cyravan.superstudent.util.Tools;

public class ReadyToTestActivity extends BaseActivity {
    private TextView mTitleView;
    private SimpleDraweeView mHeadImage;
    private TextView mUsername;
    private TextView mTikuView;
    private TextView mTimeView;
    private TextView mPassScore;
    private TextView mExamRule;
    private TextView mStartExam;
    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onFinishCreateView() {
        mTitleView = (TextView) findViewById(R.id.activity_ready_to_test_title);
        mHeadImage = (SimpleDraweeView) findViewById(R.id.activity_ready_to_test_image);
        mUsername = (TextView) findViewById(R.id.activity_ready_to_test_username);
        mTikuView = (TextView) findViewById(R.id.activity_ready_to_test_tiku);
        mTimeView = (TextView) findViewById(R.id.activity_ready_to_test_time);
        mPassScore = (TextView) findViewById(R.id.activity_ready_to_test_pass_score);
        mExamRule = (TextView) findViewById(R.id.activity_ready_to_test_rule);
        mStartExam = (TextView) findViewById(R.id.activity_ready_to_test_start);

        // Only subject types 1 and 4 get a title here; any other value keeps the layout's default
        // text. The qualification-certificate check runs afterwards, so it overrides either case.
        switch (kemuType) {
            case 1: mTitleView.setText(R.string.exam_result_title_km1); break;
            case 4: mTitleView.setText(R.string.exam_result_title_km4); break;
        }
        if (Tools.isZiGeZheng()) {
            mTitleView.setText(R.string.exam_result_title_zgz);
        }

        mTikuView.setText(getExamType());
        // The simulation time is treated as seconds and turned into whole minutes by integer
        // division, e.g. 2700 → "45分钟".
        mTimeView.setText(String.valueOf(Tool.getSimulTime(carType, kemuType) / 60) + "分钟");
        // The pass mark is the full score of 100 minus the fail score for this car type, e.g. a
        // fail score of 10 shows "90分".
        mPassScore.setText(String.valueOf(100 - Tool.getFailScore(carType)) + "分");

        mUsername.setOnClickListener(this);
        mStartExam.setOnClickListener(this);
        findViewById(R.id.activity_ready_to_test_back).setOnClickListener(this);

        // Name and avatar are set only when non-empty, so the layout's placeholder text and image
        // stay for a user without them.
        if(!TextUtils.isEmpty(AccountManager.getInstance().getName())) {
            mUsername.setText(AccountManager.getInstance().getName());
        }
        if(!TextUtils.isEmpty(AccountManager.getInstance().getFace())) {
            mHeadImage.setImageURI(Uri.parse(AccountManager.getInstance().getFace()));
        }
    }

    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ready_to_test;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ready_to_test_back:
                finish();
                break;

            case R.id.activity_ready_to_test_start:
                // The exam starts with no extras, and this screen is not finished, so it stays on
                // the back stack behind the exam.
                Intent intent = new Intent(mContext, ExamActivity.class);
                startActivity(intent);
                break;
        }
    }

    private String getExamType() {
        String[] typeArray = getResources().getStringArray(R.array.simu_title_type);

        // carType is clamped into 0..8 before indexing, e.g. -1 → 0 and 12 → 8. The string array
        // therefore needs at least nine entries.
        int index = carType;
        if (carType < 0) {
            index = 0;
        }
        if (carType > 8) {
            index = 8;
        }

        return getString(R.string.quanguo_tongyong) + typeArray[index];
    }
}
