package com.amap.api.maps.model;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. An icon: a drawable resource. */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
