// Stand-in for Nordic's DFU library (no.nordicsemi.android.dfu; not the real one). The real
// service updates a Nordic device over GATT; this one sends the zip file to the watch stand-in at
// the address in the frames the watch stand-in takes (0x2D head, kind 3; 0x2E numbered packets;
// 0x2D tail, each answered 0xAD), one packet per turn of the main thread, telling the registered
// listeners its progress.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Consumer;

import watch.Watch;

public abstract class DfuBaseService extends Service {

    public static final int ERROR_DEVICE_DISCONNECTED = 4096;
    public static final int ERROR_FILE_IO_EXCEPTION = 4098;
    public static final int ERROR_TYPE_OTHER = 0;
    private static final int PACKET = 200;

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Never called here; the real service uses it as the target activity of its progress
     * notification.
     */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = intent.getStringExtra(DfuServiceInitiator.EXTRA_ADDRESS);
        DfuServiceListenerHelper.tell(l -> l.onDeviceConnecting(address));
        Watch watch = Watch.find(address);
        byte[] zip;
        try {
            zip = Files.readAllBytes(new File(intent.getStringExtra(DfuServiceInitiator.EXTRA_PATH)).toPath());
        } catch (IOException | RuntimeException e) {
            fail(address, ERROR_FILE_IO_EXCEPTION, "file not readable");
            return START_NOT_STICKY;
        }
        if (watch == null) {
            fail(address, ERROR_DEVICE_DISCONNECTED, "device not found");
            return START_NOT_STICKY;
        }
        DfuServiceListenerHelper.tell(l -> l.onDeviceConnected(address));
        DfuServiceListenerHelper.tell(l -> l.onDfuProcessStarting(address));
        // The upload runs on the main thread, one posted packet at a time, instead of on the real
        // service's worker thread over Bluetooth, and progress counts packets sent.
        int packets = (zip.length + PACKET - 1) / PACKET;
        int[] status = {0};
        Consumer<byte[]> link = watch.listener;
        watch.listener = answer -> status[0] = (answer[0] & 0xFF) == 0xAD ? answer[4] : status[0];
        watch.receive(frame(0x2D, new byte[]{1, (byte) (zip.length >> 24), (byte) (zip.length >> 16), (byte) (zip.length >> 8),
                (byte) zip.length, 3, 0, 0, 0, 0}));
        watch.listener = link;
        DfuServiceListenerHelper.tell(l -> l.onDfuProcessStarted(address));
        send(watch, address, zip, 1, packets, status);
        return START_NOT_STICKY;
    }

    private void send(Watch watch, String address, byte[] zip, int index, int packets, int[] status) {
        main.post(() -> {
            Consumer<byte[]> link = watch.listener;
            watch.listener = answer -> status[0] = (answer[0] & 0xFF) == 0xAD ? answer[4] : status[0];
            if (index <= packets) {
                int from = (index - 1) * PACKET, to = Math.min(zip.length, from + PACKET);
                byte[] data = new byte[2 + to - from];
                data[0] = (byte) (index >> 8);
                data[1] = (byte) index;
                System.arraycopy(zip, from, data, 2, to - from);
                watch.receive(frame(0x2E, data));
            } else {
                watch.receive(frame(0x2D, new byte[]{0}));
            }
            watch.listener = link;
            if (status[0] != 0) {
                fail(address, ERROR_DEVICE_DISCONNECTED, "the device refused packet " + index);
            } else if (index <= packets) {
                int percent = index * 100 / packets;
                // Speeds are fixed at zero and the parts at one of one, where the real service
                // reports measured speeds and its current part.
                DfuServiceListenerHelper.tell(l -> l.onProgressChanged(address, percent, 0, 0, 1, 1));
                send(watch, address, zip, index + 1, packets, status);
            } else {
                DfuServiceListenerHelper.tell(l -> l.onDeviceDisconnecting(address));
                DfuServiceListenerHelper.tell(l -> l.onDeviceDisconnected(address));
                DfuServiceListenerHelper.tell(l -> l.onDfuCompleted(address));
                stopSelf();
            }
        });
    }

    private void fail(String address, int error, String message) {
        main.post(() -> DfuServiceListenerHelper.tell(l -> l.onError(address, error, ERROR_TYPE_OTHER, message)));
        stopSelf();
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
