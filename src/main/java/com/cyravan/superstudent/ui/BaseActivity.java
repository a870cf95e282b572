/*
 * Base screen that reads the chosen car type and subject type from preferences and gives
 * subclasses a right-hand title view whose clicks come back to their own onClick. The helpers
 * below change that view only if it exists, and the text and image helpers also require it to be a
 * TextView.
 */
package com.cyravan.superstudent.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.ui.activity.BaseFragmentActivity;

public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    public Context mContext = this;

    /** 车型 */
    public int carType;

    /** 科目类型 */
    public int kemuType;

    /**
     * Both values are read before delegating, so they are set by the time the superclass hook
     * continues. They are a snapshot: nothing in this class reads them again.
     */
    @Override
    public void onStartCreatView() {
        carType = PreferencesHelper.getCarType();
        kemuType = PreferencesHelper.getKemuType();
        super.onStartCreatView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getTitleRightViewId() {
        return R.layout.layout_right_text;
    }

    @Override
    public View.OnClickListener getTitleRightViewOnClickListener() {
        return this;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the view keeps its space in the title bar.
     */
    protected void setRightViewVisibility(boolean visibility) {
        if (getRightView() != null) {
            getRightView().setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    /**
     * Passing 0 for every drawable removes any icon left by setRightViewImage, so the view shows
     * text only.
     */
    protected void setRightViewText(String text){
        if(getRightView() != null && getRightView() instanceof TextView){
            TextView v = (TextView) getRightView();
            v.setText(text);
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    
    /**
     * The text is cleared and the icon placed above it, making the view image-only.
     */
    protected void setRightViewImage(int imgResId){
        if(getRightView() != null && getRightView() instanceof TextView){
            TextView v = (TextView) getRightView();
            v.setText("");
            v.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
        }
    }
    
    protected void setRightViewTextAndImage(String text, int left, int top, int right, int bottom){
        if(getRightView() != null && getRightView() instanceof TextView){
            TextView v = (TextView) getRightView();
            v.setText(text);
            v.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

}
