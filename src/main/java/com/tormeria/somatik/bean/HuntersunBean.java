package com.tormeria.somatik.bean;

/**
 * The server's latest Huntersun firmware for a band (sys/upHtx): the files of the update (app,
 * configuration, patch, user data and its address), its version and the update's notes.
 */
public class HuntersunBean {

    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String appFileUrl, confgFileUrl, patchFileUrl, userDataUrl, userDataAddress;
        private String firmwareVersion, firmeareUpdateMsgEn, firmeareUpdateMsgZh;

        public String getAppFileUrl() { return appFileUrl; }
        public String getConfgFileUrl() { return confgFileUrl; }
        public String getPatchFileUrl() { return patchFileUrl; }
        public String getUserDataUrl() { return userDataUrl; }
        public String getUserDataAddress() { return userDataAddress; }
        public String getFirmwareVersion() { return firmwareVersion; }
        public String getFirmeareUpdateMsgEn() { return firmeareUpdateMsgEn; }
        public String getFirmeareUpdateMsgZh() { return firmeareUpdateMsgZh; }
    }
}
