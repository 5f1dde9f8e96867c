// Stand-in for the QQ sign-in SDK (not served): reads the signed-in user's profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers synchronously from signIn's identity, where the SDK asks QQ's servers.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject profile = Tencent.signedIn();
        if (profile == null || !profile.optString("openid").equals(token.getOpenId())) {
            listener.onCancel();
        } else {
            listener.onComplete(profile);
        }
    }
}
