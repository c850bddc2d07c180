package com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.bean;

import com.lanvonix.app.jiaoyanapp_android.base.bean.BaseBean;

/**
 * The JS bundle that version.json names: its hash and the address of its zip.
 */
public class UpgradeBean extends BaseBean {
    private String hash;
    private String codeUrl;

    public String getHash() {
        return hash;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }
}
