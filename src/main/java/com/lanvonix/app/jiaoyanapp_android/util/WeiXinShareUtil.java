/*
 * Both public methods send the same web-page message and differ only in the scene, chat session or
 * timeline. shareWeb builds the message on a new thread. When a picture url is given, it fetches
 * the picture there and shrinks it to a thumbnail, then hands the request to the application's
 * WeChat API object. Nothing is reported back to the caller.
 */
package com.lanvonix.app.jiaoyanapp_android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvonix.app.jiaoyanapp_android.JiaoYanApplication;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares a web page to WeChat through the app's WeChat API. The message is built off the main
 * thread, because the thumbnail is fetched from the picture url.
 */
public class WeiXinShareUtil {
    /**
     * Thumbnails are scaled to this many pixels on each side, whatever the picture's shape.
     */
    private static final int THUMB_SIZE = 150;

    public static void ShareWebToWeiXin(String title, String message, String url, String picture) {
        shareWeb(title, message, url, picture, SendMessageToWX.Req.WXSceneSession);
    }

    public static void ShareWebToWeiXinCircle(String title, String message, String url, String picture) {
        shareWeb(title, message, url, picture, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareWeb(final String title, final String message, final String url, final String picture, final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = message;
                if (!TextUtils.isEmpty(picture)) {
                    // thumbData stays null when thumbnail fails, and the share still goes out
                    // without a picture.
                    msg.thumbData = thumbnail(picture);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Tags the request with the current millisecond time, so requests sent in
                // different milliseconds get different transaction strings.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                JiaoYanApplication.getInstance().getWeiXinApi().sendReq(req);
            }
        }).start();
    }

    /**
     * A small JPEG of the picture, or null when it can't be read.
     */
    private static byte[] thumbnail(String picture) {
        try {
            InputStream inputStream = new URL(picture).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Scales to a square, so a 600×300 picture is stretched to 150×150 rather than
            // cropped.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // JPEG at quality 80 keeps the thumbnail's byte array small.
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            return outputStream.toByteArray();
        } catch (Exception e) {
            YXLogger.e("share", String.valueOf(e));
            return null;
        }
    }
}
