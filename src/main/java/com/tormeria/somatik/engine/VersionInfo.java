package com.tormeria.somatik.engine;

/**
 * The newest app version the server offers: its version code, the APK's file name, what is new,
 * and where to download it.
 */
public class VersionInfo {

    private String version;
    private String name;
    private String message;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "VersionInfo{version=" + version + ", name=" + name + ", url=" + url + "}";
    }
}
