/*
 * Mirrors the top level of the version reply; only the nested data object is kept, and getData
 * returns it.
 */
package com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.net;

import com.lanvonix.app.jiaoyanapp_android.base.bean.BaseBean;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.bean.UpgradeBean;

/**
 * version.json: {"data":{"hash":"…","codeUrl":"…"}}
 */
public class UpgradeResponse extends BaseBean {
    private UpgradeBean data;

    public UpgradeBean getData() {
        return data;
    }
}
