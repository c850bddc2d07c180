// Stand-in for okhttputils' OkHttpUtils (okhttputils is not served), on okhttp3: the GET download
// that UpgradeIntentService and PDFViewActivity chain, OkHttpUtils.get().url(u).build().execute(FileCallBack).
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private final Request.Builder mBuilder = new Request.Builder();

        public GetBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public GetBuilder tag(Object tag) {
            mBuilder.tag(tag);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mBuilder.build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * Downloads asynchronously into the callback's file; progress and the result arrive on the
         * main thread.
         */
        public void execute(final FileCallBack callback) {
            sClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every callback here gets id 0 because this stub has no way to set a
                            // request id, while okhttputils passes the id given to its request
                            // builder.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("http " + response.code());
                        }
                        final File file = save(response, callback);
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private File save(Response response, final FileCallBack callback) throws IOException {
            final long total = response.body().contentLength();
            File file = callback.getDestFile();
            file.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long sum = 0;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    final float progress = total > 0 ? sum * 1.0f / total : 0;
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, 0);
                        }
                    });
                }
            } finally {
                out.close();
            }
            return file;
        }
    }
}
