// Stand-in for the QQ sign-in SDK (not served): login answers "cancelled" unless a test's own call
// of signIn gave it a signed-in identity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static JSONObject identity;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** For tests: QQ signs in the user with this openid, nickname and avatar; a null openid signs out. */
    public static void signIn(String openId, String nickname, String figureUrl) {
        try {
            identity = openId == null ? null : new JSONObject().put("openid", openId)
                    .put("access_token", "qq-" + openId).put("expires_in", "7776000")
                    .put("nickname", nickname).put("figureurl", figureUrl).put("figureurl_qq_2", figureUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The identity that signIn set, or null. */
    public static JSONObject signedIn() {
        return identity;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (identity == null) {
            listener.onCancel();
        } else {
            listener.onComplete(identity);
        }
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return token;
    }
}
