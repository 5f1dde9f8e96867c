package com.tormeria.somatik.bean;

/**
 * The answer to a posted reply (WakeupService.commentt): bool 1 when it was taken.
 */
public class CommentBean {

    private int bool;
    private String msg;

    public int getBool() {
        return bool;
    }

    public String getMsg() {
        return msg;
    }
}
