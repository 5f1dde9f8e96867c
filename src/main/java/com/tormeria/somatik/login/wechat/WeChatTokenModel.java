package com.tormeria.somatik.login.wechat;

/**
 * WeChat's answer to a code: the access token and the user's openid.
 */
public class WeChatTokenModel {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "WeChatTokenModel{openid='" + openid + "', expires_in=" + expires_in + ", scope='" + scope + "'}";
    }
}
