/*
 * A bound service that owns one BluetoothGatt connection and turns its callbacks into broadcasts.
 * A client binds, calls initialize() to get the adapter, then calls connect(address). The callback
 * broadcasts connected (and starts service discovery), disconnected and services-discovered. It
 * also forwards each notification from the three RX characteristics as a broadcast whose extra
 * holds the raw value. After discovery, the client reads getSupportedGattServices, enables
 * notifications and writes characteristics through the shared gatt field; unbinding closes the
 * connection.
 */
package com.tormeria.somatik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * The GATT link to a watch's bootloader for the Huntersun firmware update: connects by address,
 * tells the update screen by broadcast when it is connected, disconnected and its services are
 * found, and passes on what the OTA characteristics notify (command, data and ISP channels).
 * The characteristics' numbers below are placeholders: the bootloader's own are not known here.
 */
public class BluetoothLeService extends Service {

    /**
     * Only the three RX ones are matched in onCharacteristicChanged below; notifications from any
     * other characteristic are dropped.
     */
    public static final UUID UUID_OTA_TX_CMD = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OTA_RX_CMD = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OTA_TX_DAT = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OTA_RX_DAT = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_ISP_TX_CMD = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_ISP_RX_CMD = UUID.fromString("0000ff06-0000-1000-8000-00805f9b34fb");

    /**
     * Returned from onBind, so a client in the same process can call the service's methods
     * directly on the instance.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    /**
     * The single live connection: connect replaces it and close sets it to null, so every method
     * that uses it checks for null first.
     */
    private BluetoothGatt gatt;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT connection, so a client that binds again must call connect
        // again.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must run before connect, which returns false while the adapter is null. It returns false
     * when the device has no Bluetooth manager or adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) return false;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Any earlier connection is closed before the new one opens, so only one BluetoothGatt
        // exists and its callback alone feeds the broadcasts.
        close();
        // autoConnect false asks for a direct connection now. A non-null result only means the
        // attempt started; success arrives later as ACTION_GATT_CONNECTED.
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    public void disconnect() {
        // This only disconnects: the gatt is kept so the disconnect callback still fires, and
        // close() is what releases it.
        if (gatt != null) gatt.disconnect();
    }

    public void close() {
        if (gatt != null) gatt.close();
        gatt = null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null before connect or after close; before discovery has finished, the list can
        // be empty.
        return gatt == null ? null : gatt.getServices();
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // setCharacteristicNotification only routes notifications to this callback locally; the
        // remote side starts sending them once the descriptor write below switches them on.
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enabled)) return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // A characteristic without this descriptor gets local routing only, and that still counts
        // as success.
        if (descriptor == null) return true;
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The result only says whether the write was started; completion comes through the GATT
        // callback.
        return gatt.writeDescriptor(descriptor);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    /** The prefix of the link's broadcasts (ACTION_GATT_...) the update screen listens to. */
    protected String gattAction() {
        return "com.tormeria.somatik.le.";
    }

    /** The prefix of the OTA channels' broadcasts (OTA_RX_..._ACTION). */
    protected String otaAction() {
        return "com.tormeria.smartband.";
    }

    /** The extra that carries what an OTA channel notified. */
    protected String dataExtra() {
        return "com.tormeria.smartband.ARRAY_BYTE_DATA";
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Discovery starts right after connecting, so clients learn that the characteristics
            // are usable from ACTION_GATT_SERVICES_DISCOVERED, not from the connect broadcast.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(gattAction() + "ACTION_GATT_CONNECTED"));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(gattAction() + "ACTION_GATT_DISCONNECTED"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Only a successful discovery is broadcast; other statuses send nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) sendBroadcast(new Intent(gattAction() + "ACTION_GATT_SERVICES_DISCOVERED"));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            // Maps the notifying characteristic to its action name. For example, a notification on
            // UUID_OTA_RX_DAT goes out as otaAction() + "OTA_RX_DAT_ACTION", with the value bytes
            // under dataExtra().
            String action = UUID_OTA_RX_CMD.equals(uuid) ? "OTA_RX_CMD_ACTION"
                    : UUID_OTA_RX_DAT.equals(uuid) ? "OTA_RX_DAT_ACTION"
                    : UUID_ISP_RX_CMD.equals(uuid) ? "OTA_RX_ISP_CMD_ACTION" : null;
            if (action != null) {
                sendBroadcast(new Intent(otaAction() + action).putExtra(dataExtra(), characteristic.getValue()));
            }
        }
    };
}
