package com.tormeria.somatik.util;

import android.content.Context;

/**
 * Sizes for the chart views, which draw in float pixels.
 */
public class DisplayUtils {

    /** Density-independent pixels in pixels. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
