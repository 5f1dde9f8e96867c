package com.tormeria.somatik.view.takephoto;

import android.app.Activity;
import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/**
 * Starts a TakePhoto pick for an activity: 0 takes a picture with the camera into a new file of
 * the app's cache, 1 picks one from the gallery.
 */
public class CustomHelper {

    private final Activity activity;

    private CustomHelper(Activity activity) {
        this.activity = activity;
    }

    public static CustomHelper getInstance(Activity activity) {
        return new CustomHelper(activity);
    }

    public void onClick(int which, TakePhoto takePhoto) {
        if (which == 0) {
            File dir = new File(activity.getCacheDir(), "temp");
            dir.mkdirs();
            takePhoto.onPickFromCapture(Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")));
        } else {
            takePhoto.onPickFromGallery();
        }
    }
}
