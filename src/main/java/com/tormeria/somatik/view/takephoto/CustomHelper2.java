package com.tormeria.somatik.view.takephoto;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.tormeria.somatik.AppApplication;

import java.io.File;

/**
 * Starts a TakePhoto pick: 0 takes a picture with the camera into a new file of the app's cache,
 * 1 picks one from the gallery.
 */
public class CustomHelper2 {

    private static CustomHelper2 instance;

    public static synchronized CustomHelper2 getInstance() {
        if (instance == null) instance = new CustomHelper2();
        return instance;
    }

    public void onClick(int which, TakePhoto takePhoto) {
        if (which == 0) {
            File dir = new File(AppApplication.getAppContext().getCacheDir(), "temp");
            dir.mkdirs();
            takePhoto.onPickFromCapture(Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")));
        } else {
            takePhoto.onPickFromGallery();
        }
    }
}
