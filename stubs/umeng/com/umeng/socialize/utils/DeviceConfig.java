// Stand-in for Umeng's share SDK (not served), com.umeng.socialize.utils.DeviceConfig: not the real
// one. It holds the application context the SDK was started with (by UMShareAPI.get).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
