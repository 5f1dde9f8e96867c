package com.tormeria.somatik.model.event;

/**
 * The answer to a friend request (WakeupService.addFriend): bool 1 when it was taken.
 */
public class CommentModel {

    private int bool;
    private String msg;

    public int getBool() {
        return bool;
    }

    public String getMsg() {
        return msg;
    }
}
