package com.tormeria.somatik.bean;

/**
 * One stretch of a night as the sleep screens draw it: type 0 awake, 1 light, 2 deep; start and end
 * in milliseconds; the duration in minutes.
 */
public class SleepChartModel {

    private int type;
    private long startTime;
    private long endTime;
    private long duration;

    public SleepChartModel(int type, long startTime, long duration) {
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = startTime + duration * 60 * 1000;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "SleepChartModel{type=" + type + ", startTime=" + startTime + ", duration=" + duration + "}";
    }
}
