package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. A new centre and zoom, or a box to show. */
public class CameraUpdate {
    final LatLng center;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng center, float zoom, LatLngBounds bounds, int padding) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
