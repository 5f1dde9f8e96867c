package com.tormeria.somatik.util;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }

    // device settings: with the caller's tag
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
