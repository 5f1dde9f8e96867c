package com.tormeria.somatik.model;

/** The latest HTX watch firmware the server offers (sys/upHtx): its version and file URL. */
public class HtxUpDataModel {

    private float version;
    private String appFileUrl;

    public float getVersion() { return version; }
    public String getAppFileUrl() { return appFileUrl; }
}
