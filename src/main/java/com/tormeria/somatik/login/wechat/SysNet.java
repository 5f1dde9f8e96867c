/*
 * Calls WeChat's OAuth endpoints through OkHttp. getWechatToken trades a sign-in code for an
 * access token and openid, and getWechatUserInfo then needs both to read the profile. Each call
 * builds its URL on base() and hands it to get(), which runs the request off the main thread,
 * parses the body as JSON and posts the outcome to the main thread. The client is shared by all
 * instances, while each instance keeps its own handler and Gson.
 */
package com.tormeria.somatik.login.wechat;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's OAuth calls: trades the code of a WeChat sign-in for a token, then reads the user's
 * profile. The system property "somatik.wechat" points it at another server than WeChat's.
 * Results arrive on the main thread; a WeChat "errcode" answer goes to onFail.
 */
public class SysNet {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so results reach the UI thread whatever thread OkHttp calls back
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public interface OnGetWechatTokenCallBack {
        void onSuccess(WeChatTokenModel tokenModel);

        void onFail(int errCode, String msg);
    }

    public interface OnGetWechatUserInfoCallBack {
        void onSuccess(WeChatUserInfoModel userInfoModel);

        void onFail(int errCode, String msg);
    }

    private interface Result {
        void onSuccess(JsonObject json);

        void onFail(int errCode, String msg);
    }

    public void getWechatToken(String code, OnGetWechatTokenCallBack callBack) {
        // addPathSegments splits on slashes, so this appends sns, oauth2 and access_token after
        // the base path.
        HttpUrl url = base().newBuilder().addPathSegments("sns/oauth2/access_token")
                .addQueryParameter("appid", APP_ID).addQueryParameter("secret", APP_SECRET)
                .addQueryParameter("code", code).addQueryParameter("grant_type", "authorization_code").build();
        get(url, new Result() {
            @Override
            public void onSuccess(JsonObject json) {
                callBack.onSuccess(gson.fromJson(json, WeChatTokenModel.class));
            }

            @Override
            public void onFail(int errCode, String msg) {
                callBack.onFail(errCode, msg);
            }
        });
    }

    public void getWechatUserInfo(String accessToken, String openid, OnGetWechatUserInfoCallBack callBack) {
        HttpUrl url = base().newBuilder().addPathSegments("sns/userinfo")
                .addQueryParameter("access_token", accessToken).addQueryParameter("openid", openid).build();
        get(url, new Result() {
            @Override
            public void onSuccess(JsonObject json) {
                callBack.onSuccess(gson.fromJson(json, WeChatUserInfoModel.class));
            }

            @Override
            public void onFail(int errCode, String msg) {
                callBack.onFail(errCode, msg);
            }
        });
    }

    /**
     * The property is read on every call, so setting it later redirects later requests; a
     * malformed value makes HttpUrl.get throw.
     */
    private static HttpUrl base() {
        return HttpUrl.get(System.getProperty("somatik.wechat", "https://api.weixin.qq.com/"));
    }

    private void get(HttpUrl url, Result result) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code 0 with the exception's message.
                handler.post(() -> result.onFail(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject json;
                try {
                    json = gson.fromJson(response.body().string(), JsonObject.class);
                } catch (RuntimeException e) {
                    handler.post(() -> result.onFail(-100, e.getMessage()));
                    return;
                }
                // An empty body parses to null and is also reported as -100.
                if (json == null) {
                    handler.post(() -> result.onFail(-100, "empty response"));
                    return;
                }
                // Only a non-zero errcode counts as failure; for example, errcode 40029 reports
                // 40029 with its errmsg. An answer without errcode, or with 0, goes to onSuccess.
                if (json.has("errcode") && json.get("errcode").getAsInt() != 0) {
                    int errCode = json.get("errcode").getAsInt();
                    // A missing errmsg gives an empty message.
                    String msg = json.has("errmsg") ? json.get("errmsg").getAsString() : "";
                    handler.post(() -> result.onFail(errCode, msg));
                } else {
                    handler.post(() -> result.onSuccess(json));
                }
            }
        });
    }
}
