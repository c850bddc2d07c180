/*
 * Describes the request for the JavaScript version manifest: the fixed path
 * res/static/jugg/version.json on the JS upgrade host of the current app mode. The t field carries
 * the timestamp set by the caller.
 */
package com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.net;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.JiaoYanAppMode;
import com.lanvonix.app.jiaoyanapp_android.base.net.BaseRequest;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;

/**
 * 更新js 请求
 */

public class UpgradeRequest extends BaseRequest {
    public String t;

    @Override
    protected String urlPath() {
        return "res/static/jugg/version.json";
    }

    @Override
    protected String urlServer() {
        // The host comes from the JiaoYanAppMode registered in YXGlobalSingleton under
        // APP_MODE_MGR.
        JiaoYanAppMode jiaoYanAppMode = YXGlobalSingleton.getInstance().get(Constants.APP_MODE_MGR);
        return jiaoYanAppMode.js_upgrade_url();
    }
}
