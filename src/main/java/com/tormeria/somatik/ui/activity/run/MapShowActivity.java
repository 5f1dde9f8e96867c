/*
 * Shows one recorded run on an AMap MapView, with the path coloured by speed, and shares a
 * screenshot of it. onCreate reads the PathRecord from the "recorditem" extra and pairs each path
 * point with its speed in a LatLongData list. It then fills the summary texts and builds the
 * bucket-to-colour table. When the map reports it has loaded, onMapLoaded buckets the speeds,
 * draws a gradient line with start and end markers and fits the camera. The share button requests
 * a screenshot, and onMapScreenShot overlays the summary panel and passes the image to ShareUtils.
 */
package com.tormeria.somatik.ui.activity.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.LatLongData;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapShowActivity extends Activity implements AMap.OnMapLoadedListener,
        AMap.OnMapScreenShotListener {

    private MapView mapView;
    private AMap aMap;
    private Marker mMarker;
    private PathRecord mrecord;
    private List<LatLongData> mList;
    private List<LatLng> pathline;
    /**
     * Four ARGB colours for speed buckets 5, 6, 8 and 9, in that order, joined to the buckets by
     * agrSpeerColorHashMap.
     */
    private int[] colorList = new int[]{0xFFFBE01C, 0xFFE1E618, 0xFF7DFF00, 0xFFDE2C00};
    /**
     * Filled at the end of onCreate and read by onMapLoaded. It has a key for each of the four
     * buckets that getSpeerDateList can produce.
     */
    public HashMap<Integer, Integer> agrSpeerColorHashMap;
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
    @InjectView(R.id.tv_km2)
    TextView tv_km2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapshow);
        ButterKnife.inject(this);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView receives the activity's create call here; onDestroy forwards the matching
        // destroy.
        mapView.onCreate(savedInstanceState);
        mrecord = (PathRecord) getIntent().getParcelableExtra("recorditem");
        pathline = mrecord.getPathline();
        List<Float> speed = mrecord.getSpeed();
        // With this trailing zero, a speed list one entry shorter than pathline still covers every
        // index the loop below reads.
        speed.add(0f);
        mList = new ArrayList<>();
        Log.i("zgy", pathline.size() + "--" + speed.size());
        for (int i = 0; i < pathline.size(); i++) {
            LatLongData latLong = new LatLongData();
            latLong.setLattitude(pathline.get(i).latitude);
            latLong.setLongitude(pathline.get(i).longitude);
            // Each speed is scaled by 3.6 and stored as text, so 2.5 becomes "9.0";
            // getSpeerDateList later replaces the text with a bucket number.
            latLong.setSpeer(String.valueOf(speed.get(i) * 3.6));
            mList.add(latLong);
        }
        init();
        setNumber();
        getAgrSpeerColorHashMap();
    }

    private void setNumber() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(typeface);
        tv_speed3.setTypeface(typeface);
        tv_time3.setTypeface(typeface);
        tv_expend.setTypeface(typeface);
        tv_time_info.setTypeface(typeface);
        tv_km2.setTypeface(typeface);

    }

    public void getAgrSpeerColorHashMap() {
        agrSpeerColorHashMap = new HashMap<Integer, Integer>();
        agrSpeerColorHashMap.put(5, colorList[0]);
        agrSpeerColorHashMap.put(6, colorList[1]);
        agrSpeerColorHashMap.put(8, colorList[2]);
        agrSpeerColorHashMap.put(9, colorList[3]);
    }

    /**
     * 初始化AMap对象
     */

    private void init() {
        initTitleBar();
        // Fetches the map once and registers this activity for its load event, which leads to the
        // drawing in onMapLoaded.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
        }
        tv_time_info.setText(mrecord.getDate());
        tv_distance3.setText(String.format("%.2f", Float.parseFloat(mrecord.getDistance()) / 1000));
        // The distance over 1000, times 60 and 1.036, is truncated: "5000" shows as 310.
        tv_expend.setText(String.valueOf((int) ((Float.parseFloat(mrecord.getDistance()) / 1000) * 60 * 1.036)));
        // 耗时间
        long l = (long) (int) Float.parseFloat(mrecord.getDuration());
        Log.i("zgy", "dur: " + l);
        // For example, 3725 seconds splits into 1 h, 2 min and 5 s, which shows as 01:02:05.
        long h = l / 3600;
        long m = l / 60 % 60;
        long s = l % 3600 % 60;
        String Stringtime = String.format("%02d:%02d:%02d", h, m, s);
        tv_time3.setText(Stringtime);
        float d = Float.parseFloat(mrecord.getDistance());
        // Float division, so "5000" over 1500 s shows 12.00, and a zero duration gives Infinity or
        // NaN.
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
                // The screenshot comes back through onMapScreenShot(Bitmap, int), which does the
                // sharing.
                aMap.getMapScreenShot(MapShowActivity.this);
            }
        });
    }

    /**
     * 在地图上添加一个路线对象
     */

    @Override
    public void onMapLoaded() {
        // The route is drawn only when the record has at least one point; otherwise only a log
        // line is written.
        if (mrecord != null && pathline.size() > 0) {
            // Buckets the speeds in mList in place and returns the same list. It is non-empty here
            // because mList has one entry per path point.
            List<LatLongData> latLongTypeList = getSpeerDateList(mList);

            List<Integer> colors = new ArrayList<>();
            PolylineOptions polylineOptions = new PolylineOptions();
            for (int i = 0; i < latLongTypeList.size(); i++) {
                polylineOptions.add(new LatLng(latLongTypeList.get(i).getLattitude(), latLongTypeList.get(i).getLongitude()));
                // Integer.parseInt works because every speed text is now "5", "6", "8" or "9". The
                // colours list stays parallel to the points, one bucket colour per point.
                colors.add(colors.size(), agrSpeerColorHashMap.get(Integer.parseInt(latLongTypeList.get(i).getSpeer())));
            }
            polylineOptions.width(20);
            polylineOptions.useGradient(true);
            polylineOptions.colorValues(colors);
            polylineOptions.zIndex(10);
            aMap.addPolyline(polylineOptions);
            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getStartpoint())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.start)));
            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getEndpoint())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.end)));
            // A failure to fit the camera is printed and ignored, which leaves the line and
            // markers already added.
            try {
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(getBounds(), this.getResources().getDisplayMetrics().widthPixels / 3 * 2,
                                this.getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("MY", "mrecord == null");
        }
    }

    /**
     * Rewrites each speed text in place. Below 6 becomes 5, 6 up to 7 becomes 6, 7 up to 9 becomes
     * 8, and 9 or more (or NaN) becomes 9, so "9.0" becomes "9". Running it again leaves the
     * buckets unchanged. Null or empty input returns null, and text that doesn't parse as a number
     * throws.
     */
    public static List<LatLongData> getSpeerDateList(List<LatLongData> dateList) {
        if (dateList != null && dateList.size() != 0) {
            for (LatLongData speerDateType : dateList) {
                if (Float.parseFloat(speerDateType.getSpeer()) < 6) {
                    Log.i("zgy", "原来的速度" + speerDateType.getSpeer());
                    speerDateType.setSpeer(String.valueOf(5));
                } else if (Float.parseFloat(speerDateType.getSpeer()) < 7 && Float.parseFloat(speerDateType.getSpeer()) >= 6) {
                    speerDateType.setSpeer(String.valueOf(6));
                } else if (Float.parseFloat(speerDateType.getSpeer()) < 9 && Float.parseFloat(speerDateType.getSpeer()) >= 7) {
                    speerDateType.setSpeer(String.valueOf(8));
                } else {
                    speerDateType.setSpeer(String.valueOf(9));
                }
            }
            return dateList;
        } else {
            return null;
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        ShareUtils.share(MapShowActivity.this, combineBitmap(bitmap, getViewBitmap(ll_sport_info)));
    }

    /**
     * 合成图片
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        // The foreground is centred and bottom-aligned: a 1000x300 panel on a 1080x1920 screenshot
        // lands at x 40, y 1620.
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, bgHeight - fgHeight, null);
        //save all clip
        cv.save();//保存
        cv.restore();
        return newBitmap;
    }

    /**
     * Captures the view through its drawing cache, forcing the cache on with background colour 0,
     * then restores both settings before returning.
     */
    public static Bitmap getViewBitmap(View mView) {

        mView.clearFocus();
        mView.setPressed(false);

        boolean willNotCache = mView.willNotCacheDrawing();
        mView.setWillNotCacheDrawing(false);
        int color = mView.getDrawingCacheBackgroundColor();
        mView.setDrawingCacheBackgroundColor(0);
        // An old cache drawn on another colour is dropped, so the rebuild uses colour 0.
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

    /**
     * Includes every point of pathline; onMapLoaded calls this only when pathline is non-empty.
     */
    private LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < pathline.size(); i++) {
            b = b.include(pathline.get(i));
        }
        return b.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy call is forwarded to the MapView after the activity's own teardown, then
        // UMShareAPI is released for this activity.
        mapView.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are also passed on to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
