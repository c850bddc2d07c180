/*
 * Drives the fragment's page calls that share a page, open a PDF and play a video, and the share
 * SDK's answer screen. openAPage builds a fresh WebViewActivity on a local route before each test.
 * Network work goes to a MockWebServer and is awaited in real time with waitUntil, while toasts
 * and started intents are read from Robolectric shadows. Empty JSON passed to share, pdfshow or
 * videoPlayer must toast and start nothing.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvonix.app.jiaoyanapp_android.business.pdf.activity.PDFViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.video.VideoActivity_new;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.CommentWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.WebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;
import com.lanvonix.app.jiaoyanapp_android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareMediaTest extends AppTestBase {
    /**
     * Both fields are set again for each test by openAPage.
     */
    private WebViewActivity activity;
    private WebViewFragment fragment;

    @Before
    public void openAPage() {
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra(CommentWebViewActivity.URL, Constants.LOCAL_ASSERT_ROOT + "/jugg/page")).setup().get();
        fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void shareSendsTheWebPageToAChatOrToMoments() throws Exception {
        // A CopyOnWriteArrayList, because requests may be added off the test thread while
        // waitUntil reads the list.
        final List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<>();
        // A dynamic proxy stands in for IWXAPI; each sendReq call adds its request to sent.
        IWXAPI recordingApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((SendMessageToWX.Req) args[0]));
        // Replaces the application's private mWeiXinApi field with the recorder, so shares reach
        // the proxy.
        Field weiXinApi = JiaoYanApplication.class.getDeclaredField("mWeiXinApi");
        weiXinApi.setAccessible(true);
        weiXinApi.set(JiaoYanApplication.getInstance(), recordingApi);
        MockWebServer server = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 300 PNG is served once by the mock server as the thumbnail source.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));

        // share takes JSON with title, message, url and picture, and opens a popup offering a chat
        // or moments target.
        fragment.share("{\"title\":\"T\",\"message\":\"M\",\"url\":\"http://127.0.0.1/p\",\"picture\":\"" + server.url("/p.png") + "\"}");
        PopupWindow popupWindow = shadowOf(app).getLatestPopupWindow();
        popupWindow.getContentView().findViewById(R.id.ll_weixin_share).performClick();
        // The picture download and send happen in the background, so this waits for the request.
        waitUntil(() -> sent.size() == 1);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("T", req.message.title);
        assertEquals("M", req.message.description);
        assertEquals("http://127.0.0.1/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The downloaded picture becomes thumbnail bytes.
        assertNotNull(req.message.thumbData);
        server.shutdown();

        // Without picture or message, the moments target gets WXSceneTimeline and no thumbnail.
        fragment.share("{\"title\":\"T\",\"url\":\"http://127.0.0.1/p\"}");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wxcircle_share).performClick();
        waitUntil(() -> sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertNull(sent.get(1).message.thumbData);
    }

    @Test
    public void weChatsAnswerToasts() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel answer shows the cancel toast and finishes the entry screen.
        entry.onResp(resp);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void readerShowDownloadsTheDocumentUnderItsTitleAndToastsAFailedDownload() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two queued answers: the first screen gets a 404, and the second gets the 13-byte body
        // "%PDF-1.4 test" after a one-second delay.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("%PDF-1.4 test").setBodyDelay(1, TimeUnit.SECONDS));
        fragment.pdfshow("{\"url\":\"" + server.url("/d.pdf") + "\",\"title\":\"Doc\"}");
        // pdfshow only starts PDFViewActivity; the screen built from that intent fetches the URL.
        Intent intent = assertStarted(PDFViewActivity.class);
        PDFViewActivity pdf = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        assertEquals("Doc", ((TextView) pdf.findViewById(R.id.tv_title)).getText().toString());
        // The 404 ends in the download-failure toast.
        waitUntil(() -> "PDF下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // A second screen built from the same intent sends the second request.
        pdf = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        // Robolectric has no PDF renderer: the main looper, which would render the pages, stays paused from here.
        File file = new File(pdf.getCacheDir(), "document.pdf");
        // Polls the file length with plain sleeps rather than waitUntil, which would idle the main
        // looper.
        for (int i = 0; i < 200 && file.length() < 13; i++) {
            Thread.sleep(50);
        }
        // 13 is the byte length of "%PDF-1.4 test".
        assertEquals(13, file.length());
        server.shutdown();
    }

    @Test
    public void videoShowPlaysTheUrlUnderItsTitle() {
        fragment.videoPlayer("{\"url\":\"http://127.0.0.1/v.mp4\",\"title\":\"Video\"}");
        Intent intent = assertStarted(VideoActivity_new.class);
        VideoActivity_new video = Robolectric.buildActivity(VideoActivity_new.class, intent).setup().get();
        assertEquals("Video", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        ShadowVideoView videoView = shadowOf((VideoView) video.findViewById(R.id.video_view));
        assertEquals("http://127.0.0.1/v.mp4", videoView.getVideoURIString());
        // The video view is started at once.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void emptyJsonToastsForShareReaderAndVideo() {
        fragment.share("");
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
        fragment.pdfshow("");
        assertEquals("PDF内容为空", ShadowToast.getTextOfLatestToast());
        fragment.videoPlayer("");
        assertEquals("视频内容空", ShadowToast.getTextOfLatestToast());
        // None of the three empty calls starts an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
