package com.lanvonix.app.jiaoyanapp_android.config;

/**
 * One rule of the bridge config table: the route pattern and the screen that opens it.
 */
public class JsbrideConfigBean {
    private String config;
    private String targetVC;

    public String getConfig() {
        return config;
    }

    public String getTargetVC() {
        return targetVC;
    }
}
