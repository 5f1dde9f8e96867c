/*
 * Runs a Bluetooth Low Energy scan screen: it checks location permission, location services and
 * the Bluetooth adapter before scanning, lists found devices sorted by signal strength, and starts
 * a connection when a row is tapped. Each check that fails starts a request, and the answer comes
 * back through onRequestPermissionsResult or onActivityResult, which call scan() again so all
 * checks rerun from the top. The adapter's connecting device acts as a shared busy mark: while it
 * is set, new scans and taps are refused. It is cleared by the connection result event that
 * arrives through EventBus.
 */
package com.tormeria.somatik.ui.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.event.BleConnectResultEvent;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.dialog.LoadingDialog;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.CommonUtil;
import com.tormeria.somatik.util.Is;
import com.tormeria.somatik.util.LeoSupport;
import com.tormeria.somatik.util.PermissionsSupport;
import com.tormeria.somatik.util.RecyclerSupport;
import com.tormeria.somatik.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity2 extends BaseLeoActivity implements ScanDeviceAdapter.OnScanDeviceAdapterCallBack {

    @InjectView(R.id.commonTopbar)
    CommonTopBar commonTopbar;
    @InjectView(R.id.iv_search_anim1)
    ImageView ivSearchAnim1;
    @InjectView(R.id.iv_search_anim2)
    ImageView ivSearchAnim2;
    @InjectView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private ScanDeviceAdapter adapter;
    private List<BleDevice> mList;
    private Comparator<BleDevice> comparator;
    private TranslateAnimation translateAnimation1;
    private TranslateAnimation translateAnimation2;

    /**
     * Static flag set true in initData and false after finish(), so it can be read without an
     * instance.
     */
    public static boolean isOpen = false;

    @Override
    protected void initData() {
        isOpen = true;
        // Binds the views that initViews and initListener use, and registers for connection result
        // events; onDestroy unregisters.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // The first image slides from one own-width to the left back into place, and the second
        // from its place to one own-width to the right, with Y fixed. Both run linearly (each
        // interpolator returns its input), last 2000 ms and repeat until cleared.
        translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation1.setDuration(2000);
        translateAnimation2.setDuration(2000);
        translateAnimation1.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        translateAnimation2.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        translateAnimation2.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LeoSupport.fullScreen(activity, false);
        commonTopbar.setBackground(getResources().getColor(R.color.topbar_step));
        commonTopbar.setTitle(getString(R.string.connect_band));

        mList = new ArrayList<>();
        adapter = new ScanDeviceAdapter(context, mList, this);
        RecyclerSupport.setLinearLayoutManager(context, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // A scan starts as soon as the screen opens.
        scan();
    }

    /**
     * true starts both sweep animations and false clears them; scan() and onScanFinished call it.
     */
    private void startAnimation(boolean open) {
        if (open) {
            ivSearchAnim1.startAnimation(translateAnimation1);
            ivSearchAnim2.startAnimation(translateAnimation2);
        } else {
            ivSearchAnim1.clearAnimation();
            ivSearchAnim2.clearAnimation();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        commonTopbar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTopbar.setUpRightTextOption(getResources().getString(R.string.search), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    @Override
    public void onClickItem(final BleDevice bleDevice) {
        if (adapter.getConnectingBleDevice() != null) {
            Toast.makeText(this, getString(R.string.xlistview_header_hint_loading), Toast.LENGTH_LONG).show();
            return;
        }

        SPUtils.putString(context, SPUtils.DEVICE_ADDRESS, bleDevice.getMac());
        SPUtils.putString(context, SPUtils.DEVICE_ADDRESS_GET_DATA, bleDevice.getMac());
        SPUtils.putString(context, SPUtils.DEVICE_NAME, bleDevice.getName());

        AppApplication.device_address = bleDevice.getMac();
        AppApplication.device_name = bleDevice.getName();
        adapter.setConnectingBleDevice(bleDevice);
        adapter.notifyDataSetChanged();
        BleUtil.getInstance().connect(bleDevice);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result counts as granted only if every entry is PERMISSION_GRANTED. An empty results
        // array leaves it true, and scan() then rechecks the permissions itself.
        boolean hasPermission = true;
        for (int perssion : grantResults) {
            if (perssion != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        switch (requestCode) {
            // location permission request
            case 10003:
                if (hasPermission) {
                    scan();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returned from location settings
            case 10006:
                // If location is still off, nothing happens; otherwise a loading dialog shows for
                // 1000 ms before scan() runs.
                if (!CommonUtil.isOpenGPS(this)) return;
                LoadingDialog.showLoading(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissLoading();
                        scan();
                    }
                }, 1000);
                break;
            // returned from bluetooth enable request
            case 10012:
                // Scans again only when the Bluetooth enable request returned RESULT_OK.
                if (resultCode == RESULT_OK) {
                    scan();
                }
                break;
        }
    }

    /**
     * The gates run in a fixed order, and each failing gate returns early: a connection in
     * progress (toast), missing location permission (request 10003), location services off
     * (settings screen, 10006), no BLE support (silent return) and Bluetooth off (enable request
     * 10012). Only when all pass does it clear the list and start a new scan.
     */
    private void scan() {
        if (adapter.getConnectingBleDevice() != null) {
            Toast.makeText(this, getString(R.string.xlistview_header_hint_loading), Toast.LENGTH_LONG).show();
            return;
        }
        if (!PermissionsSupport.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionsSupport.getPermissions(ScanActivity2.this, 10003, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        }
        if (!CommonUtil.isOpenGPS(context)) {
            Toast.makeText(ScanActivity2.this, getString(R.string.gps), Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10006);
            return;
        }
        if (!BleManager.getInstance().isSupportBle()) {
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent openBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(openBT, 10012);
            return;
        }
        startAnimation(true);
        // Old results are dropped so each search starts from an empty list.
        mList.clear();
        adapter.notifyDataSetChanged();
        // Any scan still running is cancelled before the new one starts.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

        // The scan rule is built with no options set, so the builder's defaults apply.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(final BleDevice bleDevice) {
                // Results are applied on the UI thread because mList backs the adapter that the
                // list view draws from. Devices without a MAC or a name are skipped. Each accepted
                // device is appended and the whole list is re-sorted, strongest signal first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (Is.isEmpty(bleDevice.getMac()) || Is.isEmpty(bleDevice.getName()))
                            return;
                        mList.add(bleDevice);
                        Collections.sort(mList, getComparator());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Stops the sweep animations; the found devices stay listed.
                startAnimation(false);
            }
        });
    }

    // sorts devices by signal strength, strongest first
    private Comparator<BleDevice> getComparator() {
        // The comparator is built once on first use and then reused. For RSSI -40 against -70,
        // compare returns -1, so the -40 device comes first. Equal RSSI returns 0, and
        // Collections.sort keeps those devices in their existing order.
        if (comparator == null) {
            comparator = new Comparator<BleDevice>() {
                public int compare(BleDevice first, BleDevice second) {
                    int flag = 0;
                    if (first.getRssi() > second.getRssi())
                        flag = -1;
                    else if (first.getRssi() < second.getRssi())
                        flag = 1;
                    return flag;
                }
            };
        }
        return comparator;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_scan;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResultEvent(BleConnectResultEvent bleConnectResultEvent) {
        // Only three type strings are handled; any other type is ignored. The first clears the
        // connecting mark and closes the screen. The other two show a failure toast, set the
        // "operation" preference to false and blank the stored DEVICE_ADDRESS. They then clear the
        // connecting mark and redraw, which stops the row spinner and lets scans and taps through
        // again.
        switch (bleConnectResultEvent.getType()) {
            case "连接成功":
                adapter.setConnectingBleDevice(null);
                finish();
                break;
            case "连接失败":
            case "连接断开":
                Toast.makeText(this, R.string.lianjieshibai, Toast.LENGTH_SHORT).show();
                SPUtils.putBoolean(this, "operation", false);
                SPUtils.putString(this, SPUtils.DEVICE_ADDRESS, "");
                adapter.setConnectingBleDevice(null);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void finish() {
        // A running scan is cancelled first so its callbacks stop adding devices to this screen's
        // list.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        super.finish();
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
