package com.tormeria.somatik.bean;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A run recorded on the phone (the AmapActivity / GoogleMapActivity2 flow): its route, start and end
 * points, distance in metres, duration in seconds and date, as RunDataHelper keeps it.
 */
public class RunRecord {

    private List<AMapLocation> pathLinePoints = new ArrayList<>();
    private AMapLocation startPoint;
    private AMapLocation endPoint;
    private String distance;
    private String duration;
    private String date;

    public List<AMapLocation> getPathLinePoints() { return pathLinePoints; }
    public void setPathLinePoints(List<AMapLocation> pathLinePoints) { this.pathLinePoints = pathLinePoints; }
    public AMapLocation getStartPoint() { return startPoint; }
    public void setStartPoint(AMapLocation startPoint) { this.startPoint = startPoint; }
    public AMapLocation getEndPoint() { return endPoint; }
    public void setEndPoint(AMapLocation endPoint) { this.endPoint = endPoint; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
