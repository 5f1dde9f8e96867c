// Stand-in for FastBle's BleException (com.clj.fastble, not served): why a BLE operation failed.
package com.clj.fastble.exception;

public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
