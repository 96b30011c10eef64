/*
 * OkHttp interceptor that reports download progress per URL. On its first call, addListener
 * replaces Glide's GlideUrl loader with an OkHttp client that carries this interceptor, so later
 * image loads pass through intercept. intercept looks up a listener by the exact request URL and
 * wraps the body so that each read reports a percentage. Listeners stay in a static concurrent map
 * until removeListener is called.
 */
package com.hzy.modulebase.interceptor.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.hzy.modulebase.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 图片下载进度：按 URL 登记监听，响应体读取时回调 0-100 的进度；首次登记时让 Glide 经由本拦截器下载
 */
public class ProgressInterceptor implements Interceptor {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Keyed by the full URL string with one listener per URL, so adding a second listener for the
     * same URL replaces the first.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    /**
     * Read and written only inside the synchronized addListener, so Glide's registry is replaced
     * once per process.
     */
    private static boolean registered;

    public static synchronized void addListener(String url, ProgressListener listener) {
        if (!registered) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
            Glide.get(BaseApplication.getContext()).getRegistry()
                    .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
            registered = true;
        }
        // The key must equal request.url().toString(); OkHttp normalizes URLs, for example by
        // lowercasing the scheme and host, so a listener stored under a differently written string
        // is never found.
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The listener is looked up after proceed, so one added while headers were in flight still
        // receives progress.
        ProgressListener listener = LISTENERS.get(chain.request().url().toString());
        // Responses without a listener, or without a body, pass through untouched.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            // The counters live in this anonymous source, so each response tracks its own bytes
            // and its last reported value.
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;
                private int last = -1;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // -1 marks the end of the stream and adds nothing to the total.
                    read += count == -1 ? 0 : count;
                    // Example: with contentLength 2000 and 500 bytes read, 100*500/2000 gives 25.
                    // An unknown length (-1) or a length of 0 keeps progress at 0. The
                    // multiplication is done in long arithmetic, so large bodies do not overflow.
                    int progress = body.contentLength() > 0 ? (int) (100 * read / body.contentLength()) : 0;
                    // Reports only when the value changes, so many small reads within one percent
                    // produce one callback; the callback runs on the thread reading the body,
                    // which is not necessarily the main thread.
                    if (progress != last) {
                        last = progress;
                        listener.onProgress(progress);
                    }
                    return count;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
