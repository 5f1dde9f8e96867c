/*
 * Shows one recorded run on a Google map and lets the user share a picture of it. onCreate reads
 * the PathRecord passed under the "recorditem" extra, fills the summary texts from its date,
 * distance and duration, and asks the map fragment for the map. onMapReady converts the path
 * points to Google LatLng objects, draws them with start and end markers and fits the camera.
 * Sharing pastes the summary panel onto a map snapshot and hands the result to ShareUtils.
 */
package com.tormeria.somatik.ui.activity.run;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapShowActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private GoogleMap mMap;
    private PathRecord mrecord;
    @InjectView(R.id.tv_time_info)
    TextView tv_time_info;
    @InjectView(R.id.ll_sport_info)
    LinearLayout ll_sport_info;
    @InjectView(R.id.tv_distance3)
    TextView tv_distance3;
    @InjectView(R.id.tv_time3)
    TextView tv_time3;
    @InjectView(R.id.tv_speed3)
    TextView tv_speed3;

    @InjectView(R.id.tv_expend)
    TextView tv_expend;
    @InjectView(R.id.mCommonTopBar)
    CommonTopBar mCommonTopBar;
    /**
     * The record's path points; googleList holds the same latitudes and longitudes as Google
     * LatLng objects, and getBounds reads that list.
     */
    private List<LatLng> gaoDeList;
    private List<com.google.android.gms.maps.model.LatLng> googleList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_show);
        ButterKnife.inject(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mrecord = (PathRecord) getIntent().getParcelableExtra("recorditem");
        init();
        setNumber();
    }

    private void setNumber() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(typeface);
        tv_speed3.setTypeface(typeface);
        tv_time3.setTypeface(typeface);
        tv_expend.setTypeface(typeface);
        tv_time_info.setTypeface(typeface);
    }

    private void init() {
        initTitleBar();
        tv_time_info.setText(mrecord.getDate());
        // Distance text is divided by 1000 and shown with two decimals, so "5000" shows as 5.00.
        tv_distance3.setText(String.format("%.2f", Float.parseFloat(mrecord.getDistance()) / 1000));
        // The distance over 1000, times 60 and 1.036, is truncated by the int cast: "5000" gives
        // 310.8, which shows as 310.
        tv_expend.setText(String.valueOf((int) ((Float.parseFloat(mrecord.getDistance()) / 1000) * 60 * 1.036)));
        // 耗时间
        long l = (long) (int) Float.parseFloat(mrecord.getDuration());
        // Whole seconds are split into hours, minutes and seconds: 3725 gives 1, 62 % 60 = 2 and
        // 125 % 60 = 5, which shows as 01:02:05. Hours don't wrap, so 90000 shows as 25:00:00.
        long h = l / 3600;
        long m = l / 60 % 60;
        long s = l % 3600 % 60;
        String Stringtime = String.format("%02d:%02d:%02d", h, m, s);
        tv_time3.setText(Stringtime);
        float d = Float.parseFloat(mrecord.getDistance());
        // Distance times 3600 is divided by seconds times 1000, so "5000" over 1500 s shows 12.00.
        // This is float division, so a duration of 0 gives Infinity or NaN instead of throwing.
        float e = (d * 60 * 60) / (l * 1000);
        tv_speed3.setText(String.format("%.2f", e));
    }

    private void initTitleBar() {
        mCommonTopBar.setBackground(0xFF163047);
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.run));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map only arrives later, in onMapReady; until then there is nothing to
                // snapshot.
                if (mMap == null) {
                    return;
                }
                GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // The snapshot becomes the background, and the summary panel's image is
                        // laid over its bottom edge before sharing.
                        bitmap = combineBitmap(bitmap, getViewBitmap(ll_sport_info));
                        ShareUtils.share(GoogleMapShowActivity.this, bitmap);
                    }
                };
                mMap.snapshot(callback);
            }
        });
    }

    /**
     * 合成图片
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        // The result has the background's size, with the foreground centred horizontally and flush
        // with the bottom. For example, a 1000x300 panel on a 1080x1920 snapshot lands at x 40, y
        // 1620.
        Bitmap newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2, bgHeight - fgHeight, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * Renders the view through its drawing cache, forcing the cache on with background colour 0,
     * then puts both settings back.
     */
    public static Bitmap getViewBitmap(View mView) {

        mView.clearFocus();
        mView.setPressed(false);

        boolean willNotCache = mView.willNotCacheDrawing();
        mView.setWillNotCacheDrawing(false);
        int color = mView.getDrawingCacheBackgroundColor();
        mView.setDrawingCacheBackgroundColor(0);
        // A cache built earlier on another background colour is dropped, so the rebuild below uses
        // colour 0.
        if (color != 0) {
            mView.destroyDrawingCache();
        }
        mView.buildDrawingCache();
        Bitmap cacheBitmap = mView.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        mView.destroyDrawingCache();
        mView.setWillNotCacheDrawing(willNotCache);
        mView.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The path is drawn only when the record has at least one point; otherwise only a log line
        // is written.
        if (mrecord != null && mrecord.getPathline().size() > 0) {
            gaoDeList = mrecord.getPathline();
            googleList = new ArrayList<>();
            // Latitude and longitude are copied unchanged from the record's LatLng type into
            // Google's.
            for (LatLng latLng : gaoDeList) {
                com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(latLng.latitude,
                        latLng.longitude);
                googleList.add(latLng1);
            }

            // Draws one purple line through all points in recorded order, then places the start
            // and end drawables at the record's start and end points.
            mMap.addPolyline(new PolylineOptions()
                    .color(Color.parseColor("#9C27B0"))
                    .addAll(googleList));
            mMap.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(mrecord.getStartpoint().latitude,
                            mrecord.getStartpoint().longitude))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.start)));
            mMap.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(mrecord.getEndpoint().latitude,
                            mrecord.getEndpoint().longitude))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.end)));
            // Fits the camera to every path point within a box two thirds of the screen size with
            // 50 px padding. On a screen 1080 pixels wide, 1080 / 3 * 2 gives 720.
            mMap.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(getBounds(), this.getResources().getDisplayMetrics().widthPixels / 3 * 2,
                            this.getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
        } else {
            Log.i("MY", "mrecord == null");
        }
    }

    /**
     * onMapReady calls this after its conversion loop has filled googleList.
     */
    private LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (com.google.android.gms.maps.model.LatLng coord : googleList) {

            b = b.include(coord);
        }
        return b.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
