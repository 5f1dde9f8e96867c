/*
 * A LitePal-stored, serializable ECG record. It holds sample values and reported heart rates as
 * integer lists, plus the start time, the watch address and the measure time.
 */
package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ECG record: the samples drawn, the heart rates the watch reported, when and on which watch.
 */
public class EcgBean2 extends LitePalSupport implements Serializable {

    private List<Integer> ecgData = new ArrayList<>();
    private List<Integer> heartrates = new ArrayList<>();
    private long timeMillis;
    private String mac;
    /** Milliseconds. */
    private int measureTime;

    public List<Integer> getEcgData() { return ecgData; }
    /**
     * Setters copy the given list, so later changes to the caller's list do not reach this record.
     * Getters return the held list itself, which callers can change. A null argument throws in the
     * ArrayList constructor.
     */
    public void setEcgData(List<Integer> ecgData) { this.ecgData = new ArrayList<>(ecgData); }
    public List<Integer> getHeartrates() { return heartrates; }
    public void setHeartrates(List<Integer> heartrates) { this.heartrates = new ArrayList<>(heartrates); }
    public long getTimeMillis() { return timeMillis; }
    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getMeasureTime() { return measureTime; }
    public void setMeasureTime(int measureTime) { this.measureTime = measureTime; }

    @Override
    public String toString() {
        // Prints the sample count rather than the samples, while the heart rates appear in full.
        return "EcgBean2{samples=" + ecgData.size() + ", heartrates=" + heartrates + ", timeMillis=" + timeMillis
                + ", mac=" + mac + ", measureTime=" + measureTime + "}";
    }
}
