// Host part (a Robolectric shadow, for every run): the GpsStatus listener as a phone gives it to
// this app, which targets SDK 28 (Robolectric's SDK 35 location manager refuses it, as the
// platform does from SDK 31 on for newer targets). A test tells the listeners a sky with
// simulateLegacyGpsStatus.
package com.tormeria.somatik.host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class LegacyGpsStatus extends ShadowLocationManager {
    private final List<GpsStatus.Listener> listeners = new ArrayList<>();
    private GnssStatus last;

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return listeners.add(listener);
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(last, 0);
    }

    public void simulateLegacyGpsStatus(GnssStatus status) {
        last = status;
        for (GpsStatus.Listener l : new ArrayList<>(listeners)) l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
    }
}
