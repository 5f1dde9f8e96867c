/*
 * Picks a settings page by matching Build.MANUFACTURER and Build.BRAND against lowercase maker
 * names, then starts that page from the given Activity. aotoStart tries the maker checks in a
 * fixed order and hands the first match's package and activity class to open. gotoPowerSaving asks
 * for the platform's battery-optimisation list instead. open looks the component up before
 * starting it, and when no maker page is found it opens the app's details page.
 */
package com.tormeria.somatik.Biz;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells the phone's maker and opens its settings page where the app may start on its own or be
 * spared by the power saver. Where the maker's page cannot be found, the app's own settings open.
 */
public class AutoStartBiz {

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isOPPO() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVIVO() {
        return is("vivo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    /**
     * Matches by substring on either field, so one hit in the brand alone is enough.
     * String.valueOf turns a null field into the text "null", which matches none of the names.
     */
    private static boolean is(String... makers) {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        String brand = String.valueOf(Build.BRAND).toLowerCase();
        for (String m : makers) {
            if (maker.contains(m) || brand.contains(m)) return true;
        }
        return false;
    }

    /**
     * When several checks would match, the first branch wins. A phone matching none passes null,
     * so open goes straight to the app's details page.
     */
    public static void aotoStart(Activity activity) {
        if (isXiaomi()) {
            open(activity, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (isHuawei()) {
            open(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (isOPPO()) {
            open(activity, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (isVIVO()) {
            open(activity, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        } else if (isSamsung()) {
            open(activity, "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        } else {
            open(activity, null, null);
        }
    }

    public static void gotoPowerSaving(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // resolveActivity returns null when nothing handles the battery-optimisation action, and
        // then the app's details page opens instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            open(activity, null, null);
        }
    }

    private static void open(Activity activity, String pkg, String cls) {
        if (pkg != null) {
            ComponentName page = new ComponentName(pkg, cls);
            try {
                // Throws NameNotFoundException when this component is absent, so the page starts
                // only after the lookup succeeds.
                activity.getPackageManager().getActivityInfo(page, 0);
                activity.startActivity(new Intent().setComponent(page));
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // not this phone's page: the app's settings below
            }
        }
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
