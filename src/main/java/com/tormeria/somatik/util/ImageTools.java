package com.tormeria.somatik.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the circle's publish screen.
 */
public class ImageTools {

    /** A copy of the bitmap scaled to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the bitmap as dir/name.png. */
    public static void savePhotoToSDCard(Bitmap photo, String path, String photoName) {
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, photoName + ".png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("ImageTools", "cannot save " + photoName, e);
        }
    }
}
