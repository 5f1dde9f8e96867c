// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): an IM user.
package cn.jpush.im.android.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.Im;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

public class UserInfo {
    private long userID;
    private String userName, nickname, appKey;

    /** An IM user as the server describes it (userID, userName, nickname). */
    public static UserInfo from(JsonElement data) {
        JsonObject o = data.getAsJsonObject();
        UserInfo u = new UserInfo();
        u.userID = o.get("userID").getAsLong();
        u.userName = o.get("userName").getAsString();
        u.nickname = o.has("nickname") && !o.get("nickname").isJsonNull() ? o.get("nickname").getAsString() : "";
        u.appKey = JMessageClient.APP_KEY;
        return u;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Ends the friendship of the signed-in user with this one. */
    public void removeFromFriendList(BasicCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("username", JMessageClient.getMyInfo() == null ? null : JMessageClient.getMyInfo().getUserName());
        body.put("friend", userName);
        Im.call("im/removeFriend", null, body, (code, message, data) -> callback.gotResult(code, message));
    }

    @Override
    public String toString() {
        return "UserInfo{userID=" + userID + ", userName=" + userName + ", nickname=" + nickname + "}";
    }
}
