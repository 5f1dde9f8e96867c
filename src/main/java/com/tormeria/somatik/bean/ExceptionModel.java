package com.tormeria.somatik.bean;

import com.tormeria.somatik.R;

import org.litepal.crud.LitePalSupport;

/**
 * An abnormal reading of a watch: its device address (kept in the column "asc", as the exception
 * list queries it), when, of what type, the value as shown, and whether the user has seen it.
 */
public class ExceptionModel extends LitePalSupport {

    public static final int TYPE_HEART_RATE = 1;
    public static final int TYPE_BLOOD_PRESSURE = 2;
    public static final int TYPE_BLOOD_OXYGEN = 3;

    private String asc;
    private long timeInMillis;
    private int type;
    private String value;
    private boolean isRead;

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
                return R.string.exception_heart_rate;
            case TYPE_BLOOD_PRESSURE:
                return R.string.exception_blood_pressure;
            default:
                return R.string.exception_blood_oxygen;
        }
    }

    public String getAsc() { return asc; }
    public long getTimeInMillis() { return timeInMillis; }
    public int getType() { return type; }
    public String getValue() { return value; }
    public boolean isRead() { return isRead; }
}
