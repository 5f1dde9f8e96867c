package com.google.android.gms.maps.model;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. A latitude and longitude in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
