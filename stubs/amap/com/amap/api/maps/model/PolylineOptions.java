package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. A line's points, width and colour, or one colour per point when useGradient is set. */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private int color = 0xFF000000;
    private boolean gradient;
    private List<Integer> colorValues;
    private float zIndex;

    public PolylineOptions add(LatLng... p) {
        for (LatLng l : p) points.add(l);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions useGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        colorValues = colors;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    /** The colour of the segment from point i. */
    public int getColor(int i) {
        if (gradient && colorValues != null && i < colorValues.size() && colorValues.get(i) != null) return colorValues.get(i);
        return color;
    }
}
