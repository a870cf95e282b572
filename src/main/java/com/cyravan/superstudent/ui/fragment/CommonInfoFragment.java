/*
 * Shows the bound coach's summary, plus buttons that open coach and article-list screens. Coach
 * fields are read from PreferencesHelper and redrawn on every resume. They are also redrawn when
 * CoachManager reports a change, but only while the fragment is not detached and is visible. Views
 * are looked up and the listener is registered in onFinishCreateView, so setBindCoachVisiable and
 * updateCoachInfo depend on that having run first.
 */
package com.cyravan.superstudent.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.supercoach.CoachIndex;
import com.cyravan.superstudent.manager.CoachManager;
import com.cyravan.superstudent.ui.activity.article.ArticleListActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachIndexActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachListActivity;
import com.cyravan.superstudent.ui.activity.supercoach.MyCoachActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.ui.fragment.BaseFragment;

public class CommonInfoFragment extends BaseFragment implements View.OnClickListener, CoachManager.OnCoachDataChangedListener {
    private View mRootView;
    private SimpleDraweeView mCoachHead;
    private TextView mCoachName;
    private TextView mUnbindHint;
    private TextView mCoachContent;
    private int mState = 0;
    private CoachManager mCoachManager;

    @Override
    public void onFinishCreateView() {
        mRootView = getRootView();
        mRootView.findViewById(R.id.btn_bind_coach).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_apply).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_coach_list).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_toutiao).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_zixue).setOnClickListener(this);
        mCoachHead = (SimpleDraweeView) mRootView.findViewById(R.id.iv_coach_head);
        mCoachName = (TextView) mRootView.findViewById(R.id.tv_coach_name);
        mUnbindHint = (TextView) mRootView.findViewById(R.id.tv_unbind_hint);
        mCoachContent = (TextView) mRootView.findViewById(R.id.tv_coach_content);

        // This fragment registers itself with the CoachManager instance, so onChanged is called
        // when coach data changes.
        mCoachManager = CoachManager.getInstance();
        mCoachManager.addDataChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored coach fields are re-read each time the fragment resumes, so values saved in
        // PreferencesHelper while it was paused show on return.
        updateCoachInfo();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_fragment_common_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_coach:
                // Unbound users go to CoachIndexActivity and bound users to MyCoachActivity. The
                // intent variable declared here is reused by the later cases, which share the
                // switch scope.
                Intent intent = new Intent(getContext(), !PreferencesHelper.isBindCoach() ? CoachIndexActivity.class : MyCoachActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_apply:
                intent = new Intent(getContext(), CoachListActivity.class);
                // btn_apply and btn_coach_list open the same CoachListActivity; the is_apply extra
                // is true for the first and false for the second.
                intent.putExtra("is_apply", true);
                startActivity(intent);
                break;
            case R.id.btn_coach_list:
                intent = new Intent(getContext(), CoachListActivity.class);
                intent.putExtra("is_apply", false);
                startActivity(intent);
                break;
            case R.id.btn_toutiao:
                intent = new Intent(getActivity(), ArticleListActivity.class);
                // Each article button passes its own fixed article_list_id string to
                // ArticleListActivity.
                intent.putExtra("article_list_id", "101");
                startActivity(intent);
                break;
            case R.id.btn_zixue:
                intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("article_list_id", "217");
                startActivity(intent);
                break;
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. mRootView must already
     * have been set by onFinishCreateView.
     */
    public void setBindCoachVisiable(int state) {
        mRootView.findViewById(R.id.btn_bind_coach).setVisibility(state);
    }

    private void updateCoachInfo() {
        if (!PreferencesHelper.isBindCoach()) {
            // Passing a null Uri clears any coach picture left from an earlier bound state.
            mCoachHead.setImageURI((Uri) null);
            mCoachName.setText(getString(R.string.my_coach));
            mUnbindHint.setVisibility(View.VISIBLE);
            mCoachContent.setText(getString(R.string.my_coach_hint));
        } else {
            mUnbindHint.setVisibility(View.GONE);
            // A bound coach with an empty or missing picture URL falls back to the bundled
            // ic_exam_coach drawable.
            if (!TextUtils.isEmpty(PreferencesHelper.getCoachPicUrl())) {
                mCoachHead.setImageURI(Uri.parse(PreferencesHelper.getCoachPicUrl()));
            } else {
                mCoachHead.setImageURI(Tools.getLocalResUri(R.drawable.ic_exam_coach));
            }
            mCoachName.setText(PreferencesHelper.getCoachName());
            mCoachContent.setText(PreferencesHelper.getCoachContent());
        }
    }

    @Override
    public void onChanged(CoachIndex result) {
        // Calls that arrive while the fragment is detached or hidden are skipped, and the next
        // onResume redraws the views anyway.
        if (!isDetached() && isVisible()) {
            updateCoachInfo();
        }
    }
}
