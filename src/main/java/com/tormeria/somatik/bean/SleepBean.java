package com.tormeria.somatik.bean;

/**
 * A sleep figure of one period; the step and sleep screens keep lists of it.
 */
public class SleepBean {

    private long time;
    private int value;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
