/*
 * Loads one URL into the WebViewFragment declared in the layout. Subclasses change only the
 * layout, through getLayoutId, and that layout must still hold a WebViewFragment with the id
 * fragment.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragmentActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;

/**
 * Hosts a WebViewFragment that loads the URL extra (CommentWebViewActivity.URL).
 */
public class WebViewActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Starters must put the URL under CommentWebViewActivity.URL, the key read here.
        webViewFragment.loadUrl(getIntent().getStringExtra(CommentWebViewActivity.URL));
    }

    protected int getLayoutId() {
        return R.layout.webview_activity;
    }
}
