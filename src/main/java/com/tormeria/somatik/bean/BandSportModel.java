package com.tormeria.somatik.bean;

/**
 * One workout recorded on the watch, as CommitNet.setMovementList uploads it: its start (ms), kcal,
 * steps, duration (mm'ss), heart rate and sport type.
 */
public class BandSportModel {

    private long timestamp;
    private int kcal;
    private int step;
    private String sportDuration;
    private int hr;
    private int sportType;

    public BandSportModel(long timestamp, int kcal, int step, String sportDuration, int hr, int sportType) {
        this.timestamp = timestamp;
        this.kcal = kcal;
        this.step = step;
        this.sportDuration = sportDuration;
        this.hr = hr;
        this.sportType = sportType;
    }

    public long getTimestamp() { return timestamp; }
    public int getKcal() { return kcal; }
    public int getStep() { return step; }
    public String getSportDuration() { return sportDuration; }
    public int getHr() { return hr; }
    public int getSportType() { return sportType; }
}
