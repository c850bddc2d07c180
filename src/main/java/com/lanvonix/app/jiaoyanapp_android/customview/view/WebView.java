/*
 * A WebView subclass whose four constructors all apply the same settings. These are a transparent
 * background, no HTTP cache, JavaScript with DOM and database storage on, and zoom with built-in
 * controls. The page uses a wide viewport at a 25 percent initial scale. File access is allowed,
 * but scripts loaded from file URLs may not reach other files or origins.
 */
package com.lanvonix.app.jiaoyanapp_android.customview.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebSettings;

public class WebView extends android.webkit.WebView {
    private Context mContext;

    public WebView(Context context) {
        super(context);
        initConfig();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initConfig();
    }

    private void initConfig() {
        this.setBackgroundColor(Color.TRANSPARENT);
        // LOAD_NO_CACHE sends each load to the network instead of reusing cached responses, and
        // the app cache is switched off with it.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setAppCacheEnabled(false);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        this.getSettings().setPluginState(WebSettings.PluginState.ON);

        this.getSettings().setDefaultTextEncodingName("UTF-8");//解决中文乱码
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setDomStorageEnabled(true);//支持本地缓存

        this.getSettings().setDatabaseEnabled(true);//开启 database storage API 功能
        // setMixedContentMode exists only from API 21, hence the version check; older versions
        // keep their own mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.getSettings().setGeolocationEnabled(true);//默认允许定位

        StringBuilder userAgent = new StringBuilder(this.getSettings().getUserAgentString());
        userAgent.append("");
        this.getSettings().setUserAgentString(userAgent.toString());

        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //支持缩放
        this.setInitialScale(25);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setAllowFileAccessFromFileURLs(false);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);

    }
}
