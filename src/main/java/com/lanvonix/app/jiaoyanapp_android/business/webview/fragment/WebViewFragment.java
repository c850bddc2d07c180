/*
 * Hosts a WebView in a fragment and connects it both ways with the page's JavaScript. The fragment
 * registers itself as the script object "yx". After each page load it injects listeners that
 * forward page events (comment input and clear, share, video, refresh, PDF reader) to its
 * @JavascriptInterface methods. Native code fires comment events back into the page through
 * loadUrl. A file-upload request from the page is held in one of two callbacks, routed through a
 * picker popup to the camera or gallery, and then answered in onActivityResult, or with null on
 * cancel, permission denial or a back-key message.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.JiaoYanApplication;
import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragment;
import com.lanvonix.app.jiaoyanapp_android.business.pdf.activity.PDFViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.pdf.bean.PdfBean;
import com.lanvonix.app.jiaoyanapp_android.business.video.VideoActivity_new;
import com.lanvonix.app.jiaoyanapp_android.business.webview.JsBridgeAgreementHandle;
import com.lanvonix.app.jiaoyanapp_android.business.webview.RegularMatch;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.CommentWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.NavWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.PdfContentBean;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.RegulatMatchResultBean;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.ShareContentBean;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.VideoPlayerBean;
import com.lanvonix.app.jiaoyanapp_android.business.webview.message.OnKeyBackMessage;
import com.lanvonix.app.jiaoyanapp_android.business.webview.message.ReloadMessage;
import com.lanvonix.app.jiaoyanapp_android.customview.popwindow.ChoicePicturePopWindow;
import com.lanvonix.app.jiaoyanapp_android.customview.popwindow.SharePopWindow;
import com.lanvonix.app.jiaoyanapp_android.customview.view.WebView;
import com.lanvonix.app.jiaoyanapp_android.util.ChooseImageUtil;
import com.lanvonix.app.jiaoyanapp_android.util.SystemUtil;
import com.lanvonix.app.jiaoyanapp_android.util.WeiXinShareUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseFragment {
    private static final String HTTP = "http";
    private static final String FILE = "file";
    /**
     * The injected listener scripts below hard-code "yx", so this name and those scripts must
     * change together.
     */
    private static final String JAVASCRIPT_OBJECT_NAME = "yx";
    private WebView webview;
    private Activity mActivity;
    /**
     * The three request codes tell onActivityResult which picker produced a result, and whether it
     * came from the camera or the gallery.
     */
    public final static int FILECHOOSER_RESULTCODE = 1000;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2000;
    public final static int CAMERA_RESULTCODE = 3000;
    /**
     * Single-Uri callback from the older openFileChooser overloads; it is set to null once it has
     * been answered, so it is not answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;// 表面上传图片的标识
    /**
     * Multi-Uri callback from onShowFileChooser; it follows the same answer-once-then-null rule as
     * the single-Uri callback.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int CAMERA_PERMISSIONS_REQUEST_CODE = 4000;
    /**
     * Output location handed to the camera in showCamera; the camera path uses it as the result
     * because the file is written there.
     */
    private Uri mImageUri;
    /**
     * Created lazily in takePhoto and reused for every later upload request.
     */
    private ChoicePicturePopWindow mChoicePicturePopWindow;//获取图片的弹窗

    private WebViewListener mWebViewListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; loadUrl
     * posts to it when called off the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Read by the page through getCommentContent and written by the host through
     * setCommentContent.
     */
    private String mCommentContent = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.webview_fragment, container, false);
        // initView must run before initData because initData uses the webview field that initView
        // assigns.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mActivity = getActivity();
        webview = rootView.findViewById(R.id.webview);
        // Paired with the unregister in onDestroy; while registered, the fragment receives
        // ReloadMessage and OnKeyBackMessage on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        // Exposes this fragment to page scripts, which makes every @JavascriptInterface method
        // below reachable from JavaScript.
        webview.addJavascriptInterface(this, JAVASCRIPT_OBJECT_NAME);
        webview.setWebChromeClient(new WebChromeClient() {
            // These three openFileChooser overloads are not part of the public WebChromeClient
            // API, so they carry no @Override; each stores the single-Uri callback and opens the
            // picker in legacy mode.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                //选择图片
                takePhoto(false);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                //选择图片
                takePhoto(false);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                //选择图片
                takePhoto(false);
            }

            @Override
            public boolean onShowFileChooser(
                    android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true means this code owns the callback and must call onReceiveValue on
                // it later; onActivityResultAboveL, OnCancle and setNullUriToWebView do that.
                mUploadMessageForAndroid5 = filePathCallback;
                //选择图片
                takePhoto(true);
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);

                // Each newly loaded page starts with a fresh window, so the event listeners are
                // injected again after every page finishes.
                subscribeEventListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // indexOf == 0 is a prefix test, so both http and https URLs open in a new
                // NavWebViewActivity. Because the method returns true for every URL, this WebView
                // never navigates away on its own.
                if (url.indexOf(HTTP) == 0) {
                    Intent intent = new Intent(getActivity(), NavWebViewActivity.class);
                    intent.putExtra(CommentWebViewActivity.URL, url);
                    startActivity(intent);
                }

                return true;

            }
        });
    }

    public boolean isVisiablePopWindow(){
        return mChoicePicturePopWindow != null && mChoicePicturePopWindow.isShowing();
    }

    /**
     * Opens the camera only when both camera and storage permissions are already granted;
     * otherwise it requests both, and onRequestPermissionsResult calls back into this method if
     * they are granted.
     */
    public void showCamera(){
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // The file name is fixed, so each capture overwrites the previous one.
            File tempFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageUri = FileProvider.getUriForFile(JiaoYanApplication.getContext(),
                        JiaoYanApplication.getContext().getApplicationContext().getPackageName() + ".provider",
                        tempFile);

            } else {
                mImageUri = Uri.fromFile(tempFile);
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(openCameraIntent,CAMERA_RESULTCODE);
        }else{
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Answers whichever upload callback is pending with null so the page is not left waiting, then
     * clears it so a later result is not delivered to a callback that was already answered.
     */
    private void setNullUriToWebView(){
        if(mUploadMessageForAndroid5 != null){
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
        if(mUploadMessage != null){
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if(mChoicePicturePopWindow != null){
            mChoicePicturePopWindow.dismiss();
        }
    }
    /**
     * The flag picks both the intent builder and the request code, which later routes the result
     * to the matching callback.
     */
    public void showAblum(boolean isMoreAndroid5){
        if(isMoreAndroid5){
            startActivityForResult(ChooseImageUtil.createDefaultOpenableIntentForAndroid5(),
                    FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        }else {
            startActivityForResult(ChooseImageUtil.createDefaultOpenableIntent(),
                    FILECHOOSER_RESULTCODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == CAMERA_PERMISSIONS_REQUEST_CODE){
            // Both entries are checked in the order of the request array (camera, then storage);
            // an empty array from a cancelled dialog falls into the denied branch.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) { // Permission was added.
                showCamera();
            } else {
                // Permission was denied.

                setNullUriToWebView();
                if(mChoicePicturePopWindow != null){
                    mChoicePicturePopWindow.dismiss();
                }
            }
        }
    }

    /**
     * The listener is replaced on every call, so the captured isMoreAndroid5 always matches the
     * request that is pending now.
     */
    public void takePhoto(final boolean isMoreAndroid5){
        if(mChoicePicturePopWindow == null){
            mChoicePicturePopWindow = new ChoicePicturePopWindow(getActivity());
        }

        mChoicePicturePopWindow.setmOnClickListener(new ChoicePicturePopWindow.OnClickListener() {
            @Override
            public void OnClickCamera() {
                showCamera();
                mChoicePicturePopWindow.dismiss();

            }

            @Override
            public void OnClickAblum() {
                showAblum(isMoreAndroid5);
                mChoicePicturePopWindow.dismiss();
            }

            @Override
            public void OnCancle() {
                // Cancelling answers the callback with null, which tells the page no file was
                // chosen.
                if(isMoreAndroid5){
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }else{
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mChoicePicturePopWindow.dismiss();
            }
        });
        mChoicePicturePopWindow.show(mActivity.getWindow().getDecorView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CAMERA_RESULTCODE
                || requestCode == FILECHOOSER_RESULTCODE
                || requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
            // With no callback pending, for example one already cleared by a back-key message, the
            // result is ignored.
            if(mUploadMessage == null && mUploadMessageForAndroid5 == null)
                return;
            Uri uri = null;
            // Worked cases: a gallery pick with RESULT_OK gives data.getData(); a camera result
            // with RESULT_OK replaces it with mImageUri; any cancelled result leaves uri null.
            if(data != null && resultCode == Activity.RESULT_OK){
                uri = data.getData();
            }
            if(requestCode == CAMERA_RESULTCODE && resultCode == Activity.RESULT_OK){
                uri = mImageUri;
            }
            // The Lollipop callback takes priority and works out its own result from the raw
            // intent, so the uri computed above is used only for the single-Uri callback.
            if(mUploadMessageForAndroid5 != null){
                onActivityResultAboveL(requestCode,resultCode,data);
            }else if(mUploadMessage != null){
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{mImageUri};
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if(results != null){
            mUploadMessageForAndroid5.onReceiveValue(results);
            mUploadMessageForAndroid5 = null;
        }else{
            results =  new Uri[0];
            mUploadMessageForAndroid5.onReceiveValue(results);
            mUploadMessageForAndroid5 = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReloadMessage reloadMessage) {
        webview.reload();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnKeyBackMessage onKeyBackMessage){
        setNullUriToWebView();
        if(mChoicePicturePopWindow != null){
            mChoicePicturePopWindow.dismiss();
        }
    }

    /**
     * Entry point for every native-to-page script. A null url or a missing webview is ignored. On
     * the main thread the url loads at once; otherwise it is posted, and the webview and url are
     * checked again when the post runs. Exceptions are only printed.
     */
    public void loadUrl(final String url) {
        synchronized (this) {
            if (webview != null && url != null) {
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        webview.loadUrl(url);
                    } else {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (webview != null && !TextUtils.isEmpty(url)) {
                                        try {
                                            webview.loadUrl(url);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

    }

    /**
     * The focus event carries an empty detail string.
     */
    public void dispatchCommentFocusEventByNative() {
        loadUrl("javascript:window.dispatchEvent(new CustomEvent('comment:focus',{detail:''}))");
    }
    public void dispatchCommentClickEventByNative() {
        // The detail is evaluated inside the page by calling back into yx.getCommentContent, so
        // the page receives whatever setCommentContent last stored.
        loadUrl("javascript:window.dispatchEvent(new CustomEvent('comment:click',{detail:yx.getCommentContent()}))");
    }

    public void dispatchCommentBlurEventByNative() {
        loadUrl("javascript:window.dispatchEvent(new CustomEvent('comment:blur',{detail:yx.getCommentContent()}))");
    }

    /**
     * Maps page events to bridge methods; each detail object is serialized with JSON.stringify, so
     * the Java side receives a String that Gson parses.
     */
    private void subscribeEventListener() {
        loadUrl("javascript:window.addEventListener('comment:input',function(json){yx.comment_input(JSON.stringify(json.detail))});");
        loadUrl("javascript:window.addEventListener('comment:clear',function(){yx.comment_clear()});");
        loadUrl("javascript:window.addEventListener('page:share',function(json){yx.share(JSON.stringify(json.detail))});");
        loadUrl("javascript:window.addEventListener('video:show',function(json){yx.videoPlayer(JSON.stringify(json.detail))});");
        loadUrl("javascript:window.addEventListener('page:refresh',function(){yx.refresh()});");
        loadUrl("javascript:window.addEventListener('reader:show',function(json){yx.pdfshow(JSON.stringify(json.detail))});");
    }

    @JavascriptInterface
    public void refresh() {
        // The reload goes through EventBus rather than calling webview.reload() directly, so it
        // reaches every subscribed fragment.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ReloadMessage());
            }
        });


    }

    /**
     * 评论内容输入
     *
     * @param json
     */
    @JavascriptInterface
    public void comment_input(final String json) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a listener set through setWebViewListener, the input is dropped.
                if (mWebViewListener != null){
                    mWebViewListener.comment_input(json);
                }
            }
        });
    }

    /**
     * 清除评论文案
     */
    @JavascriptInterface
    public void comment_clear() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like comment_input, this does nothing when no listener is set.
                if (mWebViewListener != null){
                    mWebViewListener.comment_clear();
                }
            }
        });
    }

    /**
     * Called from the host side; the value is returned to the page on its next comment click or
     * blur event.
     */
    public void setCommentContent(String inputContent) {
        mCommentContent = inputContent;

    }

    @JavascriptInterface
    public String getCommentContent(){
        return mCommentContent;
    }

    @JavascriptInterface
    public void pdfshow(String json) {
        // The Gson parse runs on the bridge thread before the UI hop; malformed JSON makes Gson
        // throw a JsonSyntaxException. The bean's title becomes the PdfBean name.
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mActivity, "PDF内容为空", Toast.LENGTH_LONG).show();
            return;
        }
        final Gson gson = new Gson();
        final PdfContentBean pdfContentBean = gson.fromJson(json, PdfContentBean.class);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PdfBean pdf = new PdfBean();
                pdf.setUrl(pdfContentBean.getUrl());
                pdf.setName(pdfContentBean.getTitle());
                PDFViewActivity.invoke(getContext(), pdf);
            }
        });

    }


    @JavascriptInterface
    public void share(String json) {
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mActivity, "分享内容为空", Toast.LENGTH_LONG).show();
            return;
        }
        final Gson gson = new Gson();
        // Parsed once here; the popup's click handler reads the same bean later.
        final ShareContentBean shareContentBean = gson.fromJson(json, ShareContentBean.class);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SharePopWindow popWindow = new SharePopWindow(getActivity());
                popWindow.setOnPlatformClick(new SharePopWindow.OnPlatformClick() {
                    @Override
                    public void onPlatformClick(int platformType) {
                        // Only the two WeChat platform types are handled; any other type just
                        // closes the popup.
                        switch (platformType) {
                            case SharePopWindow.PlatformType.WEIXIN_CIRCLE:
                                WeiXinShareUtil.ShareWebToWeiXinCircle(shareContentBean.getTitle(), shareContentBean.getMessage(), shareContentBean.getUrl(), shareContentBean.getPicture());
                                break;
                            case SharePopWindow.PlatformType.WEIXIN:
                                WeiXinShareUtil.ShareWebToWeiXin(shareContentBean.getTitle(), shareContentBean.getMessage(), shareContentBean.getUrl(), shareContentBean.getPicture());
                                break;
                        }
                        popWindow.dismiss();
                    }
                });
                popWindow.show(mActivity.getWindow().getDecorView());
            }
        });


    }

    @JavascriptInterface
    public void videoPlayer(String json) {
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(mActivity, "视频内容空", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        VideoPlayerBean videoPlayerBean = gson.fromJson(json, VideoPlayerBean.class);
        // Unlike the other bridge methods, this one starts the video activity directly on the
        // calling thread without runOnUiThread.
        VideoActivity_new.invoke(mActivity, videoPlayerBean.getUrl(), videoPlayerBean.getTitle());
    }

    @JavascriptInterface
    public void history_pushState(final String actionJson, String title, final String uri) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The path is everything after the first '#'. For example, "page/#/detail/12"
                // gives "/detail/12". With no '#', indexOf returns -1 and substring(0) keeps the
                // whole uri; a uri ending in '#' gives an empty path, so no jump happens.
                int startindex = uri.indexOf("#");
                String path = uri.substring(startindex + 1);
                if (!TextUtils.isEmpty(path)) {
                    RegularMatch regularMatch = new RegularMatch();
                    RegulatMatchResultBean regulatMatchResultBean = regularMatch.uriMathchByConfigTable(path);
                    JsBridgeAgreementHandle.jumpActivity(mActivity, regulatMatchResultBean);
                }
            }
        });

    }

    @JavascriptInterface
    public void history_back() {
        // Closes the hosting activity, whichever activity embeds this fragment.
        mActivity.finish();
    }

    @JavascriptInterface
    public void history_go(int num) {
        // Only a negative step does anything, and only when the top activity's name does not
        // contain MAIN_ACTIVITY_NAME. For example, history_go(-1) finishes a detail screen but is
        // ignored on the main screen; zero or a positive step is always ignored.
        if (num < 0 && SystemUtil.getTopActivityName(mActivity).indexOf(Constants.MAIN_ACTIVITY_NAME) == -1) {
            mActivity.finish();
        }
    }


    @JavascriptInterface
    public String getEnv() {
        // Returns a fixed constant, so every page gets the same string.
        return Constants.WEBVIEW_DEVICE_INFO;
    }

    public void setWebViewListener(WebViewListener listener){
        mWebViewListener = listener;
    }

    /**
     * Callbacks from the page's comment events; comment_input and comment_clear call them on the
     * UI thread, and comment_input passes the JSON string unparsed.
     */
    public interface WebViewListener{
        void comment_clear();
        void comment_input(String json);

    }
}
