package com.tormeria.somatik.bean;

/**
 * One heart-rate reading as the history lists show it; two readings at the same time with the same
 * rate are one.
 */
public class HeartRateBean {

    private long timeInMillis;
    private int heartRate;
    private String date;

    public long getTimeInMillis() { return timeInMillis; }
    public void setTimeInMillis(long timeInMillis) { this.timeInMillis = timeInMillis; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeartRateBean && ((HeartRateBean) o).timeInMillis == timeInMillis
                && ((HeartRateBean) o).heartRate == heartRate;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timeInMillis) * 31 + heartRate;
    }

    @Override
    public String toString() {
        return date + " " + heartRate;
    }
}
