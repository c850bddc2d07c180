/*
 * Turns a request object into an OkHttp call by reflection. startRequest joins urlServer and
 * urlPath, then walks the subclass's public instance fields. Each non-null field becomes a query
 * parameter, or a form field when marked POST, which also makes the request a POST. One shared
 * client runs the call, and the reply body is parsed with Gson into the caller's class. Success
 * and failure both reach the callback through a main-thread handler, but onRequestCreated runs on
 * the calling thread before the call is queued.
 */
package com.lanvonix.lib.yx_basic_library.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanvonix.lib.yx_basic_library.YXConstants;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of every request: the URL is urlServer() + urlPath(), and the subclass's public fields are
 * its parameters, in the query unless a field is annotated YXRequestParamType(POST), which puts it
 * in a form body. The JSON reply is parsed into the given class, and the callback runs on the main
 * thread.
 */
public abstract class YXRequestBase {
    /**
     * Static, so every request shares one client and its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread finished the
     * call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract String urlServer();

    protected abstract String urlPath();

    public <T> void startRequest(final Class<T> clazz, final IYXHttpCallback<T> callback) {
        String url = urlServer() + urlPath();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a url that isn't http or https, such as one without a
        // scheme; the failure still goes to the callback on the main thread.
        if (httpUrl == null) {
            fail(callback, "bad url: " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        FormBody.Builder formBuilder = null;
        try {
            // getFields returns only public fields, inherited ones included, so private fields
            // never become parameters.
            for (Field field : getClass().getFields()) {
                Object value = field.get(this);
                // Null fields are skipped, so a field left unset omits its parameter rather than
                // sending the text null.
                if (Modifier.isStatic(field.getModifiers()) || value == null) {
                    continue;
                }
                YXRequestParamType type = field.getAnnotation(YXRequestParamType.class);
                if (type != null && type.value() == YXRequestParamType.Type.POST) {
                    if (formBuilder == null) {
                        formBuilder = new FormBody.Builder();
                    }
                    // Values go through String.valueOf, so an Integer 5 is sent as "5" and a
                    // boolean as "true"; other objects send their toString.
                    formBuilder.add(field.getName(), String.valueOf(value));
                } else {
                    urlBuilder.addQueryParameter(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            fail(callback, e.getMessage());
            return;
        }
        Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
        // A form body exists only if some POST field was non-null; otherwise the request stays a
        // GET even when POST fields are declared.
        if (formBuilder != null) {
            requestBuilder.post(formBuilder.build());
        }
        Request request = requestBuilder.build();
        callback.onRequestCreated(request);
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the response is released on both
                // the error and success paths.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, "http " + response.code());
                    return;
                }
                T parsed = null;
                try {
                    // Gson returns null for an empty body and throws a RuntimeException for
                    // malformed JSON; both end in the bad-body failure below.
                    parsed = new Gson().fromJson(body, clazz);
                } catch (RuntimeException e) {
                    YXLogger.e(YXConstants.kTagHttp, e.getMessage());
                }
                if (parsed == null) {
                    fail(callback, "bad body: " + body);
                    return;
                }
                // Copied to a final local because the anonymous Runnable can capture only
                // effectively final variables, and parsed is reassigned above.
                final T t = parsed;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(YXRequestBase.this, t);
                    }
                });
            }
        });
    }

    /**
     * Wraps the message in an Error and posts it. Failures found before the call starts therefore
     * still arrive later on the main thread, never inside startRequest itself.
     */
    private void fail(final IYXHttpCallback<?> callback, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(YXRequestBase.this, new Error(message));
            }
        });
    }
}
