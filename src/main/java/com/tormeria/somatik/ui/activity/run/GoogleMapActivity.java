/*
 * Records a run from Android's GPS provider while the screen is resumed. Each fix extends the
 * PathRecord, adds to the static distance_google, posts UPDATE_DISTANCE and redraws the route on a
 * Google map. Satellite status updates recompute the static gpsCount and snrsum and post
 * GPS_COUNT; the events carry only a type, so the numbers live in these public static fields. The
 * AppApplication flags isPauseTiming and iscompleted gate recording. complete() ends the run,
 * stores it through DbAdapter when a distance was covered, and fills the summary panel; back is
 * blocked until then.
 */
package com.tormeria.somatik.ui.activity.run;

import android.content.Context;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.db.DbAdapter;
import com.tormeria.somatik.model.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Google twin of MapActivity: it records the run's GPS fixes (Android's LocationManager) into a
 * PathRecord and a line on a Google map, under RecordFragment, and on complete() saves it to
 * DbAdapter as MapActivity does and shows its summary.
 */
public class GoogleMapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * In metres, as Location.distanceBetween gives them. Because it is static, it outlives this
     * screen, which is why onCreate resets it to 0.
     */
    public static float distance_google;
    /**
     * Both are recomputed from scratch on each satellite status update: the number of satellites
     * used in the fix and the sum of their SNR values.
     */
    public static int snrsum;
    public static int gpsCount;

    private GoogleMap map;
    private LocationManager locationManager;
    private final PathRecord record = new PathRecord();
    private long starttime;
    private RecordFragment recordfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        // Clears the completed flag left by an earlier run, which would otherwise make the
        // location listener drop every fix.
        AppApplication.iscompleted = false;
        distance_google = 0;
        starttime = System.currentTimeMillis();
        // The start time is fixed here, so the duration in complete() counts paused time and the
        // time before the first fix.
        record.setDate(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(starttime)));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
        recordfragment = new RecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.record_container, recordfragment, "recordfragment").commit();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        findViewById(R.id.switch_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(recordfragment).commit();
                findViewById(R.id.show_run).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Draws any fixes gathered before the map arrived.
        redrawline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Asks for updates every 1000 ms with no minimum distance. Without location
            // permission, the SecurityException is caught and only a toast is shown, so nothing is
            // recorded.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            locationManager.addGpsStatusListener(gpsListener);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.goto_open_permissions, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is paused, so a run records only while it is in the
        // foreground.
        locationManager.removeUpdates(locationListener);
        locationManager.removeGpsStatusListener(gpsListener);
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes during a pause are dropped. The next recorded fix measures from the last point
            // before the pause, so the straight-line gap is added to the distance.
            if (AppApplication.isPauseTiming || AppApplication.iscompleted) return;
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            List<LatLng> path = record.getPathline();
            // The first fix adds no distance and no speed, so the speeds list holds one fewer
            // entry than the points. For example, three fixes 10 m and 12 m apart give a distance
            // of 22 and two speeds.
            if (!path.isEmpty()) {
                LatLng last = path.get(path.size() - 1);
                float[] d = new float[1];
                Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, d);
                distance_google += d[0];
                record.addSpeed(location.getSpeed());
            }
            record.addPoint(point);
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));
            redrawline();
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

    private final GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) return;
            gpsCount = 0;
            snrsum = 0;
            for (GpsSatellite s : locationManager.getGpsStatus(null).getSatellites()) {
                if (s.usedInFix()) {
                    gpsCount++;
                    snrsum += s.getSnr();
                }
            }
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.GPS_COUNT));
        }
    };

    private void redrawline() {
        List<LatLng> path = record.getPathline();
        // There is nothing to draw before the map is ready or before the first fix.
        if (map == null || path.isEmpty()) return;
        List<com.google.android.gms.maps.model.LatLng> line = new ArrayList<>();
        for (LatLng p : path) line.add(new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude));
        // The line is redrawn from the whole path on every fix, with the camera on the newest
        // point at zoom 16.
        map.clear();
        map.addPolyline(new PolylineOptions().color(Color.parseColor("#2196F3")).width(18f).addAll(line));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(line.get(line.size() - 1), 16));
    }

    public void isShowBtn() {
        findViewById(R.id.show_run).setVisibility(View.VISIBLE);
    }

    /** Stops recording, saves the run as MapActivity does (none without a distance), and shows its summary. */
    public void complete() {
        // Only location updates are removed here; the GPS status listener keeps running until
        // onPause.
        locationManager.removeUpdates(locationListener);
        // Setting iscompleted makes any later fix return early and lets back leave the screen.
        AppApplication.iscompleted = true;
        long seconds = (System.currentTimeMillis() - starttime) / 1000;
        List<LatLng> path = record.getPathline();
        // A zero distance means fewer than two fixes or no movement, so nothing is stored. This
        // branch also keeps path.get(0) below from running on an empty path.
        if (distance_google == 0) {
            Toast.makeText(this, R.string.no_record_run, Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder pathline = new StringBuilder(), speeds = new StringBuilder();
            // Points are stored as lat,lng pairs that each end in ';', and speeds as values that
            // each end in ';'.
            for (LatLng p : path) pathline.append(p.latitude).append(',').append(p.longitude).append(';');
            for (Float s : record.getSpeed()) speeds.append(s).append(';');
            LatLng start = path.get(0), end = path.get(path.size() - 1);
            DbAdapter db = new DbAdapter(this).open();
            // The average speed is in metres per second; for example, 1500 m in 600 s stores 2.5.
            // The division is float, so 0 seconds yields infinity rather than an exception.
            db.createrecord(String.valueOf(distance_google), String.valueOf(seconds), String.valueOf(distance_google / seconds),
                    pathline.toString(), start.latitude + "," + start.longitude, end.latitude + "," + end.longitude,
                    record.getDate(), speeds.toString());
            db.close();
        }
        findViewById(R.id.show_run).setVisibility(View.GONE);
        // Summary formats, worked for 1500 m in 3725 s: the distance shows 1.50 km and the time
        // 01:02:05. The speed is m/s times 3.6 (0 for a zero duration). tv_expend shows kilometres
        // × 60 × 1.036 truncated, here 93.
        findViewById(R.id.ll_sport_info).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_distance3)).setText(String.format("%.2f", distance_google / 1000));
        ((TextView) findViewById(R.id.tv_time3)).setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        ((TextView) findViewById(R.id.tv_speed3)).setText(String.format("%.2f", seconds == 0 ? 0 : distance_google * 3.6f / seconds));
        ((TextView) findViewById(R.id.tv_expend)).setText(String.valueOf((int) (distance_google / 1000 * 60 * 1.036)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press of an unfinished run is swallowed with a toast; key repeats and any
        // back press after complete() go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !AppApplication.iscompleted) {
            Toast.makeText(this, R.string.finish_run, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
