/*
 * Every field is a primitive int, so a point that was never filled reads 0 rather than null.
 * Nothing here checks that systolic is above diastolic, or that a maximum is at least its minimum.
 * The chart-building code fills the values and the drawing code only reads them.
 */
package com.tormeria.somatik.model;

/**
 * One blood-pressure point of a chart: systolic and diastolic (a reading, or a day's average), the
 * day's extremes for the month chart, and its hour or day.
 */
public class BloodpressViewModel {

    /**
     * The setter stores whatever the caller computed, whether a single reading or an average; this
     * class does no averaging of its own.
     */
    private int highBloodpress;
    private int lowBloodpress;
    private int maxHighBloodpress;
    /**
     * The four extremes are separate from the two main values; a chart that does not set them
     * reads 0 for each.
     */
    private int minHighBloodpress;
    private int maxLowBloodpress;
    private int minLowBloodpress;
    /**
     * time and day are independent fields; a point sets the one its chart uses, and the other
     * stays 0.
     */
    private int time;
    private int day;

    public int getHighBloodpress() { return highBloodpress; }
    public void setHighBloodpress(int highBloodpress) { this.highBloodpress = highBloodpress; }
    public int getLowBloodpress() { return lowBloodpress; }
    public void setLowBloodpress(int lowBloodpress) { this.lowBloodpress = lowBloodpress; }
    public int getMaxHighBloodpress() { return maxHighBloodpress; }
    public void setMaxHighBloodpress(int maxHighBloodpress) { this.maxHighBloodpress = maxHighBloodpress; }
    public int getMinHighBloodpress() { return minHighBloodpress; }
    public void setMinHighBloodpress(int minHighBloodpress) { this.minHighBloodpress = minHighBloodpress; }
    public int getMaxLowBloodpress() { return maxLowBloodpress; }
    public void setMaxLowBloodpress(int maxLowBloodpress) { this.maxLowBloodpress = maxLowBloodpress; }
    public int getMinLowBloodpress() { return minLowBloodpress; }
    public void setMinLowBloodpress(int minLowBloodpress) { this.minLowBloodpress = minLowBloodpress; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
}
