package com.tormeria.somatik.run;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.RunRecord;
import com.tormeria.somatik.db.RunDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records a run (the RunStartActivity2 flow) on an AMap map under RunDataFragment: each AMap fix
 * while not paused extends the route and distance and refreshes the fragment; stop saves the run to
 * RunDataHelper and shows it in RecordShowActivity, or says there is no record.
 */
public class AmapActivity extends FragmentActivity implements AMapLocationListener {

    public interface onDataRefreshListener {
        void onDataRefresh(float distance, float speed, float accuracy, int locationType);

        void hideProgress();
    }

    private onDataRefreshListener listener;
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient client;
    private final List<AMapLocation> points = new ArrayList<>();
    private float distance;
    private boolean paused;
    private long startTime, pausedAt, pausedTotal;
    private Fragment dataFragment;

    public void setOnDataRefreshListener(onDataRefreshListener listener) {
        this.listener = listener;
    }

    protected int layout() {
        return R.layout.activity_amap;
    }

    protected Fragment newDataFragment() {
        return RunDataFragment.newInstance();
    }

    protected void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.run_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    protected void showRoute(List<LatLng> route) {
        aMap.clear(true);
        aMap.addPolyline(new PolylineOptions().add(route.toArray(new LatLng[0])).width(18f).color(Color.parseColor("#2196F3")));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(route.get(route.size() - 1)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        initMap(savedInstanceState);
        dataFragment = newDataFragment();
        getFragmentManager().beginTransaction().add(R.id.run_data_container, dataFragment).commit();
        findViewById(R.id.to_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().show(dataFragment).commit();
            }
        });
        startTime = System.currentTimeMillis();
        client = new AMapLocationClient(this);
        client.setLocationOption(new AMapLocationClientOption().setInterval(2000));
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (listener == null) return;
        if (location.getErrorCode() != 0) {
            listener.onDataRefresh(distance, 0, location.getAccuracy(), 0);
            return;
        }
        if (paused) return;
        if (!points.isEmpty()) {
            AMapLocation last = points.get(points.size() - 1);
            distance += AMapUtils.calculateLineDistance(new LatLng(last.getLatitude(), last.getLongitude()),
                    new LatLng(location.getLatitude(), location.getLongitude()));
        }
        points.add(location);
        List<LatLng> route = new ArrayList<>();
        for (AMapLocation p : points) route.add(new LatLng(p.getLatitude(), p.getLongitude()));
        showRoute(route);
        listener.onDataRefresh(distance, location.getSpeed(), location.getAccuracy(), location.getLocationType());
    }

    public void onRunPause() {
        paused = true;
        pausedAt = System.currentTimeMillis();
    }

    public void onRunResume() {
        paused = false;
        pausedTotal += System.currentTimeMillis() - pausedAt;
    }

    /** Saves the run (none without a distance) and shows it. */
    public void onRunStop() {
        client.stopLocation();
        if (distance == 0) {
            Toast.makeText(this, R.string.no_record_run, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        long now = System.currentTimeMillis();
        RunRecord record = new RunRecord();
        record.setPathLinePoints(points);
        record.setStartPoint(points.get(0));
        record.setEndPoint(points.get(points.size() - 1));
        record.setDistance(String.valueOf(distance));
        record.setDuration(String.valueOf((now - startTime - pausedTotal - (paused ? now - pausedAt : 0)) / 1000));
        record.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime)));
        RunDataHelper.getInstance(this).addRecord(record);
        listener.hideProgress();
        startActivity(new Intent(this, RecordShowActivity.class).putExtra("flag", 1));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }
}
