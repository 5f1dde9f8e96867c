/*
 * True for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.tormeria.somatik.util;

public class Is {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
