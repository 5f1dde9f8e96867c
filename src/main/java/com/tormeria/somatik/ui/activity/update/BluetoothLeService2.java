/*
 * Works exactly as BluetoothLeService except for the three strings its hooks return, and through
 * LocalBinder it hands bound clients in the same process this very instance.
 */
package com.tormeria.somatik.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tormeria.somatik.service.BluetoothLeService;

/**
 * The GATT link of NewCheckUpdateActivity: BluetoothLeService under the broadcast names that screen
 * listens to.
 */
public class BluetoothLeService2 extends BluetoothLeService {

    public class LocalBinder extends Binder {
        public BluetoothLeService2 getService() {
            return BluetoothLeService2.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The context argument is ignored; the call goes straight to the base connect(address).
     */
    public boolean connect(Context context, String address) {
        return connect(address);
    }

    @Override
    protected String gattAction() {
        return "com.example.bluetooth.le.";
    }

    @Override
    protected String otaAction() {
        return "com.hs.bluetooth.le.";
    }

    @Override
    protected String dataExtra() {
        return "com.example.bluetooth.le.ARRAY_BYTE_DATA";
    }
}
