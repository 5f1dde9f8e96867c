package com.amap.api.location;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
