package com.amap.api.maps.model;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
