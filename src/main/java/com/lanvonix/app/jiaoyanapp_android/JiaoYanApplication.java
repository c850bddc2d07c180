/*
 * Starts the app. In onCreate it records itself as the static instance, loads the jsbridge config
 * list and the app mode config from bundled files into YXGlobalSingleton, and registers with the
 * WeChat SDK. Other code reaches these through getInstance, getContext, getWeiXinApi and the
 * singleton keys in Constants.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanvonix.app.jiaoyanapp_android.config.JsbrideConfigListBean;
import com.lanvonix.app.jiaoyanapp_android.util.FileUtil;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;

import org.litepal.LitePalApplication;

public class JiaoYanApplication extends LitePalApplication {
    /**
     * Set in onCreate; null before that.
     */
    private static JiaoYanApplication instance;

    public static JiaoYanApplication getInstance() {
        return instance;
    }

    private IWXAPI mWeiXinApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext dereferences this field, so it is set before any init step that might need a
        // context.
        instance = this;
        initJsbridgeConfigTable();
        //初始化微信
        initWeiXin();
        initUrlServer();
    }

    private void initWeiXin() {
        mWeiXinApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
        mWeiXinApi.registerApp(Constants.WEIXIN_APP_ID);
    }

    private void initJsbridgeConfigTable() {
        String jsonContent = FileUtil.readFileContent(this, "appconfig/jsbridge_config_table.json");
        Gson gson = new Gson();
        JsbrideConfigListBean jsbrideConfigListBean = gson.fromJson(jsonContent, JsbrideConfigListBean.class);
        // Only the list is stored, not the wrapper bean, so readers of this key get the list
        // directly.
        YXGlobalSingleton.getInstance().set(Constants.JSBRIDGE_CONFIG_TABLE_KEY, jsbrideConfigListBean.getList());
    }

    /**
     * 加载url域名，解析json
     */
    private void initUrlServer() {
        JiaoYanAppMode modeUtil = new JiaoYanAppMode();
        // The parsed config backs accessors such as js_upgrade_url; the filled instance is shared
        // under APP_MODE_MGR.
        modeUtil.parseFile(this, "appconfig/jiaoyan_app_config.json");
        YXGlobalSingleton.getInstance().set(Constants.APP_MODE_MGR, modeUtil);
    }

    /**
     * @return App上下文
     */
    public static Context getContext() {
        // Precondition: onCreate has already run, otherwise instance is null.
        return instance.getApplicationContext();
    }

    public IWXAPI getWeiXinApi() {
        return mWeiXinApi;
    }

}
