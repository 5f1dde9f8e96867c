// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): the answer to a
// friend-list request (0: the list).
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoListCallback {
    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
