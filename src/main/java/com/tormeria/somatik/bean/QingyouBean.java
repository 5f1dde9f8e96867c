package com.tormeria.somatik.bean;

/**
 * A post of the circle: its author's name and its text.
 */
public class QingyouBean {

    private String user_name_title, content;

    public String getUser_name_title() {
        return user_name_title;
    }

    public String getContent() {
        return content;
    }
}
