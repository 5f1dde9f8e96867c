// Stand-in for Umeng's share SDK (not served), com.umeng.socialize.utils.Log: not the real one. It
// writes the SDK's log lines to Android's log.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
