/*
 * The search reply keeps its flag as an int and its users as a list of DataBean, each holding a
 * uid, username and headimg string. The class has only getters, so its values are read here and
 * set elsewhere.
 */
package com.tormeria.somatik.model;

import java.util.List;

/**
 * The users a search found (WakeupService.getFindResult): bool 1 when any were found.
 */
public class FridenListModel {

    /**
     * 1 means users were found; data is a reference that stays null unless it is filled.
     */
    private int bool;
    private String msg;
    private List<DataBean> data;

    public int getBool() {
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
