package com.tormeria.somatik.model.event;

/**
 * The answer of a WakeupService endpoint that no screen calls yet.
 */
public class CommentModel {
}
