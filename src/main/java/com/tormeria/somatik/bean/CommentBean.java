package com.tormeria.somatik.bean;

/**
 * The answer of a WakeupService endpoint that no screen calls yet.
 */
public class CommentBean {
}
