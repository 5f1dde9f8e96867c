package com.amap.api.location;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. The options of a location client. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
}
