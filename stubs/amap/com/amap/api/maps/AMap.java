package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. The map of a MapView: it keeps
 * the lines and markers added and the camera, and draws them plainly on the blank view (north up,
 * one scale), as does its screenshot. A location source set here feeds the my-location dot while
 * setMyLocationEnabled(true).
 */
public class AMap {
    public static final int LOCATION_TYPE_SHOW = 1;
    public static final int LOCATION_TYPE_LOCATE = 2;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<PolylineOptions> lines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LocationSource source;
    private boolean myLocationEnabled;
    private Location myLocation;
    private LatLng center;
    private float zoom = 10;
    private LatLngBounds bounds;
    private int padding;
    private String customMapStylePath;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Polyline addPolyline(PolylineOptions options) {
        lines.add(options);
        view.invalidate();
        return new Polyline(options);
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return new Marker(options);
    }

    public void clear() {
        clear(false);
    }

    /** Removes the lines and markers; the my-location dot too unless isKeepMyLocationOverlay. */
    public void clear(boolean isKeepMyLocationOverlay) {
        lines.clear();
        markers.clear();
        if (!isKeepMyLocationOverlay) myLocation = null;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            bounds = update.bounds;
            padding = update.padding;
        } else {
            if (bounds != null && update.center == null) center = centerOf(bounds);
            bounds = null;
            if (update.center != null) center = update.center;
            if (update.zoom != null) zoom = update.zoom;
        }
        view.invalidate();
    }

    /**
     * Jumps to the new camera at once through moveCamera, with no animation or frames in between,
     * unlike the AMap SDK, which moves the camera gradually.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setLocationSource(LocationSource source) {
        this.source = source;
    }

    /** true activates the location source, whose fixes move the my-location dot; false deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (source == null) return;
        if (enabled) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            });
        } else {
            source.deactivate();
        }
    }

    /**
     * Ignores the type in this stub, so the my-location dot is drawn the same for
     * LOCATION_TYPE_SHOW and LOCATION_TYPE_LOCATE, whereas the AMap SDK uses the type to choose
     * how its my-location layer behaves.
     */
    public void setMyLocationType(int type) {
    }

    /**
     * The path is only stored and read back; draw never uses it, so a custom style changes nothing
     * on screen, unlike the AMap SDK, which applies the style file to the map.
     */
    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    /** The map has nothing to fetch: it is loaded once the main thread is free. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    /** Draws the map as it is into a bitmap of the view's size and hands it on (status 1: done). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        final Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(0xFFE9EEF1);
        draw(canvas, w, h);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(shot);
                listener.onMapScreenShot(shot, 1);
            }
        });
    }

    public List<PolylineOptions> getPolylines() {
        return lines;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    private static LatLng centerOf(LatLngBounds b) {
        return new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
    }

    void draw(Canvas canvas, int w, int h) {
        LatLng c = center;
        double scale;
        if (bounds != null) {
            c = centerOf(bounds);
            double cos = Math.cos(Math.toRadians(c.latitude));
            double lat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            double lng = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) * cos, 1e-6);
            scale = Math.min(Math.max(w - 2 * padding, 1) / lng, Math.max(h - 2 * padding, 1) / lat);
        } else {
            scale = 256 * Math.pow(2, zoom) / 360 * view.getResources().getDisplayMetrics().density;
        }
        if (c == null && myLocation != null) c = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        if (c == null && !lines.isEmpty() && !lines.get(0).getPoints().isEmpty()) c = lines.get(0).getPoints().get(0);
        if (c == null || w == 0 || h == 0) return;
        double cos = Math.cos(Math.toRadians(c.latitude));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : lines) {
            List<LatLng> p = line.getPoints();
            paint.setStrokeWidth(line.getWidth());
            for (int i = 0; i + 1 < p.size(); i++) {
                paint.setColor(line.getColor(i));
                canvas.drawLine(x(p.get(i), c, cos, scale, w), y(p.get(i), c, scale, h),
                        x(p.get(i + 1), c, cos, scale, w), y(p.get(i + 1), c, scale, h), paint);
            }
        }
        for (MarkerOptions m : markers) {
            if (m.getPosition() == null) continue;
            float mx = x(m.getPosition(), c, cos, scale, w), my = y(m.getPosition(), c, scale, h);
            Bitmap icon = m.getIcon() == null ? null : BitmapFactory.decodeResource(view.getResources(), m.getIcon().getResId());
            if (icon != null) {
                canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight(), null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(mx, my, 12, paint);
            }
        }
        if (myLocation != null && myLocationEnabled) {
            LatLng me = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x(me, c, cos, scale, w), y(me, c, scale, h), 14, paint);
        }
    }

    private static float x(LatLng p, LatLng c, double cos, double scale, int w) {
        return (float) (w / 2.0 + (p.longitude - c.longitude) * cos * scale);
    }

    private static float y(LatLng p, LatLng c, double scale, int h) {
        return (float) (h / 2.0 - (p.latitude - c.latitude) * scale);
    }
}
