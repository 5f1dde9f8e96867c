/*
 * Builds a run's route point by point through addPoint and addSpeed, keeps its totals as text, and
 * passes between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must walk the fields in the same order. Both lists start empty, so a fresh record can be filled
 * without null checks.
 */
package com.tormeria.somatik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of the MapActivity / GoogleMapActivity flow: its route and the speed at each point (m/s),
 * start and end points, and distance, duration, average speed and date as DbAdapter keeps them.
 */
public class PathRecord implements Parcelable {

    private LatLng startpoint;
    private LatLng endpoint;
    private List<LatLng> pathline = new ArrayList<>();
    /**
     * Speeds are kept in a list separate from pathline, and nothing here ties their lengths
     * together, so callers must keep the two in step.
     */
    private List<Float> speed = new ArrayList<>();
    private String distance;
    private String duration;
    private String averagespeed;
    private String date;

    public PathRecord() {
    }

    public void addPoint(LatLng point) { pathline.add(point); }
    public void addSpeed(float s) { speed.add(s); }
    public List<LatLng> getPathline() { return pathline; }
    public void setPathline(List<LatLng> pathline) { this.pathline = pathline; }
    public List<Float> getSpeed() { return speed; }
    public void setSpeed(List<Float> speed) { this.speed = speed; }
    public LatLng getStartpoint() { return startpoint; }
    public void setStartpoint(LatLng startpoint) { this.startpoint = startpoint; }
    public LatLng getEndpoint() { return endpoint; }
    public void setEndpoint(LatLng endpoint) { this.endpoint = endpoint; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getAveragespeed() { return averagespeed; }
    public void setAveragespeed(String averagespeed) { this.averagespeed = averagespeed; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: start, end, route, speeds, then the four strings.
        // createFromParcel reads them back in exactly this order, so a new field must go at the
        // same place in both methods.
        dest.writeParcelable(startpoint, flags);
        dest.writeParcelable(endpoint, flags);
        dest.writeTypedList(pathline);
        dest.writeList(speed);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(averagespeed);
        dest.writeString(date);
    }

    public static final Creator<PathRecord> CREATOR = new Creator<PathRecord>() {
        @Override
        public PathRecord createFromParcel(Parcel in) {
            PathRecord r = new PathRecord();
            r.startpoint = in.readParcelable(LatLng.class.getClassLoader());
            r.endpoint = in.readParcelable(LatLng.class.getClassLoader());
            // readTypedList fills the list the new record already holds, using LatLng.CREATOR for
            // each point.
            in.readTypedList(r.pathline, LatLng.CREATOR);
            // The speeds went out with writeList, so each Float is read back through the Float
            // class loader.
            in.readList(r.speed, Float.class.getClassLoader());
            r.distance = in.readString();
            r.duration = in.readString();
            r.averagespeed = in.readString();
            r.date = in.readString();
            return r;
        }

        @Override
        public PathRecord[] newArray(int size) {
            return new PathRecord[size];
        }
    };
}
