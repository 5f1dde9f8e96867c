// Stand-in for JMessage (cn.jpush.im, Jiguang's IM SDK), which no registry serves; not the real
// library. It keeps the signed-in IM user in memory; only the members the app calls are here.
package cn.jpush.im.android.api;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** The IM user signed in on this phone, or null. */
    static String myUserName;

    /** Ends this phone's IM session. */
    public static void logout() {
        myUserName = null;
    }

    // login against the stand-in server's IM state, the signed-in user, user look-ups

    /** The app key the IM users of this app carry. */
    public static final String APP_KEY = "somatik";
    static UserInfo myInfo;

    /** Signs the IM user in; the callback gets 0 on success, else the server's error code. */
    public static void login(final String userName, String password, final BasicCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("username", userName);
        body.put("password", password);
        Im.call("im/login", null, body, (code, message, data) -> {
            if (code == 0) {
                myUserName = userName;
                myInfo = UserInfo.from(data);
            }
            if (callback != null) callback.gotResult(code, message);
        });
    }

    /** The signed-in IM user, or null. */
    public static UserInfo getMyInfo() {
        return myUserName == null ? null : myInfo;
    }

    public static void getUserInfo(String username, String appKey, final GetUserInfoCallback callback) {
        Im.call("im/user", "username=" + Im.encode(username), null,
                (code, message, data) -> callback.gotResult(code, message, code == 0 ? UserInfo.from(data) : null));
    }
}
