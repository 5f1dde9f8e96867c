/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a string constant for code.
 */
package com.tormeria.somatik;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.tormeria.somatik.permission.JPUSH_MESSAGE";
    }
}
