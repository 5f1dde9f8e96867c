package com.tormeria.somatik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtils {

    public static final String FILE_NAME = "somatik";

    /** The bound watch's address and name; DEVICE_ADDRESS_GET_DATA keeps the address after a failed connect. */
    public static final String DEVICE_ADDRESS = "device_address";
    public static final String DEVICE_ADDRESS_GET_DATA = "device_address_get_data";
    public static final String DEVICE_NAME = "device_name";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    // health data I: the distance unit the step screens show, "km" or "mile"
    public static final String DISTANCE_UNIT = "distance_unit";

    // social part: the login token's key, and the last location the leaderboards send
    public static final String TOKEN = "token";

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    /** -1 when unset. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }
}
