package com.tormeria.somatik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormeria.somatik.model.event.BleWriteResultEvent;
import com.tormeria.somatik.model.event.SendImageAnswerEvent;

/**
 * Pushes a picture to the watch as its screensaver: scaled to the watch's screen, as RGB565, in
 * numbered frames after a head ("屏保推送头尾"), each sent when the watch has answered the one
 * before, then the tail. Frames: 0x2D 1, length (4 bytes), kind, width, height; 0x2E number (2
 * bytes), data; 0x2D 0.
 */
public class ScreensaverPushBiz {

    public interface OnScreensaverPushBizCallBack {
        void onStartPush();

        void onProgress(int count);

        void onFail();

        void onSuccess();
    }

    static final int PACKET = 200;
    public static final int KIND_PICTURE = 1, KIND_FIRMWARE = 2;

    private final OnScreensaverPushBizCallBack callBack;
    private byte[] image;
    private int sent = -1;

    public ScreensaverPushBiz(OnScreensaverPushBizCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts the push of the picture at path to a screen of size {width, height}. */
    public void startPush(String path, int[] size) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null || size[0] <= 0 || size[1] <= 0) {
            callBack.onFail();
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(picture, size[0], size[1], true);
        image = new byte[size[0] * size[1] * 2];
        int[] pixels = new int[size[0] * size[1]];
        scaled.getPixels(pixels, 0, size[0], 0, 0, size[0], size[1]);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            image[2 * i] = (byte) (rgb565 >> 8);
            image[2 * i + 1] = (byte) rgb565;
        }
        sent = 0;
        callBack.onStartPush();
        BleUtil.getInstance().write(head(image.length, KIND_PICTURE, size[0], size[1]));
    }

    /** A write the push made failed. */
    public void setEvent(BleWriteResultEvent event) {
        if (sent >= 0 && event.getType() == BleWriteResultEvent.TYPE_FAIL && !"BLE高低速切换".equals(event.getDeviceOrder())) {
            fail();
        }
    }

    /** The watch's answer to the last frame: the next one goes, or the push ends. */
    public void setEvent(SendImageAnswerEvent event) {
        if (sent < 0) return;
        if (event.getStatus() != 0 || event.getIndex() != sent) {
            fail();
            return;
        }
        int packets = packets(image.length);
        if (sent == packets + 1) {
            sent = -1;
            callBack.onSuccess();
            return;
        }
        sent++;
        if (sent > packets) {
            BleUtil.getInstance().write(tail());
            return;
        }
        BleUtil.getInstance().write(packet(image, sent));
        callBack.onProgress(sent * 100 / packets);
    }

    private void fail() {
        sent = -1;
        callBack.onFail();
    }

    public static int packets(int length) {
        return (length + PACKET - 1) / PACKET;
    }

    public static byte[] head(int length, int kind, int width, int height) {
        return frame(0x2D, new byte[]{1, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length,
                (byte) kind, (byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height});
    }

    public static byte[] tail() {
        return frame(0x2D, new byte[]{0});
    }

    /** Packet number index (from 1) of the file. */
    public static byte[] packet(byte[] file, int index) {
        int from = (index - 1) * PACKET, to = Math.min(file.length, from + PACKET);
        byte[] data = new byte[2 + to - from];
        data[0] = (byte) (index >> 8);
        data[1] = (byte) index;
        System.arraycopy(file, from, data, 2, to - from);
        return frame(0x2E, data);
    }

    private static byte[] frame(int id, byte[] data) {
        byte[] frame = new byte[6 + data.length];
        frame[0] = (byte) 0xAB;
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) id;
        frame[5] = (byte) 0x80;
        System.arraycopy(data, 0, frame, 6, data.length);
        return frame;
    }
}
