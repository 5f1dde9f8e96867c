package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One ECG record the watch synced (the first generation): the samples and the heart rates as the
 * hex text of the watch's frames, two bytes per sample and one byte per heart rate.
 */
public class EcgBean extends LitePalSupport implements Serializable {

    private String ecgData;
    private String bpmData;
    private long timeMillis;
    private String mac;
    /** Seconds. */
    private int measureTime;

    public String getEcgData() { return ecgData; }
    public void setEcgData(String ecgData) { this.ecgData = ecgData; }
    public String getBpmData() { return bpmData; }
    public void setBpmData(String bpmData) { this.bpmData = bpmData; }
    public long getTimeMillis() { return timeMillis; }
    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getMeasureTime() { return measureTime; }
    public void setMeasureTime(int measureTime) { this.measureTime = measureTime; }
}
