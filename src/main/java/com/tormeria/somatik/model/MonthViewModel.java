package com.tormeria.somatik.model;

/**
 * One day of a month's chart: the day of the month and that day's average, highest and lowest.
 */
public class MonthViewModel {

    private int day;
    private int average;
    private int maxValue;
    private int minValue;

    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getAverage() { return average; }
    public void setAverage(int average) { this.average = average; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
    public int getMinValue() { return minValue; }
    public void setMinValue(int minValue) { this.minValue = minValue; }
}
