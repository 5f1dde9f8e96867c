package com.tormeria.somatik.model;

/**
 * One day of a week's range chart: its label (MM.dd) and its highest and lowest values (two each
 * for blood pressure: systolic, diastolic).
 */
public class WeekViewModel {

    private String day;
    private float[] max;
    private float[] min;

    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public float[] getMax() { return max; }
    public void setMax(float[] max) { this.max = max; }
    public float[] getMin() { return min; }
    public void setMin(float[] min) { this.min = min; }
}
