/*
 * Keeps one shared connection to the watch through FastBle. connect() opens the GATT link, but the
 * link only counts as connected once notifications are enabled. At that point the MAC is saved,
 * readiness is broadcast and the first requests are sent. Every notified frame is broadcast raw
 * and then handed to DataHandlerUtils.handleData, while write() sends frames on the write
 * characteristic. The callbacks share the device and connected fields, and onDisConnected clears
 * both.
 */
package com.tormeria.somatik.util;

import android.content.Context;
import android.content.Intent;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.bean.MacAddressBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.model.event.BleConnectResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The link to the watch: connects through FastBle, writes the command frames, and passes on what
 * the watch sends as the app's broadcasts and EventBus events. On connecting it asks for the
 * battery and for the history recorded since the last sync.
 */
public class BleUtil {

    private static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String NOTIFY_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Seven days in ms, 604,800,000; the last factor is a long, so the final product is computed
     * as a long.
     */
    private static final long WEEK = 7 * 24 * 3600 * 1000L;

    /**
     * Created lazily, under the class lock, on the first getInstance call.
     */
    private static BleUtil instance;
    private BleDevice device;
    /**
     * True only from a successful notify set-up until the next onDisConnected; write() sends
     * nothing while it is false.
     */
    private boolean connected;

    public static synchronized BleUtil getInstance() {
        if (instance == null) instance = new BleUtil();
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                EventBus.getDefault().post(new BleConnectResultEvent("连接失败"));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                // The device is stored before notify is set up, because onNotifySuccess reads its
                // MAC.
                device = bleDevice;
                // The link is not counted as connected yet; that waits for
                // notifyCallback.onNotifySuccess, and a notify failure posts the same event as a
                // failed connect.
                BleManager.getInstance().notify(bleDevice, SERVICE_UUID, NOTIFY_UUID, notifyCallback);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice) {
                // The flag is cleared before the events go out, so listeners that call isConnected
                // see false.
                connected = false;
                device = null;
                EventBus.getDefault().post(new BleConnectResultEvent("连接断开"));
                onConnectionChanged("com.tormeria.somatik.ACTION_GATT_DISCONNECTED", 0);
            }
        });
    }

    public void disconnect() {
        // This does nothing while no device is kept; the flag and device are cleared only in
        // onDisConnected.
        if (device != null) BleManager.getInstance().disconnect(device);
    }

    /** Writes one frame to the connected watch; nothing is written while disconnected. */
    public void write(byte[] data) {
        if (!connected) return;
        BleManager.getInstance().write(device, SERVICE_UUID, WRITE_UUID, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtil.e("write failed: " + exception.getDescription());
            }
        });
    }

    private final BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            connected = true;
            Context context = AppApplication.getAppContext();
            String mac = device.getMac();
            MacAddressBean bean = new MacAddressBean();
            bean.setMacAddress(mac);
            // With LitePal's saveOrUpdate, a row that already has this MAC is updated rather than
            // inserted, so reconnecting the same watch keeps one row.
            bean.saveOrUpdate("macAddress = ?", mac);
            EventBus.getDefault().post(new BleConnectResultEvent("连接成功"));
            // Sent only after connected is set, so listeners see the link as usable.
            onConnectionChanged("com.tormeria.somatik.ACTION_GATT_CONNECTED", 1);
            context.sendBroadcast(new Intent("com.tormeria.somatik.DEVICE_READY"));
            CommandManager commandManager = CommandManager.getInstance(context);
            commandManager.getBatteryInfo();
            commandManager.getBandVersion();
            // Each history request starts at the time kept under its own key; handleData moves
            // these keys forward as hourly, sleep and heart-rate rows are saved.
            commandManager.getHistoryData(since(context, mac));
            commandManager.getSleepHistoryData(since(context, mac + "_sleep"));
            commandManager.getHrHistoryData(since(context, mac + "_hr"));
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            EventBus.getDefault().post(new BleConnectResultEvent("连接失败"));
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Context context = AppApplication.getAppContext();
            context.sendBroadcast(new Intent("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE")
                    .putExtra("com.tormeria.somatik.EXTRA_DATA", data));
            // The raw frame is broadcast first, then parsed and stored.
            DataHandlerUtils.handleData(context, data);
        }
    };

    /** The last sync time kept under the key, or a week ago when there is none. */
    private static long since(Context context, String key) {
        long time = SPUtils.getLong(context, key, 0L);
        // A key that was never written reads as 0, which counts as "never synced".
        return time == 0 ? System.currentTimeMillis() - WEEK : time;
    }

    /**
     * state goes into the connection-state extra: 1 when connected, 0 when disconnected.
     */
    private void onConnectionChanged(String action, int state) {
        Context context = AppApplication.getAppContext();
        context.sendBroadcast(new Intent(action));
        context.sendBroadcast(new Intent("com.tormeria.somatik.BROADCAST_CONNECTION_STATE")
                .putExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", state));
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
    }
}
