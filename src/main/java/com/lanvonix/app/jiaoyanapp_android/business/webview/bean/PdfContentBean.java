package com.lanvonix.app.jiaoyanapp_android.business.webview.bean;

import com.lanvonix.app.jiaoyanapp_android.base.bean.BaseBean;

/**
 * The JSON of the document that the page asks to show (reader:show).
 */
public class PdfContentBean extends BaseBean {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
