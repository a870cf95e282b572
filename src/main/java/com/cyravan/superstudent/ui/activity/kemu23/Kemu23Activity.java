/*
 * Supplies the base fragment activity with a back button, the fixed title "kemu23" and the
 * layout_fragment_kemu23 layout, and does no extra work once the view is created.
 */
package com.cyravan.superstudent.ui.activity.kemu23;

import com.cyravan.superstudent.R;
import com.ymr.common.ui.activity.BaseFragmentActivity;

public class Kemu23Activity extends BaseFragmentActivity {

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "kemu23";
    }

    @Override
    public void onFinishCreateView() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_fragment_kemu23;
    }
}
