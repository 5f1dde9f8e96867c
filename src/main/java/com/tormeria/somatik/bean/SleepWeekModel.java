package com.tormeria.somatik.bean;

/**
 * One night's totals, in minutes: asleep (light and deep), light ("shadow"), deep and awake; the
 * number of times awake; the night's start in milliseconds (0 without sleep).
 */
public class SleepWeekModel {

    private long sleep_time;
    private long shadow_sleep_time;
    private long deep_sleep_time;
    private int wakeup_times;
    private long wakeup_time;
    private long startTime;

    public long getSleep_time() { return sleep_time; }
    public void setSleep_time(long sleep_time) { this.sleep_time = sleep_time; }
    public long getShadow_sleep_time() { return shadow_sleep_time; }
    public void setShadow_sleep_time(long shadow_sleep_time) { this.shadow_sleep_time = shadow_sleep_time; }
    public long getDeep_sleep_time() { return deep_sleep_time; }
    public void setDeep_sleep_time(long deep_sleep_time) { this.deep_sleep_time = deep_sleep_time; }
    public int getWakeup_times() { return wakeup_times; }
    public void setWakeup_times(int wakeup_times) { this.wakeup_times = wakeup_times; }
    public long getWakeup_time() { return wakeup_time; }
    public void setWakeup_time(long wakeup_time) { this.wakeup_time = wakeup_time; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
}
