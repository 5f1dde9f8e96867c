/*
 * Shows the run start screen: on creation it binds views, sets up a title bar with a map-choice
 * popup, asks for fine location permission and fills two totals from the local database. Those
 * totals are the record count from a raw count query and the total distance summed over every
 * record. While resumed it registers a GPS location listener and a GPS status listener, and
 * removes both in onPause. The status listener averages satellite signal-to-noise ratios into a 0
 * to 5 level for cv_rssi. The start button either offers the location settings when GPS is off, or
 * plays a circular animation and hands over to RunStartActivity; the map choice lives under
 * "map_select" through SPUtils and drives the top bar text.
 */
package com.tormeria.somatik.ui.activity.run;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.PathRecord;
import com.tormeria.somatik.db.DbAdapter;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CircularAnim;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.GpsRssiView;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RunActivity extends BaseActivity {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; results for
     * any other code go to the superclass.
     */
    public static final int REQUEST_CODE_LOCATION = 123;
    /**
     * Table whose rows allCaseNum counts for the run count label.
     */
    private final static String DB_TABLE_PLACES = "wakeup";
    @InjectView(R.id.commonTopBar)
    CommonTopBar commonTopBar;
    @InjectView(R.id.tv_length)
    TextView tv_length;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.cv_rssi)
    GpsRssiView cv_rssi;
    @InjectView(R.id.tv_gps0)
    TextView tv_gps0;
    @InjectView(R.id.tv_km)
    TextView tv_km;
    private DbAdapter.DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private SQLiteDatabase mDatabase;
    private DbAdapter DbHepler;
    private Cursor mCursor;
    /**
     * Running total in kilometres, added to by setDistance starting from the field's default of 0.
     */
    private float total_dis;
    private List<PathRecord> listdata = new ArrayList<>();
    private PopupWindow pu;
    private LocationManager locationManager;
    private Context mContext;
    /**
     * Filled by the GPS status callback and then read by the UI-thread runnable it posts.
     */
    private List<GpsSatellite> gpsSatellites = new ArrayList<>();
    private static final String TAG = "RunActivity";
    private SpannableString msp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        mContext = this;
        ButterKnife.inject(this);
        // ButterKnife.inject must come first, since init, setNumber and setDistance all use the
        // injected views.
        init();
        setNumber();
        setDistance();
    }

    /**
     * Opens the adapter only to load the records, then closes it before summing. Each stored
     * distance is read as metres and divided by 1000. For example, records "1500" and "2250" give
     * 1.5 + 2.25 = 3.75, shown as "3.75". A distance that is not a number makes Float.parseFloat
     * throw, and no records leave the label at "0.00".
     */
    private void setDistance() {
        DbHepler = new DbAdapter(this);
        DbHepler.open();
        addRecordData();
        DbHepler.close();
        // 得到总公里数
        for (PathRecord record : listdata) {
            total_dis += Float.parseFloat(record.getDistance()) / 1000;
        }
        // String.format uses the default locale, so the decimal separator can be a comma.
        tv_length.setText(String.format("%.2f", total_dis));
    }

    /**
     * Reads only the distance column into new PathRecord objects, then reverses the list so it
     * runs opposite to the cursor order.
     */
    private void addRecordData() {
        mCursor = DbHepler.getallrecord();
        while (mCursor.moveToNext()) {
            PathRecord record = new PathRecord();
            record.setDistance(mCursor.getString(mCursor
                    .getColumnIndex("distance")));
            listdata.add(record);
        }
        mCursor.close();
        Collections.reverse(listdata);
    }

    private void setNumber() {
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/number.ttf");
        tv_length.setTypeface(typeface);
        tv_count.setTypeface(typeface);
        tv_km.setTypeface(typeface);
    }

    /**
     * The permission request is asynchronous, so the check below can still fail on first launch.
     * If neither fine nor coarse location is granted, init returns before upCount, and the count
     * label is then first filled by onResume.
     */
    private void init() {
        initTitleBar();
        initPermission();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only a hint; the start button checks GPS again and blocks the run while it is off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsSatellites = new ArrayList<>();
        upCount();
    }

    /**
     * Fills the run_count string resource with the row count from allCaseNum, turned into a
     * string.
     */
    private void upCount() {
        String format = String.format(getString(R.string.run_count), "" + allCaseNum());
        Log.i("ccc", "" + format.length());
        tv_count.setText(format);
    }

    /**
     * Asks only for fine location, and only on API 23 or later, where runtime permissions apply.
     */
    private void initPermission() {
//        SDK 23使用定位需要获取权限
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
        }
    }

    /**
     * The right-hand text shows the current map choice. Tapping it opens a 140 by 100 dp popup
     * anchored under that text, offset 12 dp right and 10 dp up. The popup is focusable and has a
     * background drawable set, so it takes input and can be dismissed.
     */
    public void initTitleBar() {
        commonTopBar.setBackground(Color.parseColor("#1D293D"));
        commonTopBar.setUpLeftImgNavigateMode();
        commonTopBar.setTitle(getResources().getString(R.string.run));
        commonTopBar.setUpTextOption(getString(SPUtils.getInt(this, "map_select") == 1 ? R.string.map_selected_google : R.string.map_selected_gaode), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = View.inflate(RunActivity.this, R.layout.popu_view, null);
                pu = new PopupWindow(view, ScreenUtils.dip2px(RunActivity.this, 140), ScreenUtils.dip2px(RunActivity.this, 100));
                pu.setFocusable(true);
                pu.setBackgroundDrawable(new ColorDrawable());
                pu.showAsDropDown(commonTopBar.mRightText, ScreenUtils.dip2px(RunActivity.this, 12), ScreenUtils.dip2px(RunActivity.this, -10));
                TextView tv_gaode = (TextView) view.findViewById(R.id.tv_popuview_gaode);
                TextView tv_google = (TextView) view.findViewById(R.id.tv_popuview_google);
                tv_gaode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gaode option is saved without any check, then the label is
                        // refreshed.
                        SPUtils.putInt(RunActivity.this, "map_select", 0);
                        pu.dismiss();
                        initMapStatus();
                    }
                });
                tv_google.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes first, and Google is stored only if Play Services are
                        // usable; otherwise the saved choice stays as it was.
                        pu.dismiss();
                        if (checkIfMapsIsOk(RunActivity.this)) {
                            SPUtils.putInt(RunActivity.this, "map_select", 1);
                            initMapStatus();
                        }
                    }
                });
            }
        });
    }

    /**
     * A stored value of 1 shows the Google label; any other value shows the gaode label.
     */
    private void initMapStatus() {
        if (SPUtils.getInt(this, "map_select") == 1)
            commonTopBar.mRightText.setText(R.string.map_selected_google);
        else
            commonTopBar.mRightText.setText(R.string.map_selected_gaode);
    }

    /**
     * 判断是否可以启用google maps
     */
    public static boolean checkIfMapsIsOk(final Activity activity) {
        // Returns true only when the status is SUCCESS. In any other case it shows the library's
        // error dialog for that status, with request code 1122, and returns false.
        final int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // 根据状态码获得service可用状态
        if (statusCode != ConnectionResult.SUCCESS) {
            // 如果状态码非正常
            GooglePlayServicesUtil.getErrorDialog(statusCode, activity, 1122).show();
            return false;
        } else {
            return true;
        }
    }

    @OnClick({R.id.tv_start, R.id.ll_count})
    @Override
    public void onClick(View view) {
        // Ids other than the two bound ones fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.ll_count:
                startActivity(new Intent(mContext, RunHistoryActivity.class));
                break;
            case R.id.tv_start:
                // With GPS off, no run starts; the dialog's confirm button only opens the system
                // location settings.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(R.string.gps);
                    dialog.setTitle(R.string.notify);
                    dialog.setPositiveButton(R.string.common_sure,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // The run screen starts only after the animation ends, and finish() removes
                    // this screen so Back does not return to it.
                    CircularAnim.fullActivity(this, view)
                            .colorOrImageRes(R.color.yellow)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startActivity(new Intent(RunActivity.this, RunStartActivity.class));
                                    finish();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // Only the first result is checked because only one permission is requested. An
                // empty array, as when the request is interrupted, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, mContext.getString(R.string.goto_open_permissions), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so no updates arrive while the screen is paused.
        locationManager.removeGpsStatusListener(listener);
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count on every resume, so it reflects runs saved on other screens.
        upCount();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for GPS fixes at most every 1000 ms with no minimum distance. Both listeners
            // are added only when fine location is granted.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            locationManager.addGpsStatusListener(listener);
        }
    }

    /**
     * Location fixes are only logged here; nothing on screen depends on them.
     */
    private LocationListener locationListener = new LocationListener() {
        // 位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            Log.w(TAG, "时间：" + location.getTime());
            Log.w(TAG, "经度：" + location.getLongitude());
            Log.w(TAG, "纬度：" + location.getLatitude());
            Log.w(TAG, "海拔：" + location.getAltitude());
        }

        // provider 被用户开启后调用
        @Override
        public void onProviderEnabled(String provider) {
            // Without either location permission it returns before touching the location manager.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.getLastKnownLocation(provider);

        }

        // provider 被用户关闭后调用
        @Override
        public void onProviderDisabled(String provider) {
        }

        // provider 状态变化时调用
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Status changes are logged only; status values other than these three are ignored.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.w(TAG, "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.w(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.w(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    };

    /**
     * Drives the GPS signal indicator from satellite status events; the other events are only
     * logged.
     */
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
                    gpsSatellites.clear();
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    // 创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // The loop stops when the iterator runs out or when count passes
                    // maxSatellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                        GpsSatellite gs = iters.next();
                        Log.w(TAG, "onGpsStatusChanged: 信噪比 " + gs.getPrn() + " snr " + gs.getSnr() + " az " + gs.getAzimuth() + " el " + gs.getElevation());
                        gpsSatellites.add(gs);
                    }
                    Log.w(TAG, "搜索到：" + count + "颗卫星");
                    // The view changes are posted with runOnUiThread, so they run on the UI
                    // thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Fewer than three satellites count as no signal: level 0 and the
                            // tv_gps0 notice shown.
                            if (gpsSatellites.size() < 3) {
                                cv_rssi.setRssi(0);
                                tv_gps0.setVisibility(View.VISIBLE);
                            } else {
                                int gpsSnr = 0;
                                for (GpsSatellite gpsSatellite : gpsSatellites) {
                                    // The compound add truncates the float SNR to int at each
                                    // step. For SNRs 12.7, 18.2 and 25.9, the sum goes 12, then
                                    // 30, then 55; dividing 55 by 3 gives 18, which maps to level
                                    // 3.
                                    gpsSnr += gpsSatellite.getSnr();
                                }
                                gpsSnr = gpsSnr / gpsSatellites.size();

                                // The average sets the level in steps: under 5 gives 0 with the
                                // notice shown, 5–9 gives 1, 10–14 gives 2, 15–19 gives 3, 20–29
                                // gives 4 and 30 or more gives 5.
                                if (gpsSnr < 5) {
                                    cv_rssi.setRssi(0);
                                    tv_gps0.setVisibility(View.VISIBLE);
                                } else {
                                    if (gpsSnr >= 30) {
                                        cv_rssi.setRssi(5);
                                    } else if (gpsSnr >= 20) {
                                        cv_rssi.setRssi(4);
                                    } else if (gpsSnr >= 15) {
                                        cv_rssi.setRssi(3);
                                    } else if (gpsSnr >= 10) {
                                        cv_rssi.setRssi(2);
                                    } else if (gpsSnr >= 5) {
                                        cv_rssi.setRssi(1);
                                    }

                                    // Any level above 0 hides the no-signal notice again.
                                    if (tv_gps0.getVisibility() == View.VISIBLE) {
                                        tv_gps0.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    });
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
        }
    };

    /**
     * Opens a fresh helper and readable database and reads the single value of count(*) from the
     * first row. It closes the cursor and helper before returning, and an empty table yields 0.
     */
    public long allCaseNum() {
        dbHelper = new DbAdapter.DatabaseHelper(RunActivity.this);
        db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from " + DB_TABLE_PLACES;
        Cursor cursor = db.rawQuery(sql, null);
        //游标移到第一项
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        dbHelper.close();
        return result;
    }
}
