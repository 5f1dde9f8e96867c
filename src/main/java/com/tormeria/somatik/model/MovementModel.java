package com.tormeria.somatik.model;

import java.io.Serializable;

/**
 * One workout as the server lists it (run/auth/getMovementList): its type, source ("1" the phone,
 * "2" the watch), distance in metres, duration, calories, date (yyyy-MM-dd HH:mm:ss) and, for a
 * phone run, its route and end points as Util.parseLocations reads them.
 */
public class MovementModel implements Serializable {

    private int movementType;
    private String sourceType;
    private String distance;
    private String duration;
    private String calorie;
    private String date;
    private String pathLine;
    private String startPoint;
    private String endPoint;

    public int getMovementType() { return movementType; }
    public String getSourceType() { return sourceType; }
    public String getDistance() { return distance; }
    public String getDuration() { return duration; }
    public String getCalorie() { return calorie; }
    public String getDate() { return date; }
    public String getPathLine() { return pathLine; }
    public String getStartPoint() { return startPoint; }
    public String getEndPoint() { return endPoint; }
}
