// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** The colour of a "#rrggbb" string. */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
