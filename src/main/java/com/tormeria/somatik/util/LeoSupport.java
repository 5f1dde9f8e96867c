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

    // sets a view's width and height in pixels (-1 = MATCH_PARENT)
    public static void setParams(android.view.View view, int width, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
