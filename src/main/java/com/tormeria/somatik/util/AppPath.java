package com.tormeria.somatik.util;

import com.tormeria.somatik.AppApplication;

import java.io.File;

/**
 * The app's folders.
 */
public class AppPath {

    /** Where firmware files are downloaded, with a trailing "/"; made if missing. */
    public static String getAppOTACache() {
        File dir = new File(AppApplication.getAppContext().getExternalFilesDir(null), "ota");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
