/*
 * Tests the bridge between the app's WebView screens and the page. Most tests open a screen on a
 * local route, take the WebViewFragment held in R.id.fragment and call its page-facing methods
 * directly: refresh, getEnv, history_go, history_pushState and the comment_ calls. They then check
 * the shadow WebView, the started intents or the views. Other tests drive the WebViewClient and
 * WebChromeClient that the screen installs, covering link routing and the file chooser's album and
 * camera paths. One test calls RegularMatch against a hand-made route table. Messages sent to the
 * page show up in the WebView's last loaded URL.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvonix.app.jiaoyanapp_android.business.main.activity.MainActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.RegularMatch;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.CommentWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.NavWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.WebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.RegulatMatchResultBean;
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;
import com.lanvonix.app.jiaoyanapp_android.business.webview.message.OnKeyBackMessage;
import com.lanvonix.app.jiaoyanapp_android.config.JsbrideConfigBean;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppTestBase {
    /**
     * A route under the app's local asset root, used as the start URL of most tests.
     */
    private static final String PAGE = Constants.LOCAL_ASSERT_ROOT + "/jugg/page";

    /**
     * Passes the URL under the CommentWebViewActivity.URL key for every screen type, and setup
     * runs the activity through create, start, resume and visible.
     */
    private <T extends Activity> T open(Class<T> activity, String url) {
        return Robolectric.buildActivity(activity, new Intent(app, activity).putExtra(CommentWebViewActivity.URL, url)).setup().get();
    }

    private static WebViewFragment fragmentOf(Activity activity) {
        // Requires a support FragmentActivity whose WebViewFragment sits in R.id.fragment; any
        // other activity or fragment throws ClassCastException.
        return (WebViewFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void refreshReloadsThePageAndGetEnvDescribesTheDevice() throws Exception {
        WebViewActivity activity = open(WebViewActivity.class, PAGE);
        WebView webView = shownWebView(activity.getWindow().getDecorView());
        // The screen loads the URL from its intent unchanged.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        fragmentOf(activity).refresh();
        idle();
        // After the main looper runs, refresh must have called reload on the WebView exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // getEnv returns a JSON string; the test expects platform "android" and app version "1.0".
        JSONObject env = new JSONObject(fragmentOf(activity).getEnv());
        assertEquals("android", env.getString("platform"));
        assertEquals("1.0", env.getString("appVersion"));
    }

    @Test
    public void historyGoBackFinishesAWebViewScreenButNotWhileMainIsOnTop() {
        WebViewActivity activity = open(WebViewActivity.class, PAGE);
        // While MainActivity is reported as the top activity, a step back must leave this screen
        // open.
        topActivity(MainActivity.class);
        fragmentOf(activity).history_go(-1);
        assertFalse(activity.isFinishing());
        topActivity(WebViewActivity.class);
        // A forward step does not finish the screen, even with the WebView screen on top.
        fragmentOf(activity).history_go(1);
        assertFalse(activity.isFinishing());
        fragmentOf(activity).history_go(-1);
        assertTrue(activity.isFinishing());
    }

    private void topActivity(Class<?> activity) {
        // Fakes the running task list so ActivityManager reports the given activity as the top
        // one; the history_go results above depend on it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void anHttpLinkOpensNavWebViewWhoseBackButtonCloses() {
        WebViewActivity activity = open(WebViewActivity.class, PAGE);
        WebView webView = shownWebView(activity.getWindow().getDecorView());
        // An http link must be handled by the app, which returns true instead of loading it in
        // place, and it must start NavWebViewActivity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/out"));
        Intent intent = assertStarted(NavWebViewActivity.class);
        // Builds the new screen from the started intent itself, so it loads the URL that was
        // handed on.
        NavWebViewActivity nav = Robolectric.buildActivity(NavWebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/out", shadowOf(shownWebView(nav.getWindow().getDecorView())).getLastLoadedUrl());
        // The back button finishes the navigation screen.
        nav.findViewById(R.id.tv_back).performClick();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void pushStateOpensTheScreenThatTheTableNames() {
        WebViewFragment fragment = fragmentOf(open(WebViewActivity.class, PAGE));
        fragment.history_pushState("{}", "", "file:///android_asset/dist/index.html#/jugg/comment/12");
        idle();
        assertEquals(Constants.LOCAL_ASSERT_ROOT + "/jugg/comment/12",
                assertStarted(CommentWebViewActivity.class).getStringExtra(CommentWebViewActivity.URL));
        // A bare hash route that no rule names falls back to WebViewActivity, with the same
        // re-rooting.
        fragment.history_pushState("{}", "", "#/jugg/unknown");
        idle();
        assertEquals(Constants.LOCAL_ASSERT_ROOT + "/jugg/unknown",
                assertStarted(WebViewActivity.class).getStringExtra(CommentWebViewActivity.URL));
    }

    @Test
    public void regularMatchCapturesPlaceholdersAndMatchesPlainRulesExactly() {
        // Three rules: a placeholder in the middle of the path, a plain path, and a placeholder
        // rule with no targetVC.
        ArrayList<JsbrideConfigBean> table = new Gson().fromJson("[{\"config\":\"/a/{id}/b\",\"targetVC\":\"WEBVIEW_ACTIVITY\"},"
                + "{\"config\":\"/plain\",\"targetVC\":\"COMMENT_WEBVIEW_ACTIVITY\"},{\"config\":\"/c/{id}\"}]", new TypeToken<ArrayList<JsbrideConfigBean>>() {
        }.getType());
        // Stores the table under the key the matcher is expected to read, before the matcher is
        // created.
        YXGlobalSingleton.getInstance().set(Constants.JSBRIDGE_CONFIG_TABLE_KEY, table);
        RegularMatch regularMatch = new RegularMatch();

        // "/a/7/b" against "/a/{id}/b": keys hold the placeholder with its braces, and values hold
        // the matched segment "7".
        RegulatMatchResultBean result = regularMatch.uriMathchByConfigTable("/a/7/b");
        assertTrue(result.getMatchOk());
        assertEquals(Arrays.asList("{id}"), result.getKeys());
        assertEquals(Arrays.asList("7"), result.getValues());
        assertEquals("WEBVIEW_ACTIVITY", result.getJsbrideConfigBean().getTargetVC());
        // The rule without a targetVC still matches and captures "9".
        assertEquals(Arrays.asList("9"), regularMatch.uriMathchByConfigTable("/c/9").getValues());

        assertEquals("COMMENT_WEBVIEW_ACTIVITY", regularMatch.uriMathchByConfigTable("/plain").getJsbrideConfigBean().getTargetVC());
        // Plain rules match only the whole path. "/plain/more" fails, has no bean and keeps the
        // path as its target URI.
        result = regularMatch.uriMathchByConfigTable("/plain/more");
        assertFalse(result.getMatchOk());
        assertNull(result.getJsbrideConfigBean());
        assertEquals("/plain/more", result.getTargUri());
    }

    @Test
    public void theCommentBoxTalksToThePage() {
        CommentWebViewActivity activity = open(CommentWebViewActivity.class, PAGE);
        WebViewFragment fragment = fragmentOf(activity);
        EditText et_comment = activity.findViewById(R.id.et_comment);
        TextView tv_send = activity.findViewById(R.id.tv_send);
        // The send button starts disabled while the box is empty.
        assertFalse(tv_send.isEnabled());

        et_comment.setText("hi");
        // Typing enables the button and colours it color_4A90E2, and getCommentContent reads the
        // box's text.
        assertTrue(tv_send.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.color_4A90E2), tv_send.getCurrentTextColor());
        assertEquals("hi", fragment.getCommentContent());

        // comment_input takes a JSON string literal, so "\"hello\"" fills the box with hello
        // without quotes and gives it focus.
        fragment.comment_input("\"hello\"");
        idle();
        assertEquals("hello", et_comment.getText().toString());
        assertTrue(et_comment.hasFocus());

        tv_send.performClick();
        WebView webView = shownWebView(activity.getWindow().getDecorView());
        // Send posts a 'comment:click' message to the page through a loaded URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("'comment:click'"));

        // comment_clear empties the box, which disables the button and sets it back to
        // color_999999.
        fragment.comment_clear();
        idle();
        assertEquals("", et_comment.getText().toString());
        assertFalse(tv_send.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.color_999999), tv_send.getCurrentTextColor());

        // The keyboard takes the lower half of the window, then closes.
        View content = activity.findViewById(android.R.id.content);
        // The blur message is only expected on the layout pass after the height is restored, not
        // on the one where the keyboard takes space.
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(frame.height() / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("'comment:blur'"));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(frame.height());
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("'comment:blur'"));
    }

    @Test
    public void theFileChooserHandsThePickedPictureOrNullToThePage() {
        WebViewActivity activity = open(WebViewActivity.class, PAGE);
        WebView webView = shownWebView(activity.getWindow().getDecorView());
        final List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = recordInto(received);

        // Null FileChooserParams are passed; the chrome client is expected to show the
        // picture-choice popup.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        PopupWindow popupWindow = shadowOf(app).getLatestPopupWindow();
        // Picking the album closes the popup and starts a chooser that wraps an ACTION_GET_CONTENT
        // intent, read back through EXTRA_INTENT.
        popupWindow.getContentView().findViewById(R.id.tv_ablum).performClick();
        assertFalse(popupWindow.isShowing());
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) album.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        // A RESULT_OK with data reaches the callback as a one-element Uri array.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, received.get(0));

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // Cancel answers the callback with null.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancle).performClick();
        assertNull(received.get(1));
        // A back event afterwards adds no second answer, so the list stays at two.
        EventBus.getDefault().post(new OnKeyBackMessage());
        assertEquals(2, received.size());
    }

    @Test
    public void theCameraAsksForPermissionsThenHandsItsPhotoToThePage() throws Exception {
        WebViewActivity activity = open(WebViewActivity.class, PAGE);
        WebChromeClient chromeClient = shadowOf(shownWebView(activity.getWindow().getDecorView())).getWebChromeClient();
        // The single-Uri openFileChooser overload is looked up by reflection on the client's own
        // class and called with a callback for a single Uri.
        Method openFileChooser = chromeClient.getClass().getMethod("openFileChooser", ValueCallback.class);
        openFileChooser.setAccessible(true);
        final List<Uri> received = new ArrayList<>();
        ValueCallback<Uri> callback = recordInto(received);
        openFileChooser.invoke(chromeClient, callback);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        // Choosing the camera first requests runtime permissions, with the camera permission
        // first.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, permissions[0]);
        // Storage is denied: the page gets null once, and a later back answers nothing more.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The grant result comes back as the platform's permission-request activity result, with
        // names and results extras; the second permission is denied.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertNull(received.get(0));
        EventBus.getDefault().post(new OnKeyBackMessage());
        assertEquals(1, received.size());

        // With both permissions granted in advance, the camera choice goes straight to
        // ACTION_IMAGE_CAPTURE.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openFileChooser.invoke(chromeClient, callback);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a URI under the authority formed by the package name plus
        // ".provider".
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // A RESULT_OK without data still answers the page with the prepared output URI.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(output, received.get(1));
    }
}
