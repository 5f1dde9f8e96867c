package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A body temperature (°C) the watch measured, with the day of its week (1 Monday .. 7 Sunday) and
 * of its month, by which the week and month charts group the readings.
 */
public class BodyTempBean extends LitePalSupport {

    private float bodyTemp;
    private long timeInMillis;
    private int dayOfWeek;
    private int dayOfMonth;

    public float getBodyTemp() { return bodyTemp; }
    public void setBodyTemp(float bodyTemp) { this.bodyTemp = bodyTemp; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getDayOfWeek() { return dayOfWeek; }
    public void setDayOfWeek(int dayOfWeek) { this.dayOfWeek = dayOfWeek; }
    public int getDayOfMonth() { return dayOfMonth; }
    public void setDayOfMonth(int dayOfMonth) { this.dayOfMonth = dayOfMonth; }

    @Override
    public String toString() {
        return "BodyTempBean{bodyTemp=" + bodyTemp + ", timeInMillis=" + timeInMillis
                + ", dayOfWeek=" + dayOfWeek + ", dayOfMonth=" + dayOfMonth + "}";
    }
}
