/*
 * Renders a view into a bitmap, writes it as a PNG into the app's cache directory, and offers it
 * to other apps through a chooser using a FileProvider content URI. The view overload only draws
 * the view and hands off; the bitmap overload writes the file, builds the URI and starts the
 * intent, in that order.
 */
package com.tormeria.somatik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tormeria.somatik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture of a screen through Android's own share Intent.
 */
public class ShareUtils {

    public static void share(Activity activity, View view) {
        // Each side is at least 1 px, because createBitmap rejects a zero width or height, which a
        // view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        share(activity, bitmap);
    }

    public static void share(Activity activity, Bitmap bitmap) {
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(e.toString());
            // If the write fails, nothing is shared.
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
