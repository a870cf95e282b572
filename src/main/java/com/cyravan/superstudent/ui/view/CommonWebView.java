/*
 * Builds its two children in code, the WebView under a full-size LoadingView. The loading view is
 * shown by load when enabled and hidden when any page finishes.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView with the LoadingView over it until a page finishes. A local path is loaded from the
 * app's assets.
 */
public class CommonWebView extends FrameLayout {
    private final WebView mWebView;
    private final LoadingView mLoadingView;
    /**
     * When false, load leaves the loading view hidden.
     */
    private boolean mIsShowLoading = true;
    private boolean mIsLocal;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mLoadingView = new LoadingView(context, null);
        mLoadingView.setVisibility(View.GONE);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so it also fires for pages reached by links, when
                // the view is already hidden.
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public void setIsShowLoading(boolean isShowLoading) {
        mIsShowLoading = isShowLoading;
    }

    public void setIsLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }

    public void load(String url) {
        if (mIsShowLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl(mIsLocal && !url.contains("://") ? "file:///android_asset/" + url : url);
    }
}
