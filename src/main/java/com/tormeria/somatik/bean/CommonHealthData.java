package com.tormeria.somatik.bean;

/**
 * One reading of a friend's health data: when, the value, and its kind.
 */
public class CommonHealthData {
    private final long time;
    private final int data;
    private final int dataType;

    public CommonHealthData(long time, int data, int dataType) {
        this.time = time;
        this.data = data;
        this.dataType = dataType;
    }

    public long getTime() {
        return time;
    }

    public int getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }
}
