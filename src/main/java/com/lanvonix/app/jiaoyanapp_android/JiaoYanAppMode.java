/*
 * Adds a typed getter over the parsed app mode config, reading the js_upgrade_url string through
 * the base class's key lookup.
 */
package com.lanvonix.app.jiaoyanapp_android;

import com.lanvonix.lib.yx_basic_library.util.YXAppModeUtil;

/**
 * 本app的模式配置
 */
public class JiaoYanAppMode extends YXAppModeUtil {
    /**
     * JS包下载地址
     *
     */
    public String js_upgrade_url() {
        return stringValueForKey("js_upgrade_url");
    }

}
