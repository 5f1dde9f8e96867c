package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A body temperature the watch measured.
 */
public class BodyTempBean extends LitePalSupport {

    private float temperature;
    private long timeInMillis;
}
