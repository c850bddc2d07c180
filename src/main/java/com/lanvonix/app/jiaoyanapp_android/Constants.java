/*
 * Holds app-wide keys, flags and URL roots shared across the app. The main tab fragments combine
 * jsUpdateEnable, isLocalAddress and the three root strings to choose which page bundle their web
 * view loads. The path and device-info fields are computed once, when this class is first loaded.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.os.Environment;

import com.lanvonix.app.jiaoyanapp_android.util.SystemUtil;

/**
 * 常量
 */

public final class Constants {
    public static final String VERSION = "1.0";

    /**
     * WebBrowser跳转BUNDLE_KEY值
     */
    public static final String WEBVIEW_ACTIVITY = "WEBVIEW_ACTIVITY";
    /**
     * Bundle key values that tell web-view screens apart when one is opened.
     */
    public static final String NAVWEBVIEW_ACTIVITY = "NAVWEBVIEW_ACTIVITY";
    public static final String COMMENT_WEBVIEW_ACTIVITY = "COMMENT_WEBVIEW_ACTIVITY";

    /**
     * 配置项Key值
     */
    public static final String SHARE_PREFERENCE_KEY = "SHARE_PREFERENCE_KEY";

    /**
     * Preference key used for global settings.
     */
    public static final String SHARE_PREFERENCE_GLOBAL = "SHARE_PREFERENCE_GLOBAL";

    /**
     * JiaoYanApplication stores the parsed jsbridge config list in YXGlobalSingleton under this
     * key.
     */
    public static final String JSBRIDGE_CONFIG_TABLE_KEY = "JSBRIDGE_CONFIG_TABLE_KEY";

    /**
     * 全局Http地址对象
     */
    public static final String APP_MODE_MGR = "AppModeMgr";
    /**
     * JS包是否启用在线更新
     */
    public static boolean jsUpdateEnable = true;
    /**
     * 相机拍照存储的绝对路径
     */
    public static final String CAMERA_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiaoyan/camera/";

    /**
     * JS包下载路径
     */
    public static final String JS_DOWN_PATH = JiaoYanApplication.getContext().getFilesDir() + "/jiaoyan/jsupgrade/";
    /**
     * webview 访问内部SDcard路径
     */
    public static final String LOCAL_SDCARD_ROOT = "file://" + JS_DOWN_PATH + "%s/dist/index.html#";

    /**
     * When true, pages fall back to the packaged asset root; when false, to HTTP_ASSERT_ROOT.
     */
    public static boolean isLocalAddress = true;
    /**
     * Ends in '#' so a route such as "/jugg/home" becomes the page's hash path.
     */
    public static final String LOCAL_ASSERT_ROOT = "file:///android_asset/dist/index.html#";

    /**
     * Used only when isLocalAddress is false.
     */
    public static final String HTTP_ASSERT_ROOT = "http://192.168.2.93:8080/#";

    public static String MAIN_ACTIVITY_NAME = "MainActivity";
    /**
     * Read once at class load and not refreshed afterwards.
     */
    public static final String WEBVIEW_DEVICE_INFO = SystemUtil.getDeviceInfo();
    //微信appid
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}
