package com.tormeria.somatik.ui.quanzi.model;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * The friend whose details are open, handed from the friend's page to the pages it opens.
 */
public class InfoModel {
    private static final InfoModel INSTANCE = new InfoModel();
    private UserInfo friendInfo;

    public static InfoModel getInstance() {
        return INSTANCE;
    }

    public UserInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(UserInfo friendInfo) {
        this.friendInfo = friendInfo;
    }
}
