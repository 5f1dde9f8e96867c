package com.mzhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for OkHttpUtils' StringCallback (com.mzhy.http.okhttp), not the real library: a request's
 * answer as text, or its error.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
