/*
 * Defines intent action names for connection state, returned band data and requests to connect,
 * disconnect or send data, plus the int code BLE_SEND_DATA; every action string is prefixed with
 * the app package.
 */
package com.tormeria.somatik.receiver;

public class BroadcastCommand {
    //已连接
    public final static String ACTION_GATT_CONNECTED = "com.tormeria.somatik.ACTION_GATT_CONNECTED";
    //未连接
    public final static String ACTION_GATT_DISCONNECTED = "com.tormeria.somatik.ACTION_GATT_DISCONNECTED";
    //手环返回数据
    public final static String ACTION_DATA_AVAILABLE = "com.tormeria.somatik.ACTION_DATA_AVAILABLE";

    public static final String ACTION_CONNECT_BLE_DEVICE = "com.tormeria.somatik.ACTION_CONNECT_BLE_DEVICE";
    public static final String ACTION_DISCONNECT_BLE_DEVICE = "com.tormeria.somatik.ACTION_DISCONNECT_BLE_DEVICE";
    public static final String ACTION_SEND_DATA_TO_BLE = "com.tormeria.somatik.ACTION_SEND_DATA_TO_BLE";

    public static final int BLE_SEND_DATA=2;
}
