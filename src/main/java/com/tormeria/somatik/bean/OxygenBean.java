/*
 * Holds one blood-oxygen reading with the address of the watch it came from, its time in
 * milliseconds and a type code, plus a date string that is set separately for display and is not
 * part of the reading itself.
 */
package com.tormeria.somatik.bean;

/**
 * One blood-oxygen reading (%) of a watch.
 */
public class OxygenBean {

    private String macAddress;
    private long timeInMillis;
    private int bloodOxygen;
    private int type;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getBloodOxygen() { return bloodOxygen; }
    public void setBloodOxygen(int bloodOxygen) { this.bloodOxygen = bloodOxygen; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    // the day header of OxygenAdapter's rows
    private String date;
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
