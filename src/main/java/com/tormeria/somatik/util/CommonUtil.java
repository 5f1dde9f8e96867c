package com.tormeria.somatik.util;

import android.content.Context;
import android.location.LocationManager;

public class CommonUtil {

    /** Whether location is on, by GPS or by network. */
    public static boolean isOpenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
