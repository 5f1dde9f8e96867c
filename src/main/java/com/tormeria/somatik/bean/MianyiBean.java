package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An immunity value (per cent) the watch measured, with the day of its week (1 Monday .. 7 Sunday) and
 * of its month, by which the week and month charts group the readings.
 */
public class MianyiBean extends LitePalSupport {

    private float data;
    private long timeInMillis;
    private int dayOfWeek;
    private int dayOfMonth;

    public float getData() { return data; }
    public void setData(float data) { this.data = data; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getDayOfWeek() { return dayOfWeek; }
    public void setDayOfWeek(int dayOfWeek) { this.dayOfWeek = dayOfWeek; }
    public int getDayOfMonth() { return dayOfMonth; }
    public void setDayOfMonth(int dayOfMonth) { this.dayOfMonth = dayOfMonth; }

    @Override
    public String toString() {
        return "MianyiBean{data=" + data + ", timeInMillis=" + timeInMillis
                + ", dayOfWeek=" + dayOfWeek + ", dayOfMonth=" + dayOfMonth + "}";
    }
}
