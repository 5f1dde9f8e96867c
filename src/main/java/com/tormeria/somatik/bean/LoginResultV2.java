/*
 * Carries the server's reply to a login: a status code, a message and a nested DataBean with the
 * account's details. There are no setters, so the fields are only filled by whatever builds the
 * object from the reply.
 */
package com.tormeria.somatik.bean;

/**
 * The server's answer to a login: the code, and on 200 the account's uid and token.
 */
public class LoginResultV2 {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginResultV2{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }

    /**
     * The account part of the reply; username and password can also be read through getters,
     * alongside uid and token.
     */
    public static class DataBean {
        private String uid;
        private String token;
        private String username;
        private String password;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        @Override
        public String toString() {
            // Prints uid and username only; token and password are left out of the text.
            return "DataBean{uid='" + uid + "', username='" + username + "'}";
        }
    }
}
