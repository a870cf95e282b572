/*
 * Shows the outcome of a finished exam from the intent extras (pass/fail, score, seconds used),
 * colouring and labelling the screen to match. It lets the user close, retry, review the exam or
 * share the result. A share click disables all four share buttons, builds the text, title and
 * result URL, and hands them to UtilsShare. onResume turns the buttons back on when the user
 * returns.
 */
package com.cyravan.superstudent.ui.activity.exam;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.util.Tools;
import com.cyravan.superstudent.util.UtilsShare;

public class ResultActivity extends BaseActivity {
    private RelativeLayout mResultLayout;
    private SimpleDraweeView mHeaderImage;
    private TextView mUserName;
    private View mCloseView;
    private TextView mScoreText;
    private TextView mTitleView;
    private TextView mUsedTime;
    private TextView mRetryView;
    private TextView mReviewView;
    private ImageView mWeixinButton;
    private ImageView mFriendCircleButton;
    private ImageView mQQButton;
    private ImageView mQZoneButton;

    private TextView mShareHint;

    /**
     * Score, seconds used and the fail flag are kept in fields so handleShare can rebuild the
     * share text long after onFinishCreateView read the intent.
     */
    private int mScore;
    private int mUseTimeSeconds;
    boolean mResultFailed;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "";
    }


    @Override
    public boolean isActionBarVisible() {
        return false;
    }

    @Override
    public void onFinishCreateView() {
        mResultLayout = (RelativeLayout) findViewById(R.id.activity_result_info_layout);
        mHeaderImage = (SimpleDraweeView) findViewById(R.id.activity_result_head_image);
        mUserName = (TextView) findViewById(R.id.activity_result_username);
        mCloseView = findViewById(R.id.activity_result_close);
        mScoreText = (TextView) findViewById(R.id.activity_result_score);
        mTitleView = (TextView) findViewById(R.id.activity_result_title);
        mUsedTime = (TextView) findViewById(R.id.activity_result_time);
        mRetryView = (TextView) findViewById(R.id.activity_result_retry);
        mReviewView = (TextView) findViewById(R.id.activity_result_review);
        mShareHint = (TextView) findViewById(R.id.activity_result_share_hint);
        mWeixinButton = (ImageView) findViewById(R.id.btn_weixin);
        mFriendCircleButton = (ImageView) findViewById(R.id.btn_friend_circle);
        mQQButton = (ImageView) findViewById(R.id.btn_qq);
        mQZoneButton = (ImageView) findViewById(R.id.btn_qzone);

        Intent intent = getIntent();

        // A missing extra counts as a failed result with score 0, and the time below defaults to 0
        // seconds.
        mResultFailed = intent.getBooleanExtra("result_failed", true);
        mScore = intent.getIntExtra("result_score", 0);
        // The fail flag picks the orange or green background, the hint text and the fail/pass
        // badge further down.
        mResultLayout.setBackgroundColor(getResources().getColor(
                mResultFailed ? R.color.activity_result_failed_orange : R.color.activity_result_button_green));

        mScoreText.setText(String.valueOf(mScore));
        mUseTimeSeconds = intent.getIntExtra("result_time", 0);

        mUsedTime.setText(getTimeString(mUseTimeSeconds));

        mShareHint.setText(mResultFailed ? R.string.result_hint_failed : R.string.result_hint_success);

        mCloseView.setOnClickListener(this);
        mRetryView.setOnClickListener(this);
        mReviewView.setOnClickListener(this);
        mWeixinButton.setOnClickListener(this);
        mFriendCircleButton.setOnClickListener(this);
        mQQButton.setOnClickListener(this);
        mQZoneButton.setOnClickListener(this);

        if(!TextUtils.isEmpty(AccountManager.getInstance().getFace())) {
            mHeaderImage.setImageURI(Uri.parse(AccountManager.getInstance().getFace()));
        }
        if(!TextUtils.isEmpty(AccountManager.getInstance().getName())) {
            mUserName.setText(AccountManager.getInstance().getName());
        }

        // Same title rule as the pre-exam screen: subject types 1 and 4 set a title, and the
        // qualification-certificate mode then overrides it.
        switch (kemuType) {
            case 1: mTitleView.setText(R.string.exam_result_title_km1); break;
            case 4: mTitleView.setText(R.string.exam_result_title_km4); break;
        }

        if (Tools.isZiGeZheng()) {
            mTitleView.setText(R.string.exam_result_title_zgz);
        }

        ImageView iv = (ImageView) findViewById(R.id.flag_bujige);
        iv.setImageResource(mResultFailed ? R.drawable.ic_bujige: R.drawable.ic_jige);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Share buttons are disabled as a share starts. Coming back from the share target resumes
        // this activity and re-enables them, which blocks repeated taps while a share is in
        // progress.
        setShareButtonClickable(true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_result_close:
                finish();
                break;

            // Retry only closes this screen, returning to whatever started it.
            case R.id.activity_result_retry:
                finish();
                break;

            case R.id.activity_result_review:
                // The exam id is passed through unchanged (0 when absent), and this screen
                // finishes so back does not return to it.
                Intent reviewIntent = new Intent(mContext, ExamReviewActivity.class);
                reviewIntent.putExtra("exam_id", getIntent().getIntExtra("exam_id", 0));
                startActivity(reviewIntent);
                finish();
                break;

            default:
                // Only the four share buttons reach this branch, because they are the only other
                // views given this listener.
                handleShare(v.getId());
                break;

        }
    }

    /**
     * Pads minutes and seconds to two digits, e.g. 125 → "用时：02分05秒". Minutes past 99 keep every
     * digit, e.g. 6000 → "100分00秒".
     */
    private String getTimeString(int time) {
        String minute = String.valueOf(time / 60);
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        String second = String.valueOf(time % 60);
        if (second.length() < 2) {
            second = "0" + second;
        }
        return "用时：" + minute + "分" + second + "秒";
    }

    private void handleShare(int id) {
        setShareButtonClickable(false);

        String kemu = null;
        // kemu stays null for any subject type other than 1 or 4, unless the
        // qualification-certificate mode sets it.
        switch (kemuType) {
            case 1: kemu = "科一"; break;
            case 4: kemu = "科四"; break;
        }
        if (Tools.isZiGeZheng()) {
            kemu = "资格证";
        }
        String content;
        // The argument order differs between the two strings (fail: subject, subject, score; pass:
        // subject, score, subject), so it must match the placeholders in each resource.
        if (mResultFailed) {
            content = getString(R.string.share_unpass_content, kemu, kemu, mScore);
        }else {
            content = getString(R.string.share_pass_content, kemu, mScore, kemu);
        }

        String title;
        if (mResultFailed) {
            title = getString(R.string.share_unpass_title, kemu);
        }else {
            title = getString(R.string.share_pass_title);
        }

        // The URL carries the score, a pass flag (1 for pass, 0 for fail), the seconds used and
        // the subject type.
        String url  = Tools.getExamUrl(mScore,
                !mResultFailed ? 1: 0,   mUseTimeSeconds, kemuType);
        // An id outside these four cases shares nothing, and the buttons stay disabled until the
        // next onResume.
        switch (id) {
            case R.id.btn_weixin:
                UtilsShare.ShareWeixinPersonalUseLocalResBmp(mContext, content, url, title,
                        R.drawable.ic_share_app_logo);
                break;
            case R.id.btn_friend_circle:
                UtilsShare.ShareWeixinUseLocalResBmp(mContext, content, url, title,
                        R.drawable.ic_share_app_logo);
                break;
            case R.id.btn_qq:
                UtilsShare.ShareQQUseLocalResBmp(mContext, content, url, title,
                        R.drawable.ic_share_app_logo);
                break;
            case R.id.btn_qzone:
                UtilsShare.ShareQzoneUseLocalResBmp(mContext, content, url, title,
                        R.drawable.ic_share_app_logo);
                break;
        }
    }

    /**
     * Toggles only clickability, so the buttons stay visible while disabled.
     */
    private void setShareButtonClickable(boolean clickable) {
        mWeixinButton.setClickable(clickable);
        mFriendCircleButton.setClickable(clickable);
        mQQButton.setClickable(clickable);
        mQZoneButton.setClickable(clickable);
    }

}
