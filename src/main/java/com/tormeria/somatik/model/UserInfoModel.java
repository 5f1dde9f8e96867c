/*
 * The reply pairs the server's code with a DataBean holding the avatar and username. Both toString
 * methods spell out every field, so logging the model shows the whole reply.
 */
package com.tormeria.somatik.model;

/**
 * The logged-in account's profile as the server returns it.
 */
public class UserInfoModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through DataBean.toString, or as the text null when it is absent.
        return "UserInfoModel{code=" + code + ", data=" + data + '}';
    }

    public static class DataBean {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        @Override
        public String toString() {
            return "DataBean{avatar='" + avatar + "', username='" + username + "'}";
        }
    }
}
