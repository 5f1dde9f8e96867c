// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves; not the real library.
// What a TakePhotoActivity hands its helpers: take a picture into a file, or pick one from the gallery.
package com.jph.takephoto.app;

import android.net.Uri;

public interface TakePhoto {

    /** Asks the camera to take a picture and write it to outPutUri (a file: Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Asks the gallery for a picture. */
    void onPickFromGallery();
}
