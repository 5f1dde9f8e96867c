// Stand-in for FastBle's BleManager (com.clj.fastble, not served): scans for, connects to, writes
// to and listens to the watch stand-ins in reach of the phone (watch.Watch.NEARBY). Its callbacks
// run on the main thread, as FastBle's do.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import watch.Watch;

public class BleManager {

    private static final long SCAN_TIMEOUT = 10000;
    private static final BleManager instance = new BleManager();

    private Application context;
    private BleScanCallback scanning;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Watch> connected = new HashMap<>();
    private final Map<String, BleGattCallback> gattCallbacks = new HashMap<>();

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanning == null ? BleScanState.STATE_IDLE : BleScanState.STATE_SCANNING;
    }

    /**
     * Ignores the rule; FastBle applies its name, MAC and UUID filters and its scan timeout.
     */
    public void initScanRule(BleScanRuleConfig config) {
    }

    /** Reports each watch in reach, then finishes after the scan time. */
    public void scan(final BleScanCallback callback) {
        // Replaces a running scan, whose callback never finishes; FastBle instead answers
        // onScanStarted(false) while a scan runs.
        scanning = callback; 
        callback.onScanStarted(true);
        final List<BleDevice> found = new ArrayList<>();
        for (Watch watch : Watch.NEARBY) {
            final BleDevice device = new BleDevice(watch.name, watch.mac, watch.rssi);
            found.add(device);
            main.post(() -> {
                if (scanning == callback) callback.onScanning(device);
            });
        }
        main.postDelayed(() -> {
            if (scanning == callback) finishScan(found);
        }, SCAN_TIMEOUT);
    }

    public void cancelScan() {
        // Finishes with an empty list; FastBle's cancelScan reports the devices found so far.
        if (scanning != null) finishScan(new ArrayList<>());
    }

    private void finishScan(List<BleDevice> found) {
        BleScanCallback callback = scanning;
        scanning = null;
        callback.onScanFinished(found);
    }

    /** Connects when the watch is still in reach, else fails. */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        main.post(() -> {
            Watch watch = Watch.find(device.getMac());
            if (watch == null) {
                callback.onConnectFail(device, new BleException("device not found"));
                return;
            }
            connected.put(device.getMac(), watch);
            gattCallbacks.put(device.getMac(), callback);
            callback.onConnectSuccess(device);
        });
    }

    public void disconnect(final BleDevice device) {
        Watch watch = connected.remove(device.getMac());
        final BleGattCallback callback = gattCallbacks.remove(device.getMac());
        if (watch != null) watch.listener = null;
        if (callback != null) main.post(() -> callback.onDisConnected(true, device));
    }

    /** Delivers what the connected watch sends to the callback. */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        Watch watch = connected.get(device.getMac());
        if (watch == null) {
            main.post(() -> callback.onNotifyFailure(new BleException("not connected")));
            return;
        }
        watch.listener = frame -> main.post(() -> callback.onCharacteristicChanged(frame));
        main.post(callback::onNotifySuccess);
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, final byte[] data, final BleWriteCallback callback) {
        final Watch watch = connected.get(device.getMac());
        main.post(() -> {
            if (watch == null) {
                callback.onWriteFailure(new BleException("not connected"));
                return;
            }
            // Reports the data as one packet; FastBle splits data over 20 bytes into packets,
            // calling onWriteSuccess per packet.
            callback.onWriteSuccess(1, 1, data);
            watch.receive(data);
        });
    }
}
