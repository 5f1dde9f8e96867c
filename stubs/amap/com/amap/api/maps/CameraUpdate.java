package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. A change of the map's centre, zoom, or the box it shows. */
public class CameraUpdate {
    final LatLng center;
    final Float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng center, Float zoom, LatLngBounds bounds, int padding) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
