package com.tormeria.somatik.model.event;

/**
 * The outcome of a connection to the watch, posted on EventBus: "连接成功" (connected), "连接失败"
 * (failed) or "连接断开" (disconnected).
 */
public class BleConnectResultEvent {

    private final String type;

    public BleConnectResultEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
