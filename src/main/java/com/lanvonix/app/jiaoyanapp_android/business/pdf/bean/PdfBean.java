package com.lanvonix.app.jiaoyanapp_android.business.pdf.bean;

import com.lanvonix.app.jiaoyanapp_android.base.bean.BaseBean;

/**
 * A document for PDFViewActivity: where to read it and the name to show.
 */
public class PdfBean extends BaseBean {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
