/*
 * Holds the profile that Gson fills in getWechatUserInfo. Gson maps by field name, so these names
 * must match the JSON keys; a renamed field would stay null.
 */
package com.tormeria.somatik.login.wechat;

/**
 * A WeChat user's profile.
 */
public class WeChatUserInfoModel {

    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        return "WeChatUserInfoModel{openid='" + openid + "', nickname='" + nickname + "', headimgurl='" + headimgurl + "'}";
    }
}
