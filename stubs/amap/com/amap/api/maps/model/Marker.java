package com.amap.api.maps.model;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. A marker on the map. */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
