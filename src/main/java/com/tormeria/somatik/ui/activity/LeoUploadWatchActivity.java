/*
 * Pushes the chosen picture to the connected device through ScreensaverPushBiz. The screen first
 * asks the device for high-speed mode. A successful speed-switch result stamps `timestamp`, and a
 * push only starts once ten seconds have passed since that stamp, delayed on `handler` if needed.
 * Device answers arriving as broadcasts are parsed into SendImageAnswerEvent and passed to the
 * push helper, which also receives every BLE write result. The helper reports back through the
 * callback methods, which drive the send button and the progress dialog. Closing the screen drops
 * the device back to speed 0.
 */
package com.tormeria.somatik.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.event.BleWriteResultEvent;
import com.tormeria.somatik.model.event.SendImageAnswerEvent;
import com.tormeria.somatik.ui.widge.dialog.LoadingDialog;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.LogUtil;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ScreensaverPushBiz;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeoUploadWatchActivity extends BaseUploadWatchActivity implements ScreensaverPushBiz.OnScreensaverPushBizCallBack {

    /**
     * Time of the last confirmed switch into high-speed mode; null when none was confirmed or the
     * last switch failed.
     */
    public Long timestamp = null;
    private CommandManager commandManager;
    private ScreensaverPushBiz screensaverPushBiz;
    /**
     * Set when send was pressed before high speed was confirmed, so the success event can repeat
     * the send click.
     */
    private boolean hasClickInstall = false;
    /** Holds the send that waits for the high-speed link to settle, dropped when the screen goes. */
    private final Handler handler = new Handler();

    @Override
    public void initData() {
        super.initData();
        // Both this registration and the receiver below are undone in `onDestroy`.
        EventBus.getDefault().register(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.tormeria.somatik.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        registerReceiver(mCommonBroadcastReceiver, filter);

        commandManager = CommandManager.getInstance(this);
        //设置高速模式
        commandManager.switchSpeed(1);

        screensaverPushBiz = new ScreensaverPushBiz(this);
    }

    @Override
    public void startSendImage(final String path) {
        // No confirmed high speed yet: remember the request and ask again.
        // `onBleConnectResultEvent` presses send once it succeeds.
        if (timestamp == null) {
            hasClickInstall = true;
            LoadingDialog.dismissLoading();
            //设置高速模式
            commandManager.switchSpeed(1);
        } else {
            long nowTime = System.currentTimeMillis();
            long between = nowTime - timestamp;
            // If the switch happened 4000 ms ago, the push waits another 6000 ms behind a loading
            // spinner.
            if (between < 10 * 1000) {
                LoadingDialog.showLoading(this);
                // wait until 10 seconds have passed since entering high-speed mode
                handler.postDelayed(new Runnable() {
                    public void run() {
                        LoadingDialog.dismissLoading();
                        instal(path);
                    }
                }, 10 * 1000 - between);
            } else {
                instal(path);
            }
        }
    }

    private void instal(String path) {
        // Screen size comes from saved preferences and is 0 when never stored. It is passed to the
        // push helper as {width, height}.
        int width = SPUtils.getInt(this, "screen_width", 0);
        int heght = SPUtils.getInt(this, "screen_height", 0);
        LogUtil.e(TAG, "width = " + width + "    height = " + heght);
        screensaverPushBiz.startPush(path, new int[]{width, heght});
    }

    private final BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.tormeria.somatik.BROADCAST_DATA_AVAILABLE":
                    byte[] data = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                    if (data == null || data.length == 0)
                        return;
                    Log.i(TAG, "data receive:-->" + DataHandlerUtils.bytesToHexStr(data));
                    List<Integer> mArrayList = DataHandlerUtils.bytesToArrayList(data);
                    // Only frames starting with 0xad are read as image answers. Byte 1 is the
                    // length, bytes 2 and 3 form a big-endian index, and byte 4 is the status. For
                    // example, index bytes 0x01 and 0x02 give 258.
                    if (mArrayList.get(0) == 0xad) {
                        int length = mArrayList.get(1);
                        int index = mArrayList.get(2) << 8 | mArrayList.get(3);
                        int status = mArrayList.get(4);
                        LogUtil.e(TAG, "length = " + length + "    index = " + index + "    status = " + status);
                        screensaverPushBiz.setEvent(new SendImageAnswerEvent(length, index, status));
                    }
                    break;
                case "com.tormeria.somatik.BROADCAST_CONNECTION_STATE":
                    int connectionState = intent.getIntExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", 0);
                    // State 0 is treated as disconnected. The screen shows a toast and closes, and
                    // `finish` also asks for low speed.
                    if (connectionState == 0) {
                        Toast.makeText(context, R.string.disconnect, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * These labels are compared with `event.getDeviceOrder()`; only the speed-switch label is
     * handled here.
     */
    public static final String SWITCH_SPEED = "BLE高低速切换";
    public static final String SCREENSAVER_PUSH_1 = "屏保推送头尾";
    public static final String SCREENSAVER_PUSH_2 = "屏保推送图片";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResultEvent(BleWriteResultEvent event) {
        switch (event.getDeviceOrder()) {
            case SWITCH_SPEED:
                // The spinner is only dismissed when a send click was waiting on this result.
                if (hasClickInstall) {
                    LoadingDialog.dismissLoading();
                }
                // Type 1 means success and type 2 means failure. Any other type leaves `timestamp`
                // unchanged, though the pending click is still cleared.
                if (event.getType() == 1) {
                    LogUtil.e(TAG, "进入高速模式成功");
                    timestamp = System.currentTimeMillis();
                    if (hasClickInstall) {
                        // Re-runs `onViewClicked` for send, so the path check applies again. With
                        // `timestamp` just set, the elapsed time is about 0, so the push is
                        // delayed by roughly 10 seconds.
                        send.callOnClick();
                    }
                } else if (event.getType() == 2) {
                    LogUtil.e(TAG, "进入高速模式失败");
                    timestamp = null;
                }
                hasClickInstall = false;
                break;
        }
        // Every write result, speed switches included, is also forwarded to the push helper.
        screensaverPushBiz.setEvent(event);
    }

    @Override
    public void onStartPush() {
        LogUtil.e(TAG, "开始传输图片");
        // Send is disabled while a push runs and enabled again by `onFail` or `onSuccess`.
        send.setEnabled(false);
        showSendDialog();
    }

    @Override
    public void onProgress(int count) {
        LogUtil.e(TAG, "图片传输进度:" + count);
        setDeviceProgress(count);
    }

    @Override
    public void onFail() {
        LogUtil.e(TAG, "图片传输失败");
        send.setEnabled(true);
        hideSendDialog();
    }

    @Override
    public void onSuccess() {
        LogUtil.e(TAG, "图片传输成功");
        send.setEnabled(true);
        hideSendDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Requests low speed (0) whenever the screen closes, including the disconnect path.
        commandManager.switchSpeed(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initData, and drops a send still waiting with its spinner.
        unregisterReceiver(mCommonBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        LoadingDialog.dismissLoading();
    }

}
