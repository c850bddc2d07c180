/*
 * Covers the start-up path. Application start loads the route table and the mode config from
 * assets. WelComeActivity hands off after a timer to the guide or to the main screen, depending on
 * the stored version. The tests also cover SplashActivity's last page and MainActivity's four
 * tabs, and back handling while the picture chooser is open.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lanvonix.app.jiaoyanapp_android.business.main.activity.MainActivity;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.activity.SplashActivity;
import com.lanvonix.app.jiaoyanapp_android.business.start.welcome.activity.WelComeActivity;
import com.lanvonix.app.jiaoyanapp_android.config.JsbrideConfigBean;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;
import com.lanvonix.app.jiaoyanapp_android.util.FileUtil;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void startUpLoadsBothConfigAssets() {
        // Application start is expected to have parsed both assets into YXGlobalSingleton under
        // these keys before the test runs.
        ArrayList<JsbrideConfigBean> table = YXGlobalSingleton.getInstance().get(Constants.JSBRIDGE_CONFIG_TABLE_KEY);
        assertEquals("/jugg/comment/{id}", table.get(0).getConfig());
        assertEquals("COMMENT_WEBVIEW_ACTIVITY", table.get(0).getTargetVC());
        JiaoYanAppMode appMode = YXGlobalSingleton.getInstance().get(Constants.APP_MODE_MGR);
        // js_upgrade_url comes from the mode config's current entry.
        assertEquals("http://127.0.0.1:8080/", appMode.js_upgrade_url());
        assertNotNull(JiaoYanApplication.getInstance().getWeiXinApi());
    }

    @Test
    public void welcomeOpensTheGuideOnFirstRunAndMainOnceTheVersionIsStored() throws Exception {
        // The download folder can't be listed, and the start goes on.
        File folder = new File(Constants.JS_DOWN_PATH);
        // A plain file is put where the download folder should be, so listing it fails; the
        // welcome screen must still move on.
        FileUtil.deleteFile(folder);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        welcome();
        // Removes the file so later tests get a usable folder.
        assertTrue(folder.delete());
        assertStarted(SplashActivity.class);
        // The first run stores version id 1, read here with a default of 0, and opens the guide;
        // the second run finds it and opens MainActivity.
        assertEquals(1, SpManager.getInstance().getVersionId(0));
        welcome();
        assertStarted(MainActivity.class);
    }

    private void welcome() {
        Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // The hand-off waits 3000 ms: the screen is still open at 2900 ms and finishing after 100
        // ms more.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGuidesLastPageOpensMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_page);
        // The guide has four pages, and the enter button is clicked on the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        // Passing false switches pages without animation.
        pager.setCurrentItem(3, false);
        idle();
        activity.findViewById(R.id.btn_enter).performClick();
        assertStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabLoadsItsRouteFromTheAssetRoot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.rg_tab);
        String[] routes = {"/jugg/home", "/jugg/courses", "/jugg/recommends", "/jugg/userInfo"};
        // Walks the tabs from last to first. Each click must leave that tab's WebView shown in
        // fl_content, loading LOCAL_ASSERT_ROOT plus its route.
        for (int i = routes.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            WebView webView = shownWebView(activity.findViewById(R.id.fl_content));
            assertEquals(Constants.LOCAL_ASSERT_ROOT + routes[i], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void backWhileMinesPictureChoiceShowsClosesItAndStays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_mine).performClick();
        WebView webView = shownWebView(activity.findViewById(R.id.fl_content));
        final List<Uri[]> received = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, recordInto(received), null);
        PopupWindow popupWindow = shadowOf(app).getLatestPopupWindow();
        assertTrue(popupWindow.isShowing());

        // Back is consumed and returns true while the popup shows. It closes the popup, answers
        // the file callback with null once and keeps the activity open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertFalse(popupWindow.isShowing());
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }
}
