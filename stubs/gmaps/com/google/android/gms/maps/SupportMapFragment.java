package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. A fragment whose view is a blank map on which its GoogleMap draws. */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                map.draw(canvas, getWidth(), getHeight());
            }
        };
        view.setBackgroundColor(0xFFE5E3DF);
        map = new GoogleMap(view);
        return view;
    }

    /** The map is ready once the fragment has its view and the main thread is free. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) callback.onMapReady(map);
            }
        });
    }
}
