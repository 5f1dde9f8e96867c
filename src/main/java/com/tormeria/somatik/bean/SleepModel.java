package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One stretch of sleep the watch recorded: its start, type (1 light, 2 deep, 3 awake) and minutes.
 */
public class SleepModel extends LitePalSupport {

    private String bandAddress;
    private long startTimeInMillis;
    private int sleep_type;
    private int sleep_time;

    public void setBandAddress(String bandAddress) { this.bandAddress = bandAddress; }
    public long getStartTimeInMillis() { return startTimeInMillis; }
    public void setStartTimeInMillis(long startTimeInMillis) { this.startTimeInMillis = startTimeInMillis; }
    public void setSleep_type(int sleep_type) { this.sleep_type = sleep_type; }
    public void setSleep_time(int sleep_time) { this.sleep_time = sleep_time; }

    // read by DataUtilsManager
    public String getBandAddress() { return bandAddress; }
    public int getSleep_type() { return sleep_type; }
    public int getSleep_time() { return sleep_time; }
}
