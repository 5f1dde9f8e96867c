/*
 * Shows one finished run on a map with its summary figures, and can share a picture of it.
 * onCreate reads the run either as the last saved database record (flag 1) or as a MovementModel
 * passed in the intent, then sets up the map. When the map reports it has loaded, a message to the
 * handler picks the matching setup method, which fills the text views, draws a speed-coloured
 * route with start and end markers, and fits the camera to the points gathered in pathline. The
 * share button asks the map for a screenshot, and the screenshot callback stacks it above an image
 * of the data panel before handing the result to ShareUtils.
 */
package com.tormeria.somatik.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.RunRecord;
import com.tormeria.somatik.db.RunDataHelper;
import com.tormeria.somatik.model.MovementModel;
import com.tormeria.somatik.util.ScreenUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录展示
 */

public class RecordShowActivity extends Activity implements AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {
    @InjectView(R.id.his_map)
    MapView mapView;
    @InjectView(R.id.hisDuration)
    TextView hisDuration;
    @InjectView(R.id.hisDistance)
    TextView hisDistance;
    @InjectView(R.id.hisKcal)
    TextView hisKcal;
    @InjectView(R.id.hisSpeed)
    TextView hisSpeed;
    @InjectView(R.id.hisLocation)
    TextView hisLocation;
    @InjectView(R.id.hisDate)
    TextView hisDate;
    @InjectView(R.id.ll_record_show)
    LinearLayout llRecordShow;
    @InjectView(R.id.ll_record_data)
    LinearLayout llRecordData;
    private AMap mAmap;
    /**
     * Route points collected by the setup methods; getBounds reads them, so it must only run after
     * they are filled.
     */
    private List<LatLng> pathline;
    private MovementModel movementModel;
    private static final String TAG = RecordShowActivity.class.getSimpleName();
    private static final int AMAP_LOADED = 2;
    private int id;
    /**
     * 1 selects the database record in runPathData; any other value selects movementModel from the
     * intent.
     */
    private int flag;
    private RunRecord runPathData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject so the views exist, and
        // mapView.onCreate must run before initMap calls getMap.
        setContentView(R.layout.activity_record_show);
        ButterKnife.inject(this);
        mapView.onCreate(savedInstanceState);
        pathline = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getIntExtra("flag", 0);
            RunDataHelper helper = RunDataHelper.getInstance(this);
            if (flag == 1) {//从数据库中提取数据
                runPathData = helper.getLastRecord();
            } else {
                movementModel = (MovementModel) intent.getSerializableExtra("movementModel");
            }
            // The helper is closed straight after the one read; the record is already held in
            // runPathData.
            helper.close();
        }
        initMap();
    }

    /**
     * Drawing waits for this message so the route and camera bounds are applied only once the map
     * has loaded; onMapLoaded is the only sender.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AMAP_LOADED) {
                if (flag == 1) {
                    setupRecordFromDB();
                } else {
                    setupRecord();
                }
            }
        }
    };

    /**
     * The listener and UI settings are set once per AMap instance, while the custom style is
     * applied on every call.
     */
    private void initMap() {
        if (mAmap == null) {
            mAmap = mapView.getMap();
            mAmap.setOnMapLoadedListener(this);
            setUpMap();
        }
        setMapCustomStyleFile(this);
    }

    private void setUpMap() {
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
    }

    /**
     * 加载自定义地图
     *
     * @param context
     */
    private void setMapCustomStyleFile(Context context) {
        // Copies the style asset into the app's files directory, replacing any older copy, and
        // points the map at that file path.
        String styleName = "style.data";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists()) {
                // update file
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mAmap.setCustomMapStylePath(filePath + "/" + styleName);
    }

    private void setupRecordFromDB() {
        List<AMapLocation> data = runPathData.getPathLinePoints();
        String date = runPathData.getDate();
        String distance = runPathData.getDistance();
        String time = runPathData.getDuration();
        // Calories are derived from distance in metres, e.g. 1400 m gives about 2000 × 0.040545 =
        // 81.09, kept to two decimals.
        double calories = Float.parseFloat(distance) / 0.7 * 0.040545;
        BigDecimal calorie = new BigDecimal(calories).setScale(2, BigDecimal.ROUND_HALF_UP);
        hisKcal.setText(calorie.toString());
        hisDate.setText(date);
        // Metres become kilometres at two decimals, e.g. 5234 becomes 5.23; seconds become whole
        // minutes, e.g. 1830 s is 30.5 and rounds half-up to 31.
        BigDecimal dis = new BigDecimal(Float.parseFloat(distance) / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
        hisDistance.setText(dis.toString());//单位：千米
        BigDecimal tim = new BigDecimal(Float.parseFloat(time) / 60).setScale(0, BigDecimal.ROUND_HALF_UP);//将时间由秒转换为分钟
        hisDuration.setText(tim.toString());
        // Pace in minutes per kilometre is only computed above 0.01 km, so a zero distance never
        // becomes the divisor; 31 min over 5.23 km is about 5.93, shown as 6.
        if (Float.parseFloat(dis.toString()) > 0.01) {//千米
            float speed = Float.parseFloat(tim.toString()) / Float.parseFloat(dis.toString());
            BigDecimal bigDecimal = new BigDecimal(speed).setScale(0, BigDecimal.ROUND_HALF_UP);
            hisSpeed.setText(bigDecimal.toString());//速度单位：分钟/千米
        } else {
            hisSpeed.setText("--");
        }
        // The city comes from the last path point, so the path must hold at least one point; an
        // empty city string leaves the label unchanged.
        AMapLocation endPoint = data.get(data.size() - 1);
        Log.i(TAG, endPoint.getCity());
        if (!"".equals(endPoint.getCity())) {
            hisLocation.setText(endPoint.getCity());
        }
        List<Integer> ls = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        // Each point adds one position and one colour, keeping the colour list the same length as
        // the line for the gradient.
        for (int i = 0; i < data.size(); i++) {
            LatLng latLng = new LatLng(data.get(i).getLatitude(), data.get(i).getLongitude());
            pathline.add(latLng);
            polylineOptions.add(latLng);
            ls.add(getColorAccordingToSpeed(data.get(i).getSpeed()));
        }
        polylineOptions.width(ScreenUtils.dip2px(this, 8));
        polylineOptions.useGradient(true);
        polylineOptions.colorValues(ls);
        mAmap.addPolyline(polylineOptions);
        mAmap.addMarker(new MarkerOptions()
                .position(new LatLng(runPathData.getStartPoint().getLatitude(), runPathData.getStartPoint().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian)));
        mAmap.addMarker(new MarkerOptions()
                .position(new LatLng(runPathData.getEndPoint().getLatitude(), runPathData.getEndPoint().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian)));
        // The bounds are fitted into a box two thirds of the screen size with 50 px padding;
        // integer division comes first, so a 1080 px width gives 1080 / 3 * 2 = 720.
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(),
                getResources().getDisplayMetrics().widthPixels / 3 * 2,
                getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
    }

    /**
     * 设置数据
     */
    private void setupRecord() {
        // Same flow as setupRecordFromDB, but the path and end points are parsed from the model's
        // stored strings, the calorie value is read directly instead of computed, and the line
        // width is a fixed 25 rather than converted from dp.
        List<AMapLocation> data = Util.parseLocations(movementModel.getPathLine());
        String date = movementModel.getDate();
        String distance = movementModel.getDistance();
        String time = movementModel.getDuration();
        hisKcal.setText(String.valueOf(movementModel.getCalorie()));
        hisDate.setText(date);
        BigDecimal dis = new BigDecimal(Float.parseFloat(distance) / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
        hisDistance.setText(dis.toString());//单位：千米
        BigDecimal tim = new BigDecimal(Float.parseFloat(time) / 60).setScale(0, BigDecimal.ROUND_HALF_UP);//将时间由秒转换为分钟
        hisDuration.setText(tim.toString());
        if (Float.parseFloat(dis.toString()) > 0.01) {//千米
            float speed = Float.parseFloat(tim.toString()) / Float.parseFloat(dis.toString());
            BigDecimal bigDecimal = new BigDecimal(speed).setScale(0, BigDecimal.ROUND_HALF_UP);
            hisSpeed.setText(bigDecimal.toString());//速度单位：分钟/千米
        } else {
            hisSpeed.setText("--");
        }
        AMapLocation endPoint = data.get(data.size() - 1);
        Log.i(TAG, endPoint.getCity());
        if (!"".equals(endPoint.getCity())) {
            hisLocation.setText(endPoint.getCity());
        }
        List<Integer> ls = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (int i = 0; i < data.size(); i++) {
            LatLng latLng = new LatLng(data.get(i).getLatitude(), data.get(i).getLongitude());
            pathline.add(latLng);
            polylineOptions.add(latLng);
            ls.add(getColorAccordingToSpeed(data.get(i).getSpeed()));
        }
        polylineOptions.width(25);
        polylineOptions.useGradient(true);
        polylineOptions.colorValues(ls);
        mAmap.addPolyline(polylineOptions);
        mAmap.addMarker(new MarkerOptions()
                .position(new LatLng(Util.parseLocation(movementModel.getStartPoint()).getLatitude(),
                        Util.parseLocation(movementModel.getStartPoint()).getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian)));
        mAmap.addMarker(new MarkerOptions()
                .position(new LatLng(Util.parseLocation(movementModel.getEndPoint()).getLatitude(),
                        Util.parseLocation(movementModel.getEndPoint()).getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian)));
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(),
                getResources().getDisplayMetrics().widthPixels / 3 * 2,
                getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
    }


    /**
     * 获取line边界
     *
     * @return
     */
    private LatLngBounds getBounds() {
        // Builds the smallest box that contains every collected route point.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < pathline.size(); i++) {
            b.include(pathline.get(i));
        }
        return b.build();
    }

    /**
     * 根据速度获取颜色
     *
     * @param speed
     * @return
     */
    private Integer getColorAccordingToSpeed(float speed) {
        // Speeds are bucketed into one-unit bands from 0 up to 9 inclusive, each with its own
        // colour; 2.5 falls in the third band, and exactly 9 falls in the 8 to 9 band, since that
        // check uses <= 9.
        int color = 0xFFEE609B;//默认颜色（含 >9m/s 及负值）

        if (speed < 1 && speed >= 0) {//  0-3.6
            color = 0xFFFFAE00;//橙色
        } else if (speed < 2 && speed >= 1) {// 3.6-7.2
            color = 0xFFFFA500;
        } else if (speed < 3 && speed >= 2) {// 7.2-10.8
            color = 0xFFFF9900;
        } else if (speed < 4 && speed >= 3) {// 10.8-14.4
            color = 0xFFFF8800;
        } else if (speed < 5 && speed >= 4) {// 14.4-18
            color = 0xFFFF7800;
        } else if (speed < 6 && speed >= 5) {// 18-21.6
            color = 0xFFFD6C14;
        } else if (speed < 7 && speed >= 6) {// 21.6-25.2
            color = 0xFFF96739;
        } else if (speed < 8 && speed >= 7) {// 25.2-28.8
            color = 0xFFF46466;
        } else if (speed <= 9 && speed >= 8) {// 28.8-32.4
            color = 0xFFF06288;
        } else if (speed <= 10 && speed > 9) {// 32.4-36
            // 保持默认颜色
        }
        return color;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive the activity's resume, pause and destroy calls to manage its
        // own rendering and resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Hands the load event to the handler rather than drawing here, so setup runs through the
        // handler's message queue.
        Message msg = handler.obtainMessage();
        msg.what = AMAP_LOADED;
        handler.sendMessage(msg);
    }

    @OnClick({R.id.his_back, R.id.his_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.his_back:
                finish();
                break;
            case R.id.his_share:
                // The screenshot is delivered later, through onMapScreenShot, not returned here.
                mAmap.getMapScreenShot(this);
                break;
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The output is as wide as the map snapshot and as tall as both images together, e.g. a
        // 1080×1200 map and a 1080×400 panel give 1080×1600, with the panel drawn starting at y =
        // 1200.
        Bitmap bm1 = getBitmapFromView(llRecordData);
        int height1 = bitmap.getHeight();
        int width1 = bitmap.getWidth();
        int height2 = bm1.getHeight();
        int width2 = bm1.getWidth();

        Bitmap bmp = Bitmap.createBitmap(width1, height1 + height2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, null);//画入地图快照
        canvas.drawBitmap(bm1, 0, height1, null);//画入跑步记录数据
        canvas.save();
        canvas.restore();
        ShareUtils.share(this,bmp);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    /**
     * 截取view为Bitmap
     *
     * @param view
     * @return
     */
    private Bitmap getBitmapFromView(View view) {

        // The bitmap takes the view's current laid-out size, so the view needs a non-zero width
        // and height when this runs.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first, with white as the fallback, so the view's content is
        // drawn over a filled backdrop rather than transparency.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
