package com.google.android.gms.maps;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
