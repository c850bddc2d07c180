/*
 * Tests the web bundle upgrade. On welcome the app fetches version.json from the upgrade URL and
 * compares its hash with the stored one. On a new hash it starts UpgradeIntentService with the
 * UpgradeBean, which downloads the zip, unzips it under JS_DOWN_PATH plus the hash and stores the
 * hash; the tabs then load from that folder. Each test points the mode's upgrade URL at its own
 * MockWebServer. The file also tests FileUtil.unzip on open files and on entries that leave the
 * target folder, and how YXRequestBase splits fields between query and body.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lanvonix.app.jiaoyanapp_android.business.main.activity.MainActivity;
import com.lanvonix.app.jiaoyanapp_android.business.start.welcome.activity.WelComeActivity;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.bean.UpgradeBean;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.net.UpgradeResponse;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.service.UpgradeIntentService;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;
import com.lanvonix.app.jiaoyanapp_android.util.FileUtil;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;
import com.lanvonix.lib.yx_basic_library.network.IYXHttpCallback;
import com.lanvonix.lib.yx_basic_library.network.YXRequestBase;
import com.lanvonix.lib.yx_basic_library.network.YXRequestParamType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestBase {
    /**
     * One server per test instance, started by pointTheAppAtTheServer and shut down by stopServer.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        JiaoYanAppMode appMode = new JiaoYanAppMode();
        // A minimal mode config whose current entry, index "0", has the server root as
        // js_upgrade_url. Storing it under APP_MODE_MGR sends the upgrade check to the mock
        // server.
        appMode.parseFile(new ByteArrayInputStream(("{\"currentIndex\":\"0\",\"data\":[{\"index\":\"0\",\"js_upgrade_url\":\""
                + server.url("/") + "\"}]}").getBytes("UTF-8")));
        YXGlobalSingleton.getInstance().set(Constants.APP_MODE_MGR, appMode);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    @Test
    public void aNewHashStartsTheDownloadServiceWithTheBean() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"hash\":\"h1\",\"codeUrl\":\"http://127.0.0.1/h1.zip\"}}"));
        Robolectric.buildActivity(WelComeActivity.class).setup();
        // The check asks for res/static/jugg/version.json with a t= query appended.
        assertTrue(server.takeRequest().getPath().startsWith("/res/static/jugg/version.json?t="));
        // Peeks rather than takes, so the intent stays queued for the getNextStartedService call
        // below.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeIntentService.class.getName(), service.getComponent().getClassName());
        UpgradeBean bean = (UpgradeBean) service.getSerializableExtra(UpgradeIntentService.JS_UPGRADE_BEAN);
        assertEquals("h1", bean.getHash());
        // The download URL also gets a t= query appended.
        assertTrue(bean.getCodeUrl().startsWith("http://127.0.0.1/h1.zip?t="));
    }

    @Test
    public void theStoredHashStartsNothingAndAServerErrorToasts() throws Exception {
        // Storing h1 first makes the same hash from the server count as up to date.
        SpManager.getInstance().commitJsVersionHash("h1");
        server.enqueue(new MockResponse().setBody("{\"data\":{\"hash\":\"h1\",\"codeUrl\":\"http://127.0.0.1/h1.zip\"}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        Robolectric.buildActivity(WelComeActivity.class).setup();
        server.takeRequest();
        // There is no completion signal to wait on, so the test waits half a second of real time
        // and then checks that nothing started and nothing was toasted.
        waitRealTime(500);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The second welcome gets the queued 500 and must show the upgrade-error toast, still
        // without starting the service.
        Robolectric.buildActivity(WelComeActivity.class).setup();
        waitUntil(() -> "升级接口错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceDownloadsAndUnzipsTheBundleThatTheTabsThenLoad() throws Exception {
        // Builds a one-entry zip holding dist/index.html.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(zip);
        zipOutputStream.putNextEntry(new ZipEntry("dist/index.html"));
        zipOutputStream.write("<h1>bundle</h1>".getBytes("UTF-8"));
        zipOutputStream.close();
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        startService("h2");
        // Polls the stored hash, and checks the unzipped files once it reads h2.
        waitUntil(() -> "h2".equals(SpManager.getInstance().getJsVersionHash("")));
        assertTrue(new File(Constants.JS_DOWN_PATH + "h2/dist/index.html").exists());
        // The download's temp file, named after the hash with .temp, is gone after the unzip.
        assertFalse(new File(Constants.JS_DOWN_PATH + "h2/h2.temp").exists());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = shownWebView(activity.findViewById(R.id.fl_content));
        assertEquals("file://" + Constants.JS_DOWN_PATH + "h2/dist/index.html#/jugg/home", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aBrokenDownloadLeavesNoTempFileAndNoHash() throws Exception {
        // 256 KiB of zeros, with the connection cut partway through the body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[256 * 1024]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        startService("h3");
        server.takeRequest();
        waitRealTime(1000);
        assertFalse(new File(Constants.JS_DOWN_PATH + "h3/h3.temp").exists());
        // No hash was stored, so the default "" comes back.
        assertEquals("", SpManager.getInstance().getJsVersionHash(""));
    }

    private void startService(String hash) {
        // Builds the bean from JSON pointing at /b.zip on the mock server.
        UpgradeBean bean = new Gson().fromJson("{\"hash\":\"" + hash + "\",\"codeUrl\":\"" + server.url("/b.zip") + "\"}", UpgradeBean.class);
        Intent intent = new Intent(app, UpgradeIntentService.class).putExtra(UpgradeIntentService.JS_UPGRADE_BEAN, bean);
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildIntentService(UpgradeIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void unzipClosesTheZipAndRefusesAnEntryThatLeavesItsFolder() throws Exception {
        File zip = zipOf(new File(app.getCacheDir(), "good.zip"), "a.txt");
        FileUtil.unzip(zip, app.getCacheDir() + "/out/");
        assertTrue(new File(app.getCacheDir(), "out/a.txt").exists());
        // /proc/self/fd lists this process's open descriptors, and none may resolve to the zip
        // after unzip returns.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(zip.getCanonicalPath(), fd.getCanonicalPath());
        }

        // "../evil.txt" would resolve to the cache folder, one level above out/.
        zip = zipOf(new File(app.getCacheDir(), "evil.zip"), "../evil.txt");
        try {
            FileUtil.unzip(zip, app.getCacheDir() + "/out/");
            fail();
        } catch (IOException expected) {
            // Besides throwing IOException, unzip must write nothing at that outside path.
            assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
        }
    }

    private static File zipOf(File zip, String entry) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zip));
        zipOutputStream.putNextEntry(new ZipEntry(entry));
        zipOutputStream.close();
        return zip;
    }

    /**
     * A request whose field query has no annotation and goes into the URL query, while form is
     * marked POST and goes into the body.
     */
    public static class FormRequest extends YXRequestBase {
        public String query = "q";
        @YXRequestParamType(YXRequestParamType.Type.POST)
        public String form = "f";
        private final String server;

        FormRequest(String server) {
            this.server = server;
        }

        @Override
        protected String urlServer() {
            return server;
        }

        @Override
        protected String urlPath() {
            return "api";
        }
    }

    @Test
    public void aRequestSendsPostFieldsInTheBodyAndFailsOnABodyThatDoesNotParse() throws Exception {
        final List<Object> results = new ArrayList<>();
        IYXHttpCallback<UpgradeResponse> callback = new IYXHttpCallback<UpgradeResponse>() {
            @Override
            public void onRequestCreated(Request request) {
            }

            @Override
            public void onSuccess(YXRequestBase requester, UpgradeResponse response) {
                results.add(response.getData().getHash());
            }

            @Override
            public void onFail(YXRequestBase requester, Error error) {
                results.add(error);
            }
        };
        // The first answer is valid JSON and the second does not parse.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"hash\":\"h4\"}}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        new FormRequest(server.url("/").toString()).startRequest(UpgradeResponse.class, callback);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // The path "api" sits under the server root with query=q appended.
        assertEquals("/api?query=q", request.getPath());
        assertEquals("form=f", request.getBody().readUtf8());
        // Callbacks arrive asynchronously, so the test waits for them.
        waitUntil(() -> results.size() == 1);
        assertEquals("h4", results.get(0));

        new FormRequest(server.url("/").toString()).startRequest(UpgradeResponse.class, callback);
        waitUntil(() -> results.size() == 2);
        // The "<html>" body fails to parse and reaches onFail as an Error.
        assertTrue(results.get(1) instanceof Error);
    }
}
