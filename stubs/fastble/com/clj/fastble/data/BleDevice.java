// Stand-in for FastBle's BleDevice (com.clj.fastble, not served): a device found by a scan.
package com.clj.fastble.data;

public class BleDevice {

    private final String name;
    private final String mac;
    private final int rssi;

    public BleDevice(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }
}
