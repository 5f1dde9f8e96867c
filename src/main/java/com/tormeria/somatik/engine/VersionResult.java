/*
 * Wraps the version check's reply: a status code, a message that only toString shows, and the
 * offered VersionInfo.
 */
package com.tormeria.somatik.engine;

/**
 * The server's answer to the version check.
 */
public class VersionResult {

    private int code;
    private String msg;
    private VersionInfo data;

    public int getCode() {
        return code;
    }

    public VersionInfo getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VersionResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
