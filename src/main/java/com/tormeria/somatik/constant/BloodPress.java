package com.tormeria.somatik.constant;

/**
 * The normal blood-pressure ranges (mmHg): systolic highMin..highMax, diastolic lowMin..lowMax.
 */
public class BloodPress {
    public static int highMin = 90;
    public static int highMax = 139;
    public static int lowMin = 60;
    public static int lowMax = 89;
}
