package com.tormeria.somatik.bean;

/**
 * A text the server serves, such as the user agreement or the privacy policy.
 */
public class CommonBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
