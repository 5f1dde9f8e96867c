/*
 * Runs the AmapActivity recording flow with its own layout, the RunDataFragment2 panel and a
 * Google map for the route. initMap asks the map fragment for the map asynchronously, and
 * onMapReady stores it. Each time the base class calls showRoute, the whole route is redrawn on
 * that map, with every point converted from the AMap LatLng type to Google's.
 */
package com.tormeria.somatik.run;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tormeria.somatik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google twin of AmapActivity (RunStartActivity2 outside Chinese): it records the run as
 * AmapActivity does, under RunDataFragment2, and draws the route on a Google map.
 */
public class GoogleMapActivity2 extends AmapActivity implements OnMapReadyCallback {

    private GoogleMap map;

    @Override
    protected int layout() {
        return R.layout.activity_google_map2;
    }

    @Override
    protected Fragment newDataFragment() {
        return RunDataFragment2.newInstance();
    }

    @Override
    protected void initMap(Bundle savedInstanceState) {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map2)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    @Override
    protected void showRoute(List<LatLng> route) {
        // A route passed before onMapReady is not drawn; a later call redraws from whatever list
        // it receives.
        if (map == null) return;
        List<com.google.android.gms.maps.model.LatLng> line = new ArrayList<>();
        for (LatLng p : route) line.add(new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude));
        // clear() removes the previous polyline, so each call leaves a single line; the camera
        // then centres on the last point at zoom 17.
        map.clear();
        map.addPolyline(new PolylineOptions().color(Color.parseColor("#2196F3")).width(18f).addAll(line));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(line.get(line.size() - 1), 17));
    }
}
