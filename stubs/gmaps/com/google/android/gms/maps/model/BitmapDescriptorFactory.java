package com.google.android.gms.maps.model;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
