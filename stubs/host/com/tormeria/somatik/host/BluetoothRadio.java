// Host part (Robolectric shadows, for every run): the phone's Bluetooth radio over the watch
// stand-ins. An LE scan reports the watches in reach (watch.Watch.NEARBY); a GATT connection to
// one offers its OTA characteristics, passes their writes to it and its answers back as
// notifications; a connection to an address out of reach fails.
package com.tormeria.somatik.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import watch.Watch;

public class BluetoothRadio {

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @RealObject
        private BluetoothAdapter adapter;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<BluetoothAdapter.LeScanCallback, Runnable> scans = new HashMap<>();

        /** The watches in reach advertise their names (no services) each second while the scan runs. */
        @Implementation
        protected boolean startLeScan(UUID[] services, BluetoothAdapter.LeScanCallback callback) {
            if (!super.startLeScan(services, callback)) return false;
            if (services != null && services.length > 0) return true;
            Runnable advertise = new Runnable() {
                @Override
                public void run() {
                    for (Watch watch : new ArrayList<>(Watch.NEARBY)) {
                        byte[] name = watch.name.getBytes(StandardCharsets.UTF_8);
                        byte[] record = new byte[name.length + 2];
                        record[0] = (byte) (name.length + 1);
                        record[1] = 0x09; // complete local name
                        System.arraycopy(name, 0, record, 2, name.length);
                        if (scans.get(callback) == this) callback.onLeScan(adapter.getRemoteDevice(watch.mac), watch.rssi, record);
                    }
                    if (scans.get(callback) == this) main.postDelayed(this, 1000);
                }
            };
            Runnable before = scans.put(callback, advertise);
            if (before != null) main.removeCallbacks(before);
            main.post(advertise);
            return true;
        }

        @Implementation
        protected void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
            super.stopLeScan(callback);
            Runnable scan = scans.remove(callback);
            if (scan != null) main.removeCallbacks(scan);
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice device;

        @Implementation
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
            ((Gatt) Shadow.extract(gatt)).open(Watch.find(device.getAddress()));
            return gatt;
        }
    }

    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @RealObject
        private BluetoothGatt gatt;
        private Watch watch;
        private BluetoothGattService service;

        /** Connects on the main thread, or fails as a phone does when nothing answers (status 133). */
        void open(Watch watch) {
            if (watch == null) {
                main().post(() -> getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
                return;
            }
            this.watch = watch;
            service = new BluetoothGattService(UUID.fromString(Watch.OTA_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (String uuid : new String[]{Watch.OTA_TX_CMD, Watch.OTA_TX_DAT}) {
                service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid), BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            for (String uuid : new String[]{Watch.OTA_RX_CMD, Watch.OTA_RX_DAT}) {
                // These notify characteristics get no client configuration descriptor, unlike a
                // notifying characteristic on a phone, so asking one for that descriptor gives
                // null here.
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                service.addCharacteristic(c);
                allowCharacteristicNotification(c);
            }
            addDiscoverableService(service);
            main().post(this::connect);
        }

        /** The watch takes the value and answers by notifications; the link drops when it restarts. */
        @Implementation
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            // A phone returns false for a characteristic that has no write property; this accepts
            // a write to any characteristic, the notify ones included.
            if (watch == null || !isConnected()) return false;
            // Answers reach onCharacteristicChanged within this call, before it returns, and
            // onCharacteristicWrite is never called, whereas a phone reports each write through
            // onCharacteristicWrite and delivers notifications later on another thread.
            watch.write(characteristic.getUuid().toString(), characteristic.getValue(), (uuid, value) -> {
                BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(uuid));
                c.setValue(value);
                getGattCallback().onCharacteristicChanged(gatt, c);
            });
            if (!Watch.NEARBY.contains(watch)) disconnect();
            return true;
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
