package com.tormeria.somatik.bean;

import java.util.Calendar;

/**
 * One bar of a month chart: the lowest and highest value of a day, at x = its day of the month.
 */
public class BarChartMonthBean {

    private final Float minData;
    private final Float maxData;
    private final int x;

    public BarChartMonthBean(Float minData, Float maxData, long timeInMillis) {
        this.minData = minData;
        this.maxData = maxData;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        x = c.get(Calendar.DAY_OF_MONTH);
    }

    public Float getMinData() { return minData; }
    public Float getMaxData() { return maxData; }
    public int getX() { return x; }

    @Override
    public String toString() {
        return "BarChartMonthBean{minData=" + minData + ", maxData=" + maxData + ", x=" + x + "}";
    }
}
