/*
 * Reads its intent extras to set the title, the web view's local mode and the address, and on
 * leaving may open MainActivity.
 */
package com.cyravan.superstudent.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.view.CommonWebView;

/**
 * A web page under the title bar. Extras: "url", "title_name", "is_local" (a page of the assets),
 * "is_launch_main" (leaving returns to MainActivity) and "is_from_push".
 */
public class CommonWebViewActivity extends BaseActivity {

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        String title = getIntent().getStringExtra("title_name");
        // A missing title gives an empty string, never null.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void onFinishCreateView() {
        CommonWebView webView = (CommonWebView) findViewById(R.id.wv_common);
        // Set before load, since CommonWebView chooses the asset prefix at load time.
        webView.setIsLocal(getIntent().getBooleanExtra("is_local", false));
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.load(url);
        }
    }

    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("is_launch_main", false)) {
            // Started before super.finish, for every exit that goes through finish.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
    }
}
