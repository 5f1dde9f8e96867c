package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng center, float zoom) {
        return new CameraUpdate(center, zoom, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, 0, bounds, padding);
    }
}
