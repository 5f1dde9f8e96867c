/*
 * Static accessors over one private SharedPreferences file, plus the key names the app stores in
 * it. Each getter opens the file through sp and reads with either a caller-given default or, in
 * the two-argument overloads, a fixed one. Each putter edits one key and saves with apply. Keys
 * are plain strings, so a value written with one type must be read back with the same type.
 */
package com.tormeria.somatik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtils {

    /**
     * Changing this name starts the app on an empty file; values saved under the old name stay
     * there unread.
     */
    public static final String FILE_NAME = "somatik";

    /** The bound watch's address and name; DEVICE_ADDRESS_GET_DATA keeps the address after a failed connect. */
    public static final String DEVICE_ADDRESS = "device_address";
    public static final String DEVICE_ADDRESS_GET_DATA = "device_address_get_data";
    public static final String DEVICE_NAME = "device_name";

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * calling it on each access costs a lookup, not a reload of the file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Unset keys read as the empty string, so callers can test the result with Is.isEmpty.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background. A read
        // right after sees the new value, but a process killed before the write finishes can lose
        // it.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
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
    // alerts: the reminder switches and windows ("HH:mm"; an end time may carry the next-day prefix)
    public static final String DISTURBANCE_MODEL_SWITCH = "disturbance_model_switch";
    public static final String DISTURBANCE_MODEL_START_TIME = "disturbance_model_start_time";
    public static final String DISTURBANCE_MODEL_END_TIME = "disturbance_model_end_time";
    public static final String DRINK_WATER_NOTI_SWITCH = "drink_water_noti_switch";
    public static final String DRINK_WATER_START_TIME = "drink_water_start_time";
    public static final String DRINK_WATER_END_TIME = "drink_water_end_time";
    public static final String SEDENTARINESS_NOTI_SWITCH = "sedentariness_noti_switch";
    public static final String SEDENTARINESS_START_TIME = "sedentariness_start_time";
    public static final String SEDENTARINESS_END_TIME = "sedentariness_end_time";
    public static final String HAS_JIUZUO_SETTING = "has_jiuzuo_setting";
    /** Whether the watch takes the longer (48-character) notification texts. */
    public static final String JIACHANG_MESSAGE_LENGTH = "jiachang_message_length";
    // the per-app notification switches
    public static final String WEIXIN_NOTI_SWITCH = "weixin_noti_switch";
    public static final String QQ_NOTI_SWITCH = "qq_noti_switch";
    public static final String WEIBO_NOTI_SWITCH = "weibo_noti_switch";
    public static final String FACEBOOK_NOTI_SWITCH = "facebook_noti_switch";
    public static final String TWITTER_NOTI_SWITCH = "twitter_noti_switch";
    public static final String WHATSAPP_NOTI_SWITCH = "whatsapp_noti_switch";
    public static final String LINE_NOTI_SWITCH = "line_noti_switch";
    public static final String KAKAOTALK_NOTI_SWITCH = "kakaotalk_noti_switch";

    // the distance unit the step screens show, "km" or "mile"
    public static final String DISTANCE_UNIT = "distance_unit";
    // the infrared and 12-hour switches, the emergency contact
    public static final String HAS_HONGWAI_SETTING = "has_hongwai_setting";
    public static final String IN_HOUR_SYSTEM_SWITCH = "in_hour_system_switch";
    public static final String EMERGENCY_CONTACT_NAME = "emergency_contact_name";
    public static final String EMERGENCY_CONTACT_NUMBER = "emergency_contact_number";
    public static final String EMERGENCY_CONTACT_UPDATE_TIME = "emergency_contact_update_time";

    /** false when unset. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /** -1 when unset. */
    public static int getInt(Context context, String key) {
        // A stored -1 and a missing key read the same here.
        return getInt(context, key, -1);
    }

    // the login token's key, and the last location the leaderboards send
    public static final String TOKEN = "token";

    /**
     * As with the other getters, defValue comes back only when the key is absent.
     */
    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        // Floats keep single precision, so a double passed in through a cast is rounded before it
        // is stored.
        sp(context).edit().putFloat(key, value).apply();
    }
}
