package com.tormeria.somatik.util;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
