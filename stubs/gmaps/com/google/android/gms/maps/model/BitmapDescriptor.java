package com.google.android.gms.maps.model;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. An icon: a drawable resource. */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
