/*
 * A LitePal row holding one heart-rate reading: the watch's MAC address, the reading's time in
 * milliseconds, and the rate.
 */
package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One heart-rate reading the watch recorded.
 */
public class DBHrBean extends LitePalSupport {

    private String macAddress;
    private long timeInMillis;
    private int heartRate;

    /**
     * The address can be set but has no getter here.
     */
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
}
