/*
 * Locates only through Android's GPS provider and never reads the option's location mode, unlike
 * the AMap SDK, whose client can also locate through network positioning as the mode selects.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. Locates through Android's
 * LocationManager (GPS): each fix reaches the listener on the main thread as an AMapLocation; GPS off
 * or no location permission reaches it as a fix with a nonzero error code.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener gps;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        gps = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                AMapLocation fix = new AMapLocation(location);
                fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
                if (option.isOnceLocation()) stopLocation();
                if (listener != null) listener.onLocationChanged(fix);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "GPS is off");
                return;
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, gps, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
    }

    private void fail(int code, String info) {
        gps = null;
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setErrorCode(code);
        fix.setErrorInfo(info);
        if (listener != null) listener.onLocationChanged(fix);
    }

    public void stopLocation() {
        if (gps != null) manager.removeUpdates(gps);
        gps = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
