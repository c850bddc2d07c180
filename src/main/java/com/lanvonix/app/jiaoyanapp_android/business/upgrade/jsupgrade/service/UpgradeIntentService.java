/*
 * Downloads and unpacks a new JavaScript bundle on the IntentService worker, then records its
 * hash. The intent carries an UpgradeBean. The code is fetched into <hash>.temp inside a folder
 * named by the hash, renamed to <hash>.zip once complete, and unzipped into the same folder. Only
 * after unzipping succeeds is the hash committed to SpManager, which makes WelComeActivity treat
 * that version as current.
 */
package com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.bean.UpgradeBean;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;
import com.lanvonix.app.jiaoyanapp_android.util.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

/**
 * Description：升级js的服务
 */

public class UpgradeIntentService extends IntentService {
    /**
     * This is the intent extra key under which the caller passes the Serializable UpgradeBean.
     */
    public static final String JS_UPGRADE_BEAN = "JsUpgradeBean";

    private static final String SERVICE_NAME = "JsUpgradeIntentService";

    /**
     * The bean is kept in a field because the download callbacks read its hash after
     * onHandleIntent has set it.
     */
    private UpgradeBean mUpgradeBean;

    public UpgradeIntentService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mUpgradeBean = (UpgradeBean) intent.getSerializableExtra(JS_UPGRADE_BEAN);
        File jsVersionDir = new File(Constants.JS_DOWN_PATH + mUpgradeBean.getHash());
        if (!jsVersionDir.exists()) {
            boolean mkdirs = jsVersionDir.mkdirs();
            if (!mkdirs) {
                Toast.makeText(this, "创建下载目录失败!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // For hash "abc", the download goes to abc.temp and becomes abc.zip, both inside the
        // folder named abc.
        final String downingTemp = mUpgradeBean.getHash() + ".temp";
        final String downingDes = mUpgradeBean.getHash() + ".zip";
        final String downpathPath = jsVersionDir.getAbsolutePath();
        if (!TextUtils.isEmpty(mUpgradeBean.getCodeUrl())) {
            OkHttpUtils
                    .get()
                    .url(mUpgradeBean.getCodeUrl())
                    .tag("tag")
                    .build()
                    .execute(new FileCallBack(downpathPath, downingTemp) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the partial .temp file is deleted, and the hash stays
                            // uncommitted, so a later launch sees a mismatch and starts the
                            // download again.
                            File backFile = new File(downpathPath + "/" + downingTemp);
                            if (backFile.exists()) {
                                backFile.delete();
                            }
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            File file = new File(downpathPath, downingTemp);
                            File newFile = new File(downpathPath, downingDes);
                            // 而标记为最终下载成功的文件
                            if (file.renameTo(newFile)) {

                                try {
                                    FileUtil.unzip(new File(downpathPath + "/" + downingDes), downpathPath + "/");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Returning here leaves the stored hash unchanged, so a failed
                                    // unzip is retried on a later launch.
                                    return;
                                }
                                //下载解压完进行版本号存储
                                SpManager.getInstance().commitJsVersionHash(mUpgradeBean.getHash());
                            }
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // Progress is only passed to the base callback.
                            super.inProgress(progress, total, id);
                        }
                    });
        }

    }
}
