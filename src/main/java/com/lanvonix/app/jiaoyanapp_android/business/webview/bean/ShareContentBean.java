package com.lanvonix.app.jiaoyanapp_android.business.webview.bean;

import com.lanvonix.app.jiaoyanapp_android.base.bean.BaseBean;

/**
 * The JSON of the share that the page asks for (page:share).
 */
public class ShareContentBean extends BaseBean {
    private String title;
    private String message;
    private String url;
    private String picture;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getPicture() {
        return picture;
    }
}
