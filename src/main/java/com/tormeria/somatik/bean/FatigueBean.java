package com.tormeria.somatik.bean;

import java.io.Serializable;

/**
 * One fatigue reading as the history list and the result screen show it; two readings at the same
 * time with the same value are one.
 */
public class FatigueBean implements Serializable {

    private long timeInMillis;
    private int tiredValue;
    private int tiredType;
    private int type;
    private String date;

    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getTiredValue() { return tiredValue; }
    public void setTiredValue(int tiredValue) { this.tiredValue = tiredValue; }
    public int getTiredType() { return tiredType; }
    public void setTiredType(int tiredType) { this.tiredType = tiredType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @Override
    public boolean equals(Object o) {
        return o instanceof FatigueBean && ((FatigueBean) o).timeInMillis == timeInMillis
                && ((FatigueBean) o).tiredValue == tiredValue;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timeInMillis) * 31 + tiredValue;
    }
}
