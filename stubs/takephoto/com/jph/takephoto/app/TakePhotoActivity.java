// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves; not the real library.
// An Activity that asks the camera or the gallery for a picture through the system's Intents,
// copies it to the cache, writes a compressed JPEG beside it and reports both paths.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity extends Activity implements TakePhoto {

    private static final int CAPTURE = 1008, GALLERY = 1009;
    private Uri captureUri;

    /**
     * The library returns a separate TakePhoto implementation bound to this activity; this stub
     * returns the activity itself.
     */
    public TakePhoto getTakePhoto() {
        return this;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE && requestCode != GALLERY) return;
        if (resultCode != RESULT_OK) {
            takeCancel();
            return;
        }
        Uri uri = requestCode == CAPTURE ? captureUri : data == null ? null : data.getData();
        try {
            File original = new File(getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(original)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
            if (bitmap == null) throw new IllegalArgumentException("not a picture: " + uri);
            File compressed = new File(getCacheDir(), "compress_" + original.getName());
            try (OutputStream out = new FileOutputStream(compressed)) {
                // The library compresses only when compression was configured; this stub always
                // writes a JPEG at quality 60 and reports both paths.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            takeSuccess(new TResult(new TImage(original.getPath(), compressed.getPath())));
        } catch (Exception e) {
            takeFail(null, String.valueOf(e.getMessage()));
        }
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
