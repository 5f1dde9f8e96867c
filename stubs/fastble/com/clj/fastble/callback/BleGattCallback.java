// Stand-in for FastBle's BleGattCallback (com.clj.fastble, not served): a connection's outcome.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device);
}
