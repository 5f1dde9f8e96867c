package com.tormeria.somatik.util;

import android.content.Context;

/**
 * The daily step target (SP "targetCount", which PersonalTargetActivity sets) and the distance of a
 * number of steps from the step length (SP "step_distance", cm) in the chosen unit.
 */
public class TargetUtils {

    /** The target when none has been set: PersonalTargetActivity's default choice. */
    public static final int DEFAULT_TARGET = 8000;
    /** The step length in cm when none has been set. */
    public static final int DEFAULT_STEP_LENGTH = 70;

    public static int getTarget(Context context) {
        return SPUtils.getInt(context, "targetCount", DEFAULT_TARGET);
    }

    /** Kilometres, or miles when SP DISTANCE_UNIT is "mile", to two decimals. */
    public static double getDistance(Context context, int steps) {
        int stepLength = SPUtils.getInt(context, "step_distance", DEFAULT_STEP_LENGTH);
        if (stepLength <= 0) {
            stepLength = DEFAULT_STEP_LENGTH;
        }
        double km = steps * stepLength / 100000.0;
        if ("mile".equals(SPUtils.getString(context, SPUtils.DISTANCE_UNIT))) {
            km = km / 1.609344;
        }
        return Math.round(km * 100) / 100.0;
    }
}
