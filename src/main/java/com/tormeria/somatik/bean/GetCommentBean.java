/*
 * One article reply as parsed from the server: the author's name and picture address, the text,
 * and the time as text.
 */
package com.tormeria.somatik.bean;

/**
 * One reply to an article (WakeupService.getComment).
 */
public class GetCommentBean {

    private String username, content, retime, headimg;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    /** Seconds since 1970. */
    public String getRetime() {
        return retime;
    }

    public String getHeadimg() {
        return headimg;
    }
}
