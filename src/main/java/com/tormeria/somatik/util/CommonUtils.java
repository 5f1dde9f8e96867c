/*
 * Checks the default locale and validates account input against fixed patterns; each check returns
 * false for null instead of throwing.
 */
package com.tormeria.somatik.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Locale and input checks shared by the account screens.
 */
public class CommonUtils {

    /**
     * matches() needs the whole string to fit: "abc123" passes, while "abc12" (too short) and
     * "abc-123" (hyphen) fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,16}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean is_zh_CN() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** The locale sent to the server, such as "zh_CN" or "en_US". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
