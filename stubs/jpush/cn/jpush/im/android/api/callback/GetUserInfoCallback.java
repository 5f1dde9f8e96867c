// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): the answer to a
// user look-up (0: found).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
