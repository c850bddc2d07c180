/*
 * Reads package and device facts. Version code and version name come from the app's own
 * PackageInfo, which one private helper fetches and returns as null when the lookup fails; the
 * callers then fall back to 0 or an empty string. getDeviceInfo builds its JSON from the
 * application context, so it needs no caller context.
 */
package com.lanvonix.app.jiaoyanapp_android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanvonix.app.jiaoyanapp_android.JiaoYanApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {
    /**
     * The manifest's versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * The device and app as JSON, for the page's getEnv.
     */
    public static String getDeviceInfo() {
        PackageInfo packageInfo = getPackageInfo(JiaoYanApplication.getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "android");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("model", Build.MODEL);
            // The key is kept, with an empty value, when the package can't be read.
            jsonObject.put("appVersion", packageInfo == null ? "" : packageInfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The class name of the top activity of the task.
     */
    public static String getTopActivityName(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single running task and takes the first; since Android 5 the list holds only
        // the caller's own tasks, so this names an activity of this app.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
