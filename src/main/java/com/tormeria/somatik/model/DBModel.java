/*
 * Because the class extends LitePalSupport, each instance is a row that LitePal can save and
 * query, with each private field stored as a column. macAddress and timeInMillis let rows from
 * different watches and different hours be told apart. All the measurements are ints, so a reading
 * that was never set reads 0.
 */
package com.tormeria.somatik.model;

import org.litepal.crud.LitePalSupport;

/**
 * One hour of the watch's records: steps that day so far, calories, heart rate, blood pressure,
 * blood oxygen and tiredness.
 */
public class DBModel extends LitePalSupport {

    private String macAddress;
    private long timeInMillis;
    /**
     * This is the running total for the day up to that hour, not the hour's own steps; for
     * example, rows of 1200 and then 1500 mean 300 steps were taken in the later hour.
     */
    private int stepCount;
    private int calory;
    private int heartRate;
    /**
     * The high and low pressure values are two separate int columns of the same row, so both are
     * saved and loaded together with the hour.
     */
    private int bloodPressure_high;
    private int bloodPressure_low;
    private int bloodOxygen;
    private int tiredValue;
    /**
     * tiredType and type are read through their getters, and LitePal fills them from the stored
     * columns when it loads a row.
     */
    private int tiredType;
    private int type;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; }
    public int getCalory() { return calory; }
    public void setCalory(int calory) { this.calory = calory; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public int getBloodPressure_high() { return bloodPressure_high; }
    public void setBloodPressure_high(int bloodPressure_high) { this.bloodPressure_high = bloodPressure_high; }
    public int getBloodPressure_low() { return bloodPressure_low; }
    public void setBloodPressure_low(int bloodPressure_low) { this.bloodPressure_low = bloodPressure_low; }
    public int getBloodOxygen() { return bloodOxygen; }
    public void setBloodOxygen(int bloodOxygen) { this.bloodOxygen = bloodOxygen; }
    public int getTiredValue() { return tiredValue; }
    public void setTiredValue(int tiredValue) { this.tiredValue = tiredValue; }
    public int getTiredType() { return tiredType; }
    public int getType() { return type; }
}
