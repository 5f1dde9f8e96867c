package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An abnormal reading of a watch: its address (column "asc"), when, its type, and whether it was read.
 */
public class ExceptionModel extends LitePalSupport {

    private String asc;
    private long timeInMillis;
    private int type;
    private boolean isRead;
}
