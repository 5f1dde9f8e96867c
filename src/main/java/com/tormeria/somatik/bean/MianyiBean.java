package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A day's immunity value measured by the watch.
 */
public class MianyiBean extends LitePalSupport {

    private int data;
    private long timeInMillis;
    private int dayOfWeek;
    private int dayOfMonth;
}
