/*
 * Because the class extends LitePalSupport, each instance is a row whose fields LitePal stores as
 * columns. It keeps the day's running step and calorie totals for one watch, tagged with when they
 * were reported.
 */
package com.tormeria.somatik.model;

import org.litepal.crud.LitePalSupport;

/**
 * The watch's step and calorie totals of the day so far, as last reported.
 */
public class StepAndSleepModel extends LitePalSupport {

    private String macAddress;
    /**
     * This records when the totals were reported, so a reader can tell which day the totals belong
     * to.
     */
    private long timeInMillis;
    private int stepCount;
    private int calory;

    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; }
    public int getCalory() { return calory; }
    public void setCalory(int calory) { this.calory = calory; }
}
