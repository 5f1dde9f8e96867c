// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent, not served; an analytics
// service is not rebuilt). Not the real library: it keeps the page the user is on and logs how
// long each page session lasted, between onResume and onPause.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static String page;
    private static long resumedAt;

    public static void onResume(Context context) {
        page = context.getClass().getName();
        resumedAt = System.currentTimeMillis();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(page)) {
            Log.i("MobclickAgent", page + " shown for " + (System.currentTimeMillis() - resumedAt) + " ms");
            page = null;
        }
    }
}
