package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. What feeds the map's my-location layer. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
