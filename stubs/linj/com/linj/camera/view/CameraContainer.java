// Stand-in for CameraContainer of the com.linj camera module (not served; not the real one). The
// camera is a device and is not rebuilt: a picture taken here is a plain frame stamped with the
// time, saved as a JPEG picture and thumbnail where the album reads them.
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.linj.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraContainer extends FrameLayout {

    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onAnimtionEnd(Bitmap bm, boolean success);
    }

    private String rootPath;
    private CameraView.FlashMode flashMode = CameraView.FlashMode.OFF;
    private boolean front;
    private int count;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public CameraView.FlashMode getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public void switchCamera() {
        front = !front;
    }

    /** Takes a picture, saves it and its thumbnail, and tells the listener. */
    public void takePicture(TakePictureListener listener) {
        Date now = new Date();
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(front ? Color.rgb(90, 110, 140) : Color.rgb(110, 140, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText(now.toString(), 20, 240, paint);
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now) + "_" + (count++) + ".jpg";
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(picture, 213, 213);
        boolean saved = save(picture, FileOperateUtil.TYPE_IMAGE, name) && save(thumbnail, FileOperateUtil.TYPE_THUMBNAIL, name);
        listener.onTakePictureEnd(picture);
        listener.onAnimtionEnd(saved ? picture : null, saved);
    }

    private boolean save(Bitmap bitmap, int type, String name) {
        File file = new File(FileOperateUtil.getFolderPath(getContext(), type, rootPath), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
