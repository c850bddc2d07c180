package com.lanvonix.app.jiaoyanapp_android.business.webview.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvonix.app.jiaoyanapp_android.R;

/**
 * Shows an outside http page, which has no bridge, under a top bar whose back button closes it.
 */
public class NavWebViewActivity extends WebViewActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nav_webview_activity;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
