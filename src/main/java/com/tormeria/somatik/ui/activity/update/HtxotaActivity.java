/*
 * Runs a stop-and-wait transfer. connect enables notifications on the bootloader, and startOTA
 * writes a head frame. Each answer arriving in answers moves the shared counter sent forward and
 * writes the next frame, until a tail frame is acknowledged. Subclasses build the screen in the
 * empty hooks and learn the outcome through the on... callbacks. Notifications, disconnects and
 * write failures all read sent being -1 as "no transfer running".
 */
package com.tormeria.somatik.ui.activity.update;

import android.os.Bundle;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.ScreensaverPushBiz;

import java.util.List;

/**
 * The HTX (Huntersun) firmware update: the screen's hooks run in order initData, initView,
 * loadData; connect reaches the watch's bootloader at its ISP address, and startOTA sends it the
 * firmware in numbered frames (as ScreensaverPushBiz frames a picture), each after the bootloader
 * answered the one before, reporting the percent sent.
 */
public abstract class HtxotaActivity extends BaseActivity {

    private static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String NOTIFY_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    protected String TAG = getClass().getSimpleName();
    protected String ispMac;
    private BleDevice bootloader;
    private byte[] firmware;
    /**
     * Number of the frame written and still awaiting an answer: 0 is the head, 1..packets are the
     * data frames and packets + 1 is the tail; -1 means idle.
     */
    private int sent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        loadData();
    }

    public void initData() {
    }

    public void initView() {
    }

    public void loadData() {
    }

    /** Connects to the bootloader at this address. */
    public void connect(String mac) {
        BleManager.getInstance().connect(new BleDevice(null, mac, 0), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                if (!isFinishing()) onDeviceConnectFail();
            }

            @Override
            public void onConnectSuccess(BleDevice device) {
                bootloader = device;
                // Success is reported only from onNotifySuccess, since without notifications the
                // bootloader's answers could never arrive.
                BleManager.getInstance().notify(device, SERVICE_UUID, NOTIFY_UUID, answers);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device) {
                bootloader = null;
                // Only a disconnect during a transfer counts as an OTA failure. end() sets sent to
                // -1 before disconnecting, so the disconnect it causes does not report a second
                // failure.
                if (sent >= 0) {
                    sent = -1;
                    onOTAFail();
                }
            }
        });
    }

    /** Sends the firmware to the connected bootloader. */
    public void startOTA(byte[] data) {
        firmware = data;
        sent = 0;
        write(ScreensaverPushBiz.head(data.length, ScreensaverPushBiz.KIND_FIRMWARE, 0, 0));
    }

    private final BleNotifyCallback answers = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            onDeviceConnectSuccess();
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            onDeviceConnectFail();
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            List<Integer> a = DataHandlerUtils.bytesToArrayList(data);
            if (sent < 0 || a.size() < 5 || a.get(0) != 0xAD) return;
            // An answer must carry status 0 in byte 4, and the number of the frame just sent in
            // bytes 2 and 3 read big-endian; after data frame 2, for example, bytes 2 and 3 must
            // be 0x00 0x02. Anything else ends the link and fails.
            if (a.get(4) != 0 || (a.get(2) << 8 | a.get(3)) != sent) {
                end();
                onOTAFail();
                return;
            }
            int packets = ScreensaverPushBiz.packets(firmware.length);
            // Worked through for packets = 3: answer 0 sends frame 1 (33%), answer 1 sends frame 2
            // (66%) and answer 2 sends frame 3 (100%). Answer 3 moves sent to 4 and sends the
            // tail, and answer 4 equals packets + 1, so the transfer ends in success.
            if (sent == packets + 1) {
                end();
                onOTASuccess();
                return;
            }
            sent++;
            if (sent > packets) {
                write(ScreensaverPushBiz.tail());
            } else {
                write(ScreensaverPushBiz.packet(firmware, sent));
                upPercent(sent * 100 / packets);
            }
        }
    };

    private void write(byte[] frame) {
        // A write with no connected bootloader fails the transfer at once, rather than waiting for
        // an answer that cannot come.
        if (bootloader == null) {
            sent = -1;
            onOTAFail();
            return;
        }
        BleManager.getInstance().write(bootloader, SERVICE_UUID, WRITE_UUID, frame, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                end();
                onOTAFail();
            }
        });
    }

    private void end() {
        sent = -1;
        if (bootloader != null) BleManager.getInstance().disconnect(bootloader);
    }

    public void onDeviceConnectSuccess() {
    }

    public void onDeviceConnectFail() {
    }

    public void upPercent(int percent) {
    }

    public void onOTASuccess() {
    }

    public void onOTAFail() {
    }
}
