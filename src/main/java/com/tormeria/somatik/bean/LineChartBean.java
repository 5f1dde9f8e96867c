package com.tormeria.somatik.bean;

import java.util.Calendar;

/**
 * One point of a day's line chart: a value and the minute of the day it was taken at.
 */
public class LineChartBean {

    private final Float data;
    private final long timeInMillis;
    private final int minutes;

    public LineChartBean(Float data, long timeInMillis) {
        this.data = data;
        this.timeInMillis = timeInMillis;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    public Float getData() { return data; }
    public long getTimeInMillis() { return timeInMillis; }
    public int getMinutes() { return minutes; }

    @Override
    public String toString() {
        return "LineChartBean{data=" + data + ", minutes=" + minutes + "}";
    }
}
