/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ymr.common.Env;
import com.ymr.common.R;
import com.ymr.common.ui.IBaseUIController;

/** A screen of a title bar (back, title, right view) over the content layout. */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private TextView mTitleView;
    private View mRightView;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartCreatView();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isActionBarVisible()) {
            root.addView(createTitleBar(inflater, root));
        }
        if (getContentViewId() != 0) {
            mContentView = inflater.inflate(getContentViewId(), root, false);
            root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        onFinishCreateView();
    }

    private View createTitleBar(LayoutInflater inflater, ViewGroup root) {
        IBaseUIController.BaseUIParams ui = Env.getInitParams().getBaseUIParams();
        View bar = inflater.inflate(R.layout.ymr_title_bar, root, false);
        bar.setBackgroundColor(ui.getTitleBgColor());
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ui.getTitleHeight()));
        mTitleView = (TextView) bar.findViewById(R.id.ymr_title);
        mTitleView.setTextColor(ui.getTitleTextColor());
        setTitle(getTitleText() == null ? "" : getTitleText());
        ImageView back = (ImageView) bar.findViewById(R.id.ymr_back);
        if (hasBack()) {
            back.setImageResource(ui.getBackDrawable());
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
        if (getTitleRightViewId() != 0) {
            ViewGroup right = (ViewGroup) bar.findViewById(R.id.ymr_right);
            mRightView = inflater.inflate(getTitleRightViewId(), right, false);
            right.addView(mRightView);
            mRightView.setOnClickListener(getTitleRightViewOnClickListener());
        }
        return bar;
    }

    public abstract boolean hasBack();

    public abstract String getTitleText();

    public abstract int getContentViewId();

    public abstract void onFinishCreateView();

    public void onStartCreatView() {
    }

    public int getTitleRightViewId() {
        return 0;
    }

    public View.OnClickListener getTitleRightViewOnClickListener() {
        return null;
    }

    public View getRightView() {
        return mRightView;
    }

    /** The content layout's root view. */
    protected View getContentView() {
        return mContentView;
    }

    /** Non-generic, so that app interfaces declaring View findViewById(int) are implemented. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public boolean isActionBarVisible() {
        return true;
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
