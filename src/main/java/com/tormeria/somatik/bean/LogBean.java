package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A line of the app's log kept on the phone.
 */
public class LogBean extends LitePalSupport {

    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
