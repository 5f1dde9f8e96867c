package com.tormeria.somatik.util;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A run's locations as text, as RunDataHelper stores them and the server keeps them: one location is
 * "latitude,longitude,speed,time,city", a route is its locations joined by ";".
 */
public class Util {

    public static String amapLocationToString(AMapLocation location) {
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getSpeed() + ","
                + location.getTime() + "," + location.getCity();
    }

    public static String getLatLngPathLineString(List<AMapLocation> list) {
        StringBuilder sb = new StringBuilder();
        for (AMapLocation l : list) {
            if (sb.length() > 0) sb.append(';');
            sb.append(amapLocationToString(l));
        }
        return sb.toString();
    }

    /** null for an empty text. */
    public static AMapLocation parseLocation(String text) {
        if (Is.isEmpty(text)) return null;
        String[] f = text.split(",", -1);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(f[0]));
        location.setLongitude(Double.parseDouble(f[1]));
        if (f.length > 2) location.setSpeed(Float.parseFloat(f[2]));
        if (f.length > 3) location.setTime(Long.parseLong(f[3]));
        if (f.length > 4) location.setCity(f[4]);
        return location;
    }

    public static List<AMapLocation> parseLocations(String text) {
        List<AMapLocation> list = new ArrayList<>();
        if (Is.isEmpty(text)) return list;
        for (String one : text.split(";")) {
            if (!one.isEmpty()) list.add(parseLocation(one));
        }
        return list;
    }

    // frequent contacts
    /** A number a watch can call: digits, an optional leading "+", 3 to 15 digits. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\+?\\d{3,15}");
    }
}
