package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. Distances on the earth's surface, in metres. */
public class AMapUtils {
    private static final double R = 6371000;

    /** The great-circle distance between two points. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (float) (2 * R * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** The area in square metres of the box with these two corners. */
    public static float calculateArea(LatLng a, LatLng b) {
        float ns = calculateLineDistance(a, new LatLng(b.latitude, a.longitude));
        float ew = calculateLineDistance(new LatLng(b.latitude, a.longitude), b);
        return ns * ew;
    }
}
