/*
 * This has the same shape as FridenListModel except that bool is a boolean here, not an int. There
 * are no setters, so the fields are only read in this class. data holds one DataBean per friend,
 * with its uid, username and headimg.
 */
package com.tormeria.somatik.model;

import java.util.List;

/**
 * The user's friends (WakeupService.getFriendList): bool is false with a message when the
 * server refuses.
 */
public class MyFriendModbel {

    /**
     * Unlike the int flag in FridenListModel, this flag is a true/false value.
     */
    private boolean bool;
    private String msg;
    private List<DataBean> data;

    public boolean isBool() {
        return bool;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid, username, headimg;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
