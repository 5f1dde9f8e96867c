package com.tormeria.somatik.model;

/**
 * The answer of a WakeupService endpoint that no screen calls yet.
 */
public class FridenListModel {
}
