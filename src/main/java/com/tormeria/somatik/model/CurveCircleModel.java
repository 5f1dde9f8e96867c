package com.tormeria.somatik.model;

/**
 * One circle of CurveCircleDraw: a heart-rate value and the time label drawn above it.
 */
public class CurveCircleModel {

    private int data;
    private String datetime;

    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
    public String getDatetime() { return datetime; }
    public void setDatetime(String datetime) { this.datetime = datetime; }
}
