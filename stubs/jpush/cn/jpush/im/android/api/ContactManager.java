// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): the signed-in
// user's friends, as the stand-in server keeps them.
package cn.jpush.im.android.api;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

public class ContactManager {
    public static void getFriendList(final GetUserInfoListCallback callback) {
        if (JMessageClient.myUserName == null) {
            callback.gotResult(871300, "not logged in", null);
            return;
        }
        Im.call("im/friends", "username=" + Im.encode(JMessageClient.myUserName), null, (code, message, data) -> {
            List<UserInfo> list = null;
            if (code == 0) {
                list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) list.add(UserInfo.from(e));
            }
            callback.gotResult(code, message, list);
        });
    }
}
