package com.tormeria.somatik.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as text. */
public class DateSupport {

    /** A time in ms in the given pattern, in the phone's time zone. */
    public static String toString(long time, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(time));
    }
}
