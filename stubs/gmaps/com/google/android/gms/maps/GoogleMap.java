/*
 * Keeps the added lines, the added markers and the last camera update, and redraws the view it was
 * given after each change. That view's onDraw calls draw. Unlike the real map it shows no tiles,
 * only straight segments between the points and marker icons or dots.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (maps), which cannot be had here; not the real library. The map of a SupportMapFragment:
 * it keeps the lines and markers added and the camera, and draws them plainly on the blank view
 * (north up, one scale), as does its snapshot.
 */
public class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View view;
    private final List<PolylineOptions> lines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(View view) {
        this.view = view;
    }

    /**
     * Returns nothing here, whereas the real addPolyline returns a Polyline handle for later
     * changes.
     */
    public void addPolyline(PolylineOptions options) {
        lines.add(options);
        view.invalidate();
    }

    /**
     * The real addMarker returns a Marker; this one returns nothing.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void clear() {
        lines.clear();
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    /**
     * Jumps at once, unlike the real map, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public List<PolylineOptions> getPolylines() {
        return lines;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        final Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(0xFFE5E3DF);
        draw(canvas, w, h);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(shot);
            }
        });
    }

    void draw(Canvas canvas, int w, int h) {
        if (camera == null || w == 0 || h == 0) return;
        LatLng c = camera.center;
        double scale;
        if (camera.bounds != null) {
            LatLngBounds b = camera.bounds;
            c = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            double lat = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-6);
            double lng = Math.max((b.northeast.longitude - b.southwest.longitude) * Math.cos(Math.toRadians(c.latitude)), 1e-6);
            scale = Math.min(Math.max(w - 2 * camera.padding, 1) / lng, Math.max(h - 2 * camera.padding, 1) / lat);
        } else {
            scale = 256 * Math.pow(2, camera.zoom) / 360 * view.getResources().getDisplayMetrics().density;
        }
        double cos = Math.cos(Math.toRadians(c.latitude));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (PolylineOptions line : lines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> p = line.getPoints();
            for (int i = 0; i + 1 < p.size(); i++) {
                canvas.drawLine(x(p.get(i), c, cos, scale, w), y(p.get(i), c, scale, h),
                        x(p.get(i + 1), c, cos, scale, w), y(p.get(i + 1), c, scale, h), paint);
            }
        }
        for (MarkerOptions m : markers) {
            float mx = x(m.getPosition(), c, cos, scale, w), my = y(m.getPosition(), c, scale, h);
            Bitmap icon = m.getIcon() == null ? null : BitmapFactory.decodeResource(view.getResources(), m.getIcon().getResId());
            if (icon != null) {
                canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight(), null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(mx, my, 12, paint);
            }
        }
    }

    private static float x(LatLng p, LatLng c, double cos, double scale, int w) {
        return (float) (w / 2.0 + (p.longitude - c.longitude) * cos * scale);
    }

    private static float y(LatLng p, LatLng c, double scale, int h) {
        return (float) (h / 2.0 - (p.latitude - c.latitude) * scale);
    }
}
