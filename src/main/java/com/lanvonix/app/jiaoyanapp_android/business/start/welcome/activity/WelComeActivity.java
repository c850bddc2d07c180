/*
 * Runs the welcome screen, which waits three seconds and then opens either the first-run guide or
 * the main screen. Meanwhile it may start a download of new JavaScript resources. onCreate posts a
 * delayed JUMP_APP message and calls checkJsUpgrade. checkJsUpgrade first prunes old version
 * folders, then asks the server for the current hash. If that hash differs from the one stored in
 * SpManager, it starts UpgradeIntentService. jumpApp compares the installed version code with the
 * stored one, and onDestroy cancels the pending jump.
 */
package com.lanvonix.app.jiaoyanapp_android.business.start.welcome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.business.main.activity.MainActivity;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.activity.SplashActivity;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.bean.UpgradeBean;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.net.UpgradeRequest;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.net.UpgradeResponse;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.service.UpgradeIntentService;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;
import com.lanvonix.app.jiaoyanapp_android.util.FileUtil;
import com.lanvonix.app.jiaoyanapp_android.util.SystemUtil;
import com.lanvonix.lib.yx_basic_library.network.IYXHttpCallback;
import com.lanvonix.lib.yx_basic_library.network.YXRequestBase;

import java.io.File;

import okhttp3.Request;

public class WelComeActivity extends AppCompatActivity {
    private static final int JUMP_APP = 1000;
    /**
     * The value is in milliseconds, so the jump fires 3 s after onCreate.
     */
    private static final int DELAY_SECONDS = 3000;
    private static final int REQUEST_WRITE_SDCARD = 4000;

    /**
     * The Handler is built on the creating thread's looper, so jumpApp runs on the UI thread when
     * JUMP_APP arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_APP:
                    jumpApp();
                    break;
            }
        }
    };


    //欢迎页（启动页）
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_welcome_activity);
        mHandler.sendEmptyMessageDelayed(JUMP_APP, DELAY_SECONDS);
        checkJsUpgrade();
    }

    private void jumpApp() {
        //拿版本号，如果版本号之前没有，或者小于当前版本跳转到新手引导页，并且存储当前版本号
        int version = SystemUtil.getVersionCode(this);
        // The stored version defaults to 0, so a first install always takes this branch. For
        // example, if the stored version is 5 and the current version is 6, it stores 6 and shows
        // the guide. If both are 6, it opens MainActivity.
        if (version> SpManager.getInstance().getVersionId(0)) {
            SpManager.getInstance().commitVersionId(version);
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // finish() removes the welcome screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops jumpApp from launching another screen after this
        // activity is gone, such as when the user leaves within the 3 s.
        mHandler.removeMessages(JUMP_APP);
    }

    private void checkJsUpgrade(){
        File jsPath = new File(Constants.JS_DOWN_PATH);
        // The download root has to exist before removeHistroyJsVersion lists it and before the
        // service creates a version folder inside it.
        if (!jsPath.exists()) {
            jsPath.mkdirs();
        }
        if (Constants.jsUpdateEnable) {
            removeHistroyJsVersion();
            UpgradeRequest upgradeRequest = new UpgradeRequest();
            //t取系统当前时间
            upgradeRequest.t = String.valueOf(System.currentTimeMillis());
            upgradeRequest.startRequest(UpgradeResponse.class, new IYXHttpCallback<UpgradeResponse>() {
                @Override
                public void onSuccess(YXRequestBase request, UpgradeResponse ret) {
                    UpgradeBean upgradeBean = ret.getData();
                    // The check goes ahead only when the server gives both a hash and a code URL.
                    if (!TextUtils.isEmpty(upgradeBean.getHash()) && !TextUtils.isEmpty(upgradeBean.getCodeUrl())) {
                        String versionHash = SpManager.getInstance().getJsVersionHash("");
                        upgradeBean.setCodeUrl(upgradeBean.getCodeUrl()+"?t="+System.currentTimeMillis());
                        // The stored hash defaults to "", so on first run any non-empty server
                        // hash starts a download. A matching hash means that version is already
                        // unpacked, and nothing is started.
                        if (!versionHash.equals(upgradeBean.getHash())) {
                            //开启服务，下载文件
                            Intent intent = new Intent(WelComeActivity.this, UpgradeIntentService.class);
                            intent.putExtra(UpgradeIntentService.JS_UPGRADE_BEAN, upgradeBean);
                            startService(intent);
                        }
                    }
                }

                @Override
                public void onFail(YXRequestBase request, Error error) {
                    Toast.makeText(WelComeActivity.this, "升级接口错误！", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRequestCreated(Request request) {

                }


            });
        }
    }

    /**
     * Each version is unpacked into a folder named by its hash. This deletes every entry in the
     * download root whose name differs from the stored hash, keeping only the last committed
     * version. When no hash is stored yet, nothing is deleted.
     */
    private void removeHistroyJsVersion(){
        File jsPath = new File(Constants.JS_DOWN_PATH);
        File[] files = jsPath.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if(!"".equals(SpManager.getInstance().getJsVersionHash(""))) {
                if (!file.getName().equals(SpManager.getInstance().getJsVersionHash(""))) {
                    file.delete();
                    FileUtil.deleteFile(file);
                }
            }
        }
    }

}
