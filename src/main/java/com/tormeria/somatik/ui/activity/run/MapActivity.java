/*
 * Tracks a run on an AMap map. AMap location fixes are filtered and appended to a PathRecord and a
 * blue polyline, and each fix recomputes the running distance and average speed, which go to a
 * label and an EventBus event. A separate platform GPS status listener averages the
 * signal-to-noise ratio of the satellites used in the fix and shows it as a 0–5 level on cv_rssi.
 * A RecordFragment in the map container supplies the elapsed time through RUN_TIMING events, and
 * complete() stops tracking, stores the route through DbAdapter and shows a summary panel that the
 * share button captures together with the map. The static AppApplication flags isPauseTiming and
 * iscompleted make paused fixes get skipped and the back key stay blocked until completion.
 */
package com.tormeria.somatik.ui.activity.run;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.umeng.socialize.UMShareAPI;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.db.DbAdapter;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.GpsRssiView;
import com.tormeria.somatik.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapActivity extends FragmentActivity implements
		LocationSource, AMapLocationListener, AMap.OnMapScreenShotListener {
	private static final String TAG = "Activity";
	public static final int REQUEST_CODE_LOCATION = 123;
	/**
	 * Rewritten by the GPS status listener on each satellite update before GPS_COUNT is posted.
	 */
	public int gpsCount;
	public int snrsum;
	private int aversnr;
	private AMap aMap;
	private MapView mapView;

	@InjectView(R.id.tv_distance2)
	TextView tv_distance2;
	@InjectView(R.id.tv_time2)
	TextView tv_time2;

	private long starttime; // 开始时间
	private long endtime; // 结束时间
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private RecordFragment recordfragment; // 记录
	private PathRecord record;
	private PolylineOptions mPolyoptions;
	/**
	 * Route length in metres; it is static, so onCreate resets it for each run, and each
	 * successful fix rewrites it.
	 */
	public static float distance_gaode;
	private DbAdapter DbHepler;

	@InjectView(R.id.show_run)
	RelativeLayout show_run;

	@InjectView(R.id.mCommonTopBar)
	CommonTopBar mCommonTopBar;

	@InjectView(R.id.ll_sport_info)
	LinearLayout ll_sport_info;
	@InjectView(R.id.rl_time_info)
	RelativeLayout rl_time_info;
	@InjectView(R.id.tv_time_info)
	TextView tv_time_info;
	@InjectView(R.id.tv_distance3)
	TextView tv_distance3;
	@InjectView(R.id.tv_time3)
	TextView tv_time3;
	@InjectView(R.id.tv_speed3)
	TextView tv_speed3;
	@InjectView(R.id.tv_expend)
	TextView tv_expend;
	@InjectView(R.id.tv_km)
	TextView tv_km;
	@InjectView(R.id.tv_km2)
	TextView tv_km2;

	/**
	 * Copied from RecordFragment.endTime on each RUN_TIMING event and used as the divisor for the
	 * summary speed.
	 */
	private long totaltime;
	private LatLng lastLatlng;
	/**
	 * deviation holds the calculateArea value between the last kept point and the new fix; dev
	 * counts the fixes that filter rejected since the last forced acceptance.
	 */
	private float deviation;
	private int dev;
	private LatLng now_location;
	@InjectView(R.id.cv_rssi)
	GpsRssiView cv_rssi;

	/**
	 * Order matters: inject must come before setNumber touches the TextViews, mapView.onCreate
	 * before initMap asks for the AMap, and initGPS creates the LocationManager and satellite list
	 * that onResume and the status listener use.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("zgy", "onCreate");
		setContentView(R.layout.activity_basicmap);
		AppApplication.iscompleted = false;
		distance_gaode = 0;
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		initFragment();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();
		initpolyline();
		initGPS(); // GPS状态

		setNumber(); // 设置字体
	}


	/**
	 * 设置字体
	 */
	private void setNumber() {
		Typeface fromAsset = Typeface.createFromAsset(getAssets(),
				"fonts/number.ttf");
		tv_distance3.setTypeface(fromAsset);
		tv_distance2.setTypeface(fromAsset);
		tv_speed3.setTypeface(fromAsset);
		tv_time2.setTypeface(fromAsset);
		tv_time3.setTypeface(fromAsset);
		tv_expend.setTypeface(fromAsset);
		tv_time_info.setTypeface(fromAsset);
		tv_km.setTypeface(fromAsset);
		tv_km2.setTypeface(fromAsset);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// The fragment fills the R.id.map container under the tag "recordfragment", which
		// onLocationChanged uses to look it up again.
		recordfragment = new RecordFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.map, recordfragment, "recordfragment").commit();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The null check limits setup to once per instance. It starts a fresh PathRecord and takes
		// starttime now, so elapsed time and average speed count from map setup, not from the
		// first fix.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			aMap.clear(true);

			if (record != null) {
				record = null;
			}
			record = new PathRecord();
			starttime = System.currentTimeMillis();
			record.setDate(getCurrentDate(starttime));
		}
	}

	/**
	 * 初始化polyline
	 */
	private void initpolyline() {
		// This one PathOptions collects every kept point, is redrawn whole by redrawline, and
		// gives the filter its last kept point.
		mPolyoptions = new PolylineOptions();
		mPolyoptions.width(18f);
		mPolyoptions.color(Color.parseColor("#2196F3"));
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false); // 设置是否显示缩放按钮
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("zgy", "onResume");
		mapView.onResume();
		if (now_location != null) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// Without fine-location permission the GPS listeners are not registered, so cv_rssi keeps
		// its old level; onPause removes them in either case.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// These platform fixes (every 1000 ms, any distance) only feed the logging listener; the
		// satellite status listener drives the signal level.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		locationManager.addGpsStatusListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("zgy", "onPause");
		mapView.onPause();
		locationManager.removeGpsStatusListener(listener);
		locationManager.removeUpdates(locationListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("zgy", "onSaveInstanceState");
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.i("zgy", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("zgy", "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("zgy", "onDestroy");
		mapView.onDestroy();
		EventBus.getDefault().unregister(this);
		UMShareAPI.get(this).release();
	}

	/**
	 * 设置定位监听
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// AMap hands over its location-layer listener here; startlocation creates the client only
		// if none exists.
		mListener = listener;
		startlocation();
	}

	@Override
	public void deactivate() {
		// The client is stopped, destroyed and set to null, so a later activate builds a new one
		// through startlocation's null check.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 定位经纬度回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Zoom returns to 16 on every callback, even while paused, so a manual zoom lasts only
		// until the next fix. While isPauseTiming is set, the fix adds no point and updates
		// neither distance nor line.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		if (!AppApplication.isPauseTiming) {
			if (mListener != null && amapLocation != null) {
				if (amapLocation != null
						&& amapLocation.getErrorCode() == 0) { // 0代表定位成功
					mListener.onLocationChanged(amapLocation);
					LatLng mylocation = new LatLng(amapLocation.getLatitude(),
							amapLocation.getLongitude());
					now_location = mylocation;
					if (mPolyoptions.getPoints().size() != 0) {
						lastLatlng = mPolyoptions.getPoints().get(
								mPolyoptions.getPoints().size() - 1);
						deviation = AMapUtils
								.calculateArea(lastLatlng, mylocation);
						// A fix whose calculateArea value with the last kept point is 100 or more
						// counts as noise. dev is not reset when a fix is accepted, so after nine
						// rejections the tenth rejected fix is added anyway and dev goes back to
						// 0.
						if (deviation < 100) { // 通过偏差值过滤部分噪点，达到“抽稀”功能，由于抽稀，所以绘制出来的速度和距离可能和实际有所偏差
							record.addPoint(mylocation);
							record.addSpeed(amapLocation.getSpeed()); // 速度
							mPolyoptions.add(mylocation);
						} else {
							dev++;
							if (dev >= 10) {
								record.addPoint(mylocation);
								record.addSpeed(amapLocation.getSpeed()); // 速度
								mPolyoptions.add(mylocation);
								dev = 0;
							}
						}
					} else {
						// The first point of the line is stored without a speed entry.
						record.addPoint(mylocation);
						mPolyoptions.add(mylocation);
					}
					// The whole distance is recomputed from all stored points on each fix; with
					// one point it stays 0. It is stored in kilometres with two decimals, so
					// 1234.5 m becomes "1.23".
					float distance = 0;
					for (int i = 0; i < record.getPathline().size(); i++) {
						if (i < record.getPathline().size() - 1) {
							distance += AMapUtils.calculateLineDistance(
									record.getPathline().get(i), record
											.getPathline().get(i + 1));
						}
					}
					//保留两位小数
					record.setDistance(String.format("%.2f",
							(distance / 1000)));

					recordfragment = (RecordFragment) getSupportFragmentManager()
							.findFragmentByTag("recordfragment");
					// Metres times 3600 over elapsed milliseconds gives km/h: 1500 m after 600000
					// ms gives "9.00". Elapsed time runs from starttime and includes paused spans.
					record.setAveragespeed(String.format("%.2f",
							((distance * 3600) / (System.currentTimeMillis() - starttime))));

					Log.i("zgy", recordfragment + "距离"
							+ record.getDistance() + "---" + "速度"
							+ record.getAveragespeed() + "size"
							+ record.getPathline().size());
					// Set before UPDATE_DISTANCE is posted, so subscribers read the new value.
					distance_gaode = distance;
					EventBus.getDefault().post(
							new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));
					tv_distance2.setText(record.getDistance());
					redrawline();
				} else {
					Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
							+ amapLocation.getErrorInfo());
				}
			}
		}
	}

	/**
	 * 开始定位
	 */
	private void startlocation() {
		// A high-accuracy client is built that reports fixes every 2000 ms to this activity's
		// onLocationChanged.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mLocationOption.setInterval(2000);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	private void redrawline() {
		// Clearing first leaves one line holding all kept points on the map instead of piling up
		// copies; with no points nothing is cleared.
		if (mPolyoptions.getPoints().size() > 0) {
			aMap.clear(true);
			aMap.addPolyline(mPolyoptions);
			Log.i("zgy", mPolyoptions.getPoints().size() + "----"
					+ mPolyoptions.getPoints().toString());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate(long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		return simpleDateFormat.format(new Date(time));
	}

	@OnClick({R.id.switch_map, R.id.location})
	public void onClick(View v) {
		// switch_map shows the record fragment and hides show_run and rl_map_top, which isShowBtn
		// shows again; location recentres only once a fix has arrived.
		switch (v.getId()) {
			case R.id.switch_map:
				getSupportFragmentManager().beginTransaction()
						.show(recordfragment).commit();
				show_run.setVisibility(View.GONE);
				rl_map_top.setVisibility(View.GONE);
				break;
			case R.id.location:
				if (now_location != null) {
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
				}
				break;
			default:
				break;
		}
	}

	private void saverecord(PathRecord record) {
		// Nothing is written if the path is empty or its total length is 0 (for example one point,
		// or only identical points); a toast is shown, and an opened adapter is closed first.
		if (record != null && record.getPathline().size() > 0) {
			DbHepler = new DbAdapter(this);
			DbHepler.open();
			// Whole seconds by integer division: 754321 ms gives "754". complete sets endtime
			// before calling here.
			record.setDuration(String.valueOf((endtime - starttime) / 1000)); // 秒数
			float distance = 0;
			String pathlinestring = ""; // 路线
			for (int i = 0; i < record.getPathline().size(); i++) {
				if (i < record.getPathline().size() - 1) {
					distance += AMapUtils.calculateLineDistance(
							record.getPathline().get(i), record.getPathline()
									.get(i + 1));
				}
				LatLng latLng = record.getPathline().get(i);
				// Each point is written as "lat,lng;", so the route string, like the speed string
				// below, ends with a semicolon.
				pathlinestring = pathlinestring + latLng.latitude
						+ "," + latLng.longitude + ";";
			}
			if (distance == 0) {
				DbHepler.close();
				Toast.makeText(this,R.string.no_record_run, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String speedstring = "";
			for (int i = 0; i < record.getSpeed().size(); i++) {
				speedstring = speedstring + record.getSpeed().get(i) + ";";
			}
			// Unlike the live display, the saved distance is in unformatted metres and the saved
			// speed in metres per millisecond: 1500 m over 600000 ms gives 0.0025.
			record.setDistance(String.valueOf(distance));
			record.setStartpoint(record.getPathline().get(0));
			record.setAveragespeed(String.valueOf(distance
					/ (endtime - starttime) * 1)); // 平均速度
			record.setEndpoint(record.getPathline().get(
					record.getPathline().size() - 1)); // 终点
			// These local strings hide the time fields and hold the start and end coordinates as
			// "lat,lng", which is what createrecord gets in those positions.
			String starttime = record.getStartpoint().latitude + ","
					+ record.getStartpoint().longitude;
			String endtime = record.getEndpoint().latitude + ","
					+ record.getEndpoint().longitude;
			DbHepler.createrecord(record.getDistance(), record.getDuration(),
					record.getAveragespeed(), pathlinestring, starttime, endtime,
					record.getDate(), speedstring);
			DbHepler.close();
		} else {
			Toast.makeText(this,R.string.no_record_run, Toast.LENGTH_SHORT).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		// RUN_TIMING copies the fragment's time text into tv_time2 and into time for the summary,
		// and its static endTime into totaltime; PAUSE_OR_CONTINUE is only logged.
		switch (event.getEventType()) {
			case PAUSE_OR_CONTINUE :
				Log.i("aaa", AppApplication.isPauseTiming + "");
				break;
			case RUN_TIMING :
				totaltime = RecordFragment.endTime;
				tv_time2.setText(recordfragment.time);
				time = recordfragment.time;
				Log.i("aaa", recordfragment.time);
				break;
			default :
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until complete() sets iscompleted, a first back press only shows a toast and is
		// consumed; auto-repeated key events go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& !AppApplication.iscompleted) {
			Toast.makeText(this, R.string.finish_run,
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void isShowBtn() {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		if (now_location != null) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
		}
		show_run.setVisibility(View.VISIBLE);
		rl_map_top.setVisibility(View.VISIBLE);
	}

	public void complete() {
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
		}
		// Fits all recorded points into a box two thirds of the screen each way, with padding 50;
		// division comes first, so a 1000 px width gives 333*2 = 666.
		if (aMap != null && record.getPathline().size() > 0) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
					getBounds(), getResources().getDisplayMetrics().widthPixels / 3 * 2,
					getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
		}
		endtime = System.currentTimeMillis();
		AppApplication.iscompleted = true;
		saverecord(record);
		rl_map_top.setVisibility(View.GONE);
		show_run.setVisibility(View.GONE);
		initTitleBar();
		tv_time_info.setText(getCurrentDate(System.currentTimeMillis()));
		// All values come from the static distance in metres. The speed uses float division by
		// totaltime, so a totaltime of 0 prints Infinity or NaN. The expend figure is km*60*1.036
		// cut to an int: 5000 m gives 310.8, shown as 310.
		tv_distance3.setText(String.format("%.2f",(distance_gaode / 1000)));
		tv_time3.setText(time);
		tv_speed3.setText(String.format("%.2f",(distance_gaode * 3600) / (totaltime)));
		tv_expend.setText(String.valueOf((int) (distance_gaode / 1000 * 60 * 1.036)));

		mCommonTopBar.setVisibility(View.VISIBLE);
		ll_sport_info.setVisibility(View.VISIBLE);
		rl_time_info.setVisibility(View.VISIBLE);

	}

	private LatLngBounds getBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < record.getPathline().size(); i++) {
			b.include(record.getPathline().get(i));
		}
		return b.build();
	}

	private void initTitleBar() {

		// Turns the top bar into the summary header; its share button asks AMap for a map
		// screenshot, delivered to this activity's onMapScreenShot callbacks.
		mCommonTopBar.setBackground(0xFF163047);
		mCommonTopBar.setUpLeftImgNavigateMode(); // 设置通用导航键
		mCommonTopBar.setTitle(getResources().getString(R.string.run));
		mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.getMapScreenShot(MapActivity.this);
			}
		});
	}

	// GPS状态监听
	private GpsStatus.Listener listener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {

				// 第一次定位
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					Log.w(TAG, "第一次定位");
					break;
				// 卫星状态改变
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					Log.w(TAG, "卫星状态改变");
					// 获取当前状态
					gpsSatellites.clear(); //清除卫星列表数据
					aversnr = 0;
					if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					GpsStatus gpsStatus = locationManager.getGpsStatus(null);
					// 获取卫星颗数的默认最大值
					int maxSatellites = gpsStatus.getMaxSatellites();
					Log.i("zgy", "maxSatellites:" + maxSatellites);
					// 获取所有的卫星数
					Iterable<GpsSatellite> allSatellites = gpsStatus
							.getSatellites();

					Iterator<GpsSatellite> iterator = allSatellites.iterator();

					gpsCount = 0; // GPS卫星数
					// Only satellites used in the current fix are counted and averaged, and the
					// loop stops once the count passes the reported maximum.
					while (iterator.hasNext() && gpsCount <= maxSatellites) {
						GpsSatellite gpsInfo = iterator.next();
						if (gpsInfo.usedInFix()) {
							gpsSatellites.add(gpsInfo);
							gpsCount += 1;
						}
					}
					Log.i("zgy", "搜索到：" + gpsCount + "颗卫星");

					// 计算总的信噪比
					snrsum = 0;
					for (GpsSatellite s : gpsSatellites) {
						// snrsum is an int, so each step truncates: SNRs 22.5, 18.0 and 30.0 give
						// 22, 40, then 70, and aversnr = 70 / 3 = 23.
						snrsum += s.getSnr();
						Log.i("zst", "snr:" + s.getSnr());

					}
					// 计算平均信噪比
					if(gpsSatellites.size()!=0){
						aversnr = snrsum / gpsSatellites.size();
					}
					// The average maps to levels in steps of 5: below 5 gives 0, 5 to 9 gives 1,
					// and so on up to 25 or more giving 5, so 23 gives level 4.
					Log.i("zgy", "\naversnr" + aversnr + "\nsnrsum" + snrsum
							+ "\ngpsSatellites.size()" + gpsSatellites.size());
					// 显示GPS信号强度
					if (aversnr < 5) {
						cv_rssi.setRssi(0);
					} else if (aversnr < 10) {
						cv_rssi.setRssi(1);
					} else if (aversnr < 15) {
						cv_rssi.setRssi(2);
					} else if (aversnr < 20) {
						cv_rssi.setRssi(3);
					} else if (aversnr < 25) {
						cv_rssi.setRssi(4);
					} else {
						cv_rssi.setRssi(5);
					}
					EventBus.getDefault().post(
							new BaseEvent(BaseEvent.EventType.GPS_COUNT));
					break;

				// 定位启动
				case GpsStatus.GPS_EVENT_STARTED:
					Log.w(TAG, "定位启动");
					break;

				// 定位结束
				case GpsStatus.GPS_EVENT_STOPPED:
					Log.w(TAG, "定位结束");
					break;
			}
		};
	};

	/**
	 * Platform GPS fixes are only logged here; track points come from the AMap client.
	 */
	private LocationListener locationListener = new LocationListener() {
		// Provider的位置状态在可用、暂时不可用和无服务三个状态直接切换时触发
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
				// GPS状态为可见时
				case LocationProvider.AVAILABLE:
					Log.w(TAG, "当前GPS状态为可见状态");
					break;
				// GPS状态为服务区外时
				case LocationProvider.OUT_OF_SERVICE:
					Log.w(TAG, "当前GPS状态为服务区外状态");
					break;
				// GPS状态为暂停服务时
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					Log.w(TAG, "当前GPS状态为暂停服务状态");
					break;
			}

		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {
			if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationManager.getLastKnownLocation(provider);
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {

		}

		// 当坐标改变时触发此函数
		@Override
		public void onLocationChanged(Location location) {
			// 获取时间
			long time = location.getTime();
			// 获取经度
			double longitude = location.getLongitude();
			// 获取纬度
			double latitude = location.getLatitude();
			// 获取海拔
			double altitude = location.getAltitude();

			Log.w(TAG, "时间：" + time);
			Log.w(TAG, "经度：" + longitude);
			Log.w(TAG, "纬度：" + latitude);
			Log.w(TAG, "海拔：" + altitude);

		}
	};
	private LocationManager locationManager;
	private List<GpsSatellite> gpsSatellites;
	/**
	 * Elapsed-time text from the fragment, shown by complete; null until the first RUN_TIMING
	 * event.
	 */
	private String time;
	@InjectView(R.id.rl_map_top)
	RelativeLayout rl_map_top;

	private void initGPS() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 获取权限
		initPermission();
		// 卫星数列表
		gpsSatellites = new ArrayList<GpsSatellite>();

	}

	// 获取权限
	private void initPermission() {
		// The request is asynchronous, which is why onResume and the status listener check the
		// permission again before using GPS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断是否有权限
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
						REQUEST_CODE_LOCATION);
			}
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {

	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int i) {
		// The map screenshot is the base image, and a capture of the ll_sport_info summary panel
		// is drawn over its bottom centre before sharing.
		ShareUtils.share(this,combineBitmap(bitmap,getViewBitmap(ll_sport_info)));
	}
	/**
	 * The result has bitmap1's size, so anything of bitmap2 past its edges is cut off: a 1000x400
	 * panel on a 1080x1920 base lands at x = 40, y = 1520. A null bitmap1 gives null.
	 */
	public static Bitmap combineBitmap(Bitmap bitmap1, Bitmap bitmap2) {

		if (bitmap1 == null) {
			return null;
		}

		int bitmap1Width = bitmap1.getWidth();
		int bitmap1Height = bitmap1.getHeight();
		int bitmap2Width = bitmap2.getWidth();
		int bitmap2Height = bitmap2.getHeight();

		Bitmap resultBitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		// 底部居中绘制第二张图
		canvas.drawBitmap(bitmap2, (bitmap1Width - bitmap2Width)/2, bitmap1Height - bitmap2Height, null);
		canvas.save();
		canvas.restore();
		return resultBitmap;
	}
	/**
	 * Turns the drawing cache on with a transparent background, copies the cache so the copy
	 * outlives destroyDrawingCache, then puts back the view's earlier cache settings; a cache
	 * built under another background colour is dropped first so it is rebuilt with 0.
	 */
	public static Bitmap getViewBitmap(View view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		if (color != 0) {
			view.destroyDrawingCache();
		}

		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();

		if (cacheBitmap == null) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// 恢复
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(MapActivity.this).onActivityResult(requestCode, resultCode, data);
	}
}
