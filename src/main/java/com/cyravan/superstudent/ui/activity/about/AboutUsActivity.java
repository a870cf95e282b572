/*
 * An about page with back navigation that shows the installed package's version string from
 * DeviceInfoUtils in a text view. Its onClick override does nothing.
 */
package com.cyravan.superstudent.ui.activity.about;

import android.view.View;
import android.widget.TextView;

import com.ymr.common.util.DeviceInfoUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.about_us);
    }

    private TextView mTvVersion;

    @Override
    public void onFinishCreateView() {
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
        // The version name of the installed package.
        mTvVersion.setText(DeviceInfoUtils.getVersionString(this));
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_activity_aboutus;
    }

    /**
     * No view on this screen needs a click action, so the override is left empty.
     */
    @Override
    public void onClick(View v) {

    }
}
