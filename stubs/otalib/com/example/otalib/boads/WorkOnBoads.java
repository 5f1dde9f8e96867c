// Stand-in for the Huntersun OTA library (com.example.otalib, a private module, not served; not
// the real one). The real one speaks the chip's ISP protocol; this plain one lets the update
// screen run: each part goes as a command (handler message arg1 1000: part, length) that the
// device must answer on its command channel, then as data pages (arg1 1004), each answered on its
// data channel, with the page count (arg1 1002) and pages sent (arg1 1003) reported.
package com.example.otalib.boads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class WorkOnBoads {

    private static final int PAGE = 240;
    private static final int NO_RESPONSE = -1201, PARAMETER_ERROR = -1202, ADDRESS_ERROR = -1404;
    private final Handler handler;
    private final BlockingQueue<byte[]> commands = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> data = new LinkedBlockingQueue<>();

    public WorkOnBoads(Context context, Handler handler) {
        this.handler = handler;
    }

    /** What the device sent: on its command channel (1) or data channel (2). */
    public void setBluetoothNotifyData(byte[] bytes, int channel) {
        (channel == 1 ? commands : data).offer(bytes);
    }

    public void entryIspModel(int code) {
        send(1000, new byte[]{0x10, (byte) (code >> 8), (byte) code});
    }

    public void setEncrypt(boolean encrypt) {
    }

    /** Reads a part's header; the device's answer's first byte, or NO_RESPONSE. */
    public int readPart(byte part) {
        send(1000, new byte[]{0x11, part});
        byte[] answer = take(commands);
        return answer == null ? NO_RESPONSE : answer.length > 0 ? answer[0] : PARAMETER_ERROR;
    }

    public int loadBinary(byte[] binary, int part) {
        if (binary == null || binary.length == 0) return PARAMETER_ERROR;
        send(1000, new byte[]{0x12, (byte) part, (byte) (binary.length >> 24), (byte) (binary.length >> 16),
                (byte) (binary.length >> 8), (byte) binary.length});
        if (take(commands) == null) return NO_RESPONSE;
        int pages = (binary.length + PAGE - 1) / PAGE;
        progress(1002, pages);
        for (int page = 0; page < pages; page++) {
            byte[] bytes = new byte[Math.min(PAGE, binary.length - page * PAGE)];
            System.arraycopy(binary, page * PAGE, bytes, 0, bytes.length);
            send(1004, bytes);
            if (take(data) == null) return NO_RESPONSE;
            progress(1003, page + 1);
        }
        return 0;
    }

    public int writeUserData(byte[] binary, String address) {
        try {
            Long.parseLong(address.replace("0x", ""), 16);
        } catch (NumberFormatException e) {
            return ADDRESS_ERROR;
        }
        return loadBinary(binary, 6);
    }

    public void resetDevice() {
        send(1000, new byte[]{0x13});
    }

    private void send(int what, byte[] bytes) {
        Message msg = Message.obtain(handler);
        msg.arg1 = what;
        msg.arg2 = bytes.length;
        msg.obj = bytes;
        handler.sendMessage(msg);
    }

    private void progress(int what, int value) {
        Message msg = Message.obtain(handler);
        msg.arg1 = what;
        msg.arg2 = value;
        handler.sendMessage(msg);
    }

    private static byte[] take(BlockingQueue<byte[]> queue) {
        try {
            return queue.poll(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }
}
