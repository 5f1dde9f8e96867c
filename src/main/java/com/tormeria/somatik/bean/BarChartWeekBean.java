package com.tormeria.somatik.bean;

import java.util.Calendar;

/**
 * One bar of a week chart: the lowest and highest value of a day, at x = its day of the week
 * (1 Monday .. 7 Sunday).
 */
public class BarChartWeekBean {

    private final Float minData;
    private final Float maxData;
    private final int x;

    public BarChartWeekBean(Float minData, Float maxData, long timeInMillis) {
        this.minData = minData;
        this.maxData = maxData;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        x = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public Float getMinData() { return minData; }
    public Float getMaxData() { return maxData; }
    public int getX() { return x; }

    @Override
    public String toString() {
        return "BarChartWeekBean{minData=" + minData + ", maxData=" + maxData + ", x=" + x + "}";
    }
}
