package com.google.android.gms.common;

/** Stand-in for Google Play services (maps), which cannot be had here; not the real library. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
