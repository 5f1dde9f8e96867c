package com.tormeria.somatik.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers for the full-screen account screens.
 */
public class LeoSupport {

    public static void fullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
