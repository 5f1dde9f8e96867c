/*
 * Each builder collects a URL and headers, plus query parameters for a GET or a text body and
 * media type for a POST. Its build call turns them into one OkHttp Request inside a RequestCall.
 * Calling execute on that RequestCall enqueues the request on the one client shared by every call.
 * The body text, or the failure (including a non-2xx status), then reaches the StringCallback
 * through the main-looper Handler, always with id 0.
 */
package com.mzhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.mzhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the OkHttpUtils library (com.mzhy.http.okhttp), which no registry serves; not the
 * real library. The builders the app calls (get, postString) send their request with OkHttp, and the
 * StringCallback is answered on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** What both builders share: the URL and the headers. */
    public abstract static class Builder<B extends Builder<B>> {
        String url;
        final Map<String, String> headers = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B addHeader(String name, String value) {
            headers.put(name, value);
            return (B) this;
        }

        abstract Request.Builder request();

        public RequestCall build() {
            Request.Builder b = request();
            for (Map.Entry<String, String> h : headers.entrySet()) b.addHeader(h.getKey(), h.getValue());
            return new RequestCall(b.build());
        }
    }

    public static class GetBuilder extends Builder<GetBuilder> {
        private final Map<String, String> params = new LinkedHashMap<>();

        public GetBuilder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        @Override
        Request.Builder request() {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
            return new Request.Builder().url(u.build()).get();
        }
    }

    public static class PostStringBuilder extends Builder<PostStringBuilder> {
        private String content = "";
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        @Override
        Request.Builder request() {
            return new Request.Builder().url(url).post(RequestBody.create(mediaType, content));
        }
    }

    /** A built request; execute sends it and answers the callback on the main thread. */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    MAIN.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) throw new IOException("request failed with code " + response.code());
                        final String body = response.body().string();
                        MAIN.post(() -> callback.onResponse(body, 0));
                    } catch (final IOException e) {
                        MAIN.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
