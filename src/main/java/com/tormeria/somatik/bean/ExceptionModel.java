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

    // the value as shown, its types, and the members the list and the
    // watch link use
    public static final int TYPE_HEART_RATE = 1;
    public static final int TYPE_BLOOD_PRESSURE = 2;
    public static final int TYPE_BLOOD_OXYGEN = 3;

    private String value;

    public ExceptionModel() {
    }

    public ExceptionModel(String address, long timeInMillis, int type, String value) {
        this.asc = address;
        this.timeInMillis = timeInMillis;
        this.type = type;
        this.value = value;
    }

    /** The name of a type, as a string resource. */
    public static int label(int type) {
        switch (type) {
            case TYPE_HEART_RATE:
                return com.tormeria.somatik.R.string.exception_heart_rate;
            case TYPE_BLOOD_PRESSURE:
                return com.tormeria.somatik.R.string.exception_blood_pressure;
            default:
                return com.tormeria.somatik.R.string.exception_blood_oxygen;
        }
    }

    public String getAsc() { return asc; }
    public long getTimeInMillis() { return timeInMillis; }
    public int getType() { return type; }
    public String getValue() { return value; }
    public boolean isRead() { return isRead; }
}
