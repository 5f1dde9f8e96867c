/*
 * Runs the band firmware update screen. It asks a server for the newest firmware version and its
 * file URLs, compares that version with the stored current one, and on a button press downloads up
 * to four files one after another through mHandler. After the downloads it calls the command
 * manager's bootloader step, scans for the address captured from a device report, and connects
 * through BluetoothLeService2. Once the OTA characteristics are discovered, WorkOnBoads sends each
 * file from a background thread. WorkOnBoads reports back through handler, which writes its frames
 * in 20-byte pieces and tracks progress and a timeout, while mGattUpdateReceiver feeds in
 * connection state and device notifications.
 */
package com.tormeria.somatik.ui.activity.update;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.otalib.boads.WorkOnBoads;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.bean.HuntersunBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DownloadUtil;
import com.tormeria.somatik.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCheckUpdateActivity extends BaseActivity {

    /**
     * handler compares most of these with Message.arg1, but compares MSG_WHAT_OTA_TIMEOUT with
     * what. MSG_BURN_CFG_SUCCESS (1) and MSG_BURN_PATCH_SUCCESS (2) are also sent as what to
     * mHandler. There they equal ONE and TWO, so they move the download chain on.
     */
    public static final int MSG1_BLE_ERROR = 18;
    public static final int MSG1_NO_FILE = 17;
    public static final int MSG_BURN_APP_SUCCESS = 0; // 发送APP数据成功
    public static final int MSG_BURN_CFG_SUCCESS = 1; // 发送CFG数据成功
    public static final int MSG_BURN_PATCH_SUCCESS = 2; // 发送patch数据成功
    public static final int MSG_DISCONNECT_BLE = 16; // 蓝牙发送失败，断开连接
    public static final int MSG_HANDS_UP_FAILED = 8; // OTA前的握手失败
    public static final int MSG_OTA_COMPLETE = 4; // OTA完成
    public static final int MSG_OTA_RESPONSE = 9; // OTA之中的一些提示的响应信息
    public static final int MSG_WHAT_OTA_TIMEOUT = 19;
    public static final int MSG_FLASH_EMPTY = 5;
    private static final String TAG = NewCheckUpdateActivity.class.getSimpleName();
    /**
     * ZERO to THREE are mHandler what codes that equal the download file types 0 to 3. A finished
     * download of type n posts what n, which starts file n+1; THREE ends the chain.
     */
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int USER_TYPE = 0x00;
    /**
     * requestServer's callback posts these as what codes to mHandler. They share the values 4 and
     * 5 with MSG_OTA_COMPLETE and MSG_FLASH_EMPTY, but those go to the other handler as arg1.
     */
    private static final int GETINFOFROMSERVER = 4;
    private static final int REQUEST_FAIL = 5;
    /**
     * How long, in milliseconds, a scan started by scanLeDevice(true) runs before its delayed stop
     * fires.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Static, so every instance shares it. The receiver sets it on GATT connect and disconnect,
     * and sendDataToBle and the OTA-complete branch check it before using the service.
     */
    public static boolean mConnected;                          // 蓝牙连接状态
    public static boolean SEE_ORIGNAL_SEND_DATA = false;
    @InjectView(R.id.bt_update)
    Button btUpdate;
    @InjectView(R.id.pb_update)
    CircleView pbUpdate;
    @InjectView(R.id.common_top_bar)
    CommonTopBar commonTopBar;
    @InjectView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @InjectView(R.id.tv_latest_version)
    TextView tvLatestVersion;
    @InjectView(R.id.tv_update_warn)
    TextView tvUpdateWarn;
    @InjectView(R.id.rl_lastest_firmware)
    RelativeLayout rlLastest;
    /**
     * Both fields are bound to the same view id, so the injector assigns one TextView to both, and
     * either name changes the same text.
     */
    @InjectView(R.id.tv_version_state)
    TextView tvVersionState;
    @InjectView(R.id.tv_version_state)
    TextView tv_version_state;
    private CommandManager commandManager;
    private Thread mTransThread = null; // 数据发送线程
    private Uri mAppFileUri = null; // app data
    private Uri mConfigFileUri = null; // 配置文件
    private Uri mPatchFileUri = null; // patch file
    private Uri m_userfile_uri = null;
    private boolean mHasApp = false;
    private boolean mHasConfig = false;
    private boolean mHasPatch = false;
    private boolean mHasUser = false;
    /**
     * True from startOTA until completion, a disconnect, a failed file read or a missing user-data
     * address. While it is true, the back arrow and the back key refuse to leave the screen.
     */
    private boolean mUpgrading = false; // 标记OTA是否进行中
    private boolean mUpgradApp = false; // 标记OTA中app是否被修改
    private boolean mOtaSuccessful = false;
    /**
     * A one-element array that serves both as the lock and as the flag that dialog's YES and NO
     * buttons set to 1 or 0 before waking waiters.
     */
    private byte[] is_continue = new byte[1];
    // bluetooth UUID
    public BluetoothGattCharacteristic ota_tx_dat_charac = null;
    /**
     * These are filled in when services are discovered. The two command fields can be set by
     * either the OTA or the ISP UUIDs, whichever matching characteristic comes last. handler
     * writes commands to ota_tx_cmd_charac and data to ota_tx_dat_charac.
     */
    public BluetoothGattCharacteristic ota_rx_dat_charac = null;
    public BluetoothGattCharacteristic ota_tx_cmd_charac = null;
    public BluetoothGattCharacteristic ota_rx_cmd_charac = null;
    private List<BluetoothGattService> BluetoothGattServices;
    private BluetoothLeService2 mBluetoothLeService;
    private BluetoothAdapter bluetoothAdapter;
    private WorkOnBoads mWorkOnBoads;
    /**
     * Holds the four server URLs in a fixed order: app, config, patch, user data. The index
     * doubles as the download file type, so DownloadFile(url, n) is always called with
     * urlList.get(n).
     */
    private List<String> urlList;
    private String appFile;
    private String confgFile;
    private String patchFile;
    private String userData;
    private String userDataAddress;
    private String version;
    private String enMessage;
    private String zhMessage;
    /**
     * Set when all downloads have finished; only then does a services-discovered broadcast
     * schedule startOTA.
     */
    private boolean enteredOta;
    /**
     * Address of the device to connect to for the transfer. The receiver builds it from a device
     * report and saves it under "isp_mac", and case THREE falls back to the saved value while it
     * is still empty.
     */
    private String ispMac = "";
    private boolean mScanning;
    /**
     * Runs the download-and-connect sequence on the thread that created the activity. What codes 0
     * to 3 chain the file downloads, and GETINFOFROMSERVER and REQUEST_FAIL update the version
     * display and the button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The app file is done or skipped. Next comes the config file, or, when its URL is
                // empty, a post of MSG_BURN_CFG_SUCCESS (1, the same as ONE) to skip it. If
                // urlList has fewer than two entries, nothing is posted and the chain stops.
                case ZERO:
                    if (urlList.size() >= 2) {
                        if (!TextUtils.isEmpty(urlList.get(1))) {
                            DownloadFile(urlList.get(1), 1);
                        } else {
                            mHandler.sendEmptyMessage(MSG_BURN_CFG_SUCCESS);
                        }
                    }
                    break;
                // The same step for the patch file at index 2; the skip message
                // MSG_BURN_PATCH_SUCCESS equals TWO.
                case ONE:
                    if (urlList.size() >= 3) {
                        if (!TextUtils.isEmpty(urlList.get(2))) {
                            DownloadFile(urlList.get(2), 2);
                        } else {
                            mHandler.sendEmptyMessage(MSG_BURN_PATCH_SUCCESS);
                        }
                    }
                    break;
                // The user-data file at index 3. When its URL is empty, THREE is posted directly
                // and the chain goes straight to the connect step.
                case TWO:
                    if (urlList.size() >= 4) {
                        if (!TextUtils.isEmpty(urlList.get(3))) {
                            DownloadFile(urlList.get(3), 3);
                        } else {
                            mHandler.sendEmptyMessage(THREE);
                        }
                    }
                    break;
                // All files are downloaded or skipped. bootloader is sent, enteredOta arms
                // startOTA for the next service discovery, and a scan looks for ispMac, using the
                // saved address if none has been captured yet.
                case THREE:
                    Log.i(TAG, "文件下载完成");
                    btUpdate.setText(R.string.firmware_update);
                    commandManager.bootloader();
                    enteredOta = true;
                    if (ispMac.equals("")) {
                        ispMac = SPUtils.getString(NewCheckUpdateActivity.this, "isp_mac", "");
                    }
                    Log.i(TAG, "ispMac: " + ispMac);
                    scanLeDevice(true);
                    break;
                case GETINFOFROMSERVER:
                    // A version that is null or cannot be parsed leaves 0, which displays as
                    // "0.00" and takes the else branch unless the current version is negative.
                    // Example: a server "3.30" against a current 3.24 displays 3.30 and enables
                    // the button.
                    float versionFloat = 0;
                    try {
                        versionFloat = Float.parseFloat(version);
                    } catch (NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    tvLatestVersion.setText(String.format("%.2f", versionFloat));
                    if (versionFloat > AppApplication.ota_version) {
                        rlLastest.setVisibility(View.VISIBLE);
                        tv_version_state.setText(getString(R.string.find_latest_version));
                        btUpdate.setEnabled(true);
                        String device_name = SPUtils.getString(NewCheckUpdateActivity.this, SPUtils.DEVICE_NAME, "");
                        Log.i(TAG, device_name + "----");
                        Log.i(TAG, AppApplication.band_type + "----");
                        Log.i(TAG, AppApplication.ota_version + "----");
                        // For a device named "T1" with band type 0xa3, the button stays enabled
                        // only when the current version is exactly 3.24f. A current 3.20, for
                        // example, disables it even though the server offers a newer version.
                        if ("T1".equals(device_name) && AppApplication.band_type == 0xa3 && AppApplication.ota_version != 3.24f) {
                            btUpdate.setEnabled(false);
                        }
                    } else {
                        btUpdate.setEnabled(false);
                    }
                    break;
                // Posted for a reply code other than 200, for an exception while reading the
                // reply, or for a network failure; the update button is disabled.
                case REQUEST_FAIL:
                    Log.w(TAG, "REQUEST_FAIL");
                    btUpdate.setEnabled(false);
                    break;
            }
        }
    };
    /**
     * The total length that WorkOnBoads reports with message 1002; it is the divisor for the
     * progress percentage in 1003.
     */
    private int max;
    /**
     * Keeps the bound BluetoothLeService2 so that the scan callback and the receiver can connect,
     * query services and enable notifications. A failed initialize is only logged, and the
     * reference becomes null when the service disconnects.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService2.LocalBinder) service)
                    .getService();
            // 初始化ota蓝牙
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            Log.d(TAG, "onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    /**
     * Compares each scan result with ispMac exactly, which is why ispMac is upper-cased:
     * BluetoothDevice.getAddress returns upper-case hex. On a match the scan stops and a connect
     * is posted to run 3000 ms later.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results that carry no scan record are ignored.
            if (scanRecord == null) {
                return;
            }
            String address = device.getAddress();
            Log.i(TAG, "address: " + address);
            if (address.equals(ispMac)) {
                Log.w(TAG, "找到了");
                scanLeDevice(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, "开始连接");
                        if (mBluetoothLeService != null) {
                            mBluetoothLeService.connect(NewCheckUpdateActivity.this, ispMac);
                        }
                    }
                }, 3000);
            }

        }
    };
    // 与硬件通信的Handler 硬件会回调各种信息给APP 从而打印信息
    public Handler handler = new Handler() {
        // Receives callbacks from WorkOnBoads, which was created with this handler. The what field
        // only picks out 1005 and the timeout. Everything else is dispatched on arg1, including
        // the send requests 1000 and 1004 and the length and progress reports 1002 and 1003.
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == 1005) { // 进度信息
                int progress = msg.arg1;
                int total = msg.arg2;
                int flag = (Integer) msg.obj;
            } else if (msg.what == MSG_WHAT_OTA_TIMEOUT) {
                Toast.makeText(NewCheckUpdateActivity.this, "OTA timeout!!", Toast.LENGTH_SHORT).show();
                mWorkOnBoads.resetDevice();
            }

            // This switch runs for every message, including those handled above. The timeout
            // message is an empty message with arg1 0, which matches no case.
            switch (msg.arg1) {
                // The GATT link is closed only if it is still connected, and every pending copy of
                // the timeout is cancelled.
                case MSG_OTA_COMPLETE: // ota完成，数据发送完毕
                    mUpgrading = false;
                    Toast.makeText(NewCheckUpdateActivity.this, "OTA has done and success!", Toast.LENGTH_SHORT).show();
                    if (mConnected && mBluetoothLeService != null) {
                        mBluetoothLeService.disconnect();
                        mBluetoothLeService.close();
                    }
                    handler.removeCallbacks(myOtaTimeoutRunnable);
                    break;
                case MSG_FLASH_EMPTY:
                    dialog("The Board flash is empty, Are you sure to erase flash now!!!");
                    break;
                case MSG_HANDS_UP_FAILED:
                    Toast.makeText(NewCheckUpdateActivity.this, "Hands up to the boads failed before OTA!", Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(myOtaTimeoutRunnable);
                    break;
                case MSG_OTA_RESPONSE:
                    if (msg.obj != null) {
                        String toast = (String) msg.obj;
                        Toast.makeText(NewCheckUpdateActivity.this, toast, Toast.LENGTH_SHORT).show();
                        handler.removeCallbacks(myOtaTimeoutRunnable);
                    }
                    break;
                // Posted after a negative load result and after the final reset in startOTA; it
                // ends the upgrading state.
                case MSG_DISCONNECT_BLE:
                    mBluetoothLeService.disconnect();
                    mConnected = false;
                    mUpgrading = false;
                    break;
                case MSG1_BLE_ERROR:
                    Toast.makeText(NewCheckUpdateActivity.this, "Bluetooth setNotify failed,Please scan bluetooth again", Toast.LENGTH_LONG).show();
                    mBluetoothLeService.disconnect();
                    mConnected = false;
                    break;
                // WorkOnBoads asks for a frame to be written, with msg.obj holding the bytes and
                // msg.arg2 their length. 1000 goes to the command characteristic and 1004 to the
                // data characteristic.
                case 1000: // 发送命令
                    Log.e("peng", "cmd");
                    sendDataToBle(msg, ota_tx_cmd_charac);
                    break;
                case 1001:
                    Toast.makeText(NewCheckUpdateActivity.this, "OTA exchange key please try again!", Toast.LENGTH_SHORT).show();
                    mBluetoothLeService.disconnect();
                    break;
                // Must arrive before any 1003, because 1003 divides by max; while max is still 0
                // that division throws.
                case 1002: { // 获取总长度
                    int total = msg.arg2;
                    Log.i(TAG, "len1:" + total);
                    max = total;
                    break;
                }
                // The percentage uses integer math: progress 500 of max 2000 gives 500*100/2000 =
                // 25.
                case 1003: { // 获取进度条
                    int progress = msg.arg2;
                    Log.i(TAG, "len2:" + progress);
                    mProgress = progress;
                    pbUpdate.setPercent(mProgress * 100 / max);
                    break;
                }
                case 1004: // 发送数据
                    sendDataToBle(msg, ota_tx_dat_charac);
                    break;
            }
        }
    };
    private int mProgress;
    // 处理各种蓝牙广播
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        // Handles broadcasts for connection state, service discovery, the device report that
        // carries the transfer address, and raw notifications that are passed to WorkOnBoads. An
        // action reaches this method only if makeGattUpdateIntentFilter lists it.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // 连接状态改变广播
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED"
                    .equals(action)) {
                NewCheckUpdateActivity.mConnected = true;
                Log.e(TAG, "connected");
                Toast.makeText(NewCheckUpdateActivity.this, R.string.connected, Toast.LENGTH_SHORT).show();
                // 断开连接广播
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                // On disconnect the service's GATT resources are closed. A disconnect during a
                // transfer clears mUpgrading so that the screen can be left again.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                Log.e(TAG, " gatt_disconnected");
                NewCheckUpdateActivity.mConnected = false;
                if (mUpgrading) {
                    Toast.makeText(NewCheckUpdateActivity.this, "The connection is lost while OTA is working!", Toast.LENGTH_SHORT).show();
                    mUpgrading = false;
                }

                // 发现蓝牙服务广播
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Log.d(TAG, " services_discovered");
                // Walks every characteristic of every service and keeps those whose UUID string
                // matches one of the OTA or ISP UUIDs, enabling notifications where the properties
                // allow it.
                BluetoothGattServices = mBluetoothLeService
                        .getSupportedGattServices();
                if (BluetoothGattServices == null) {
                    return;
                }
                // 查找OTA升级相关的UUID
                for (BluetoothGattService gattService : BluetoothGattServices) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                            .getCharacteristics();
                    ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        Log.e(TAG, "uuid:" + gattCharacteristic.getUuid().toString());
                        // APP发送过去数据   和串口发送功能类似
                        if (BluetoothLeService2.UUID_OTA_TX_DAT.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_tx_dat_charac = gattCharacteristic;
                            // For the OTA UUIDs, notification is enabled when the NOTIFY bit is
                            // among the properties.
                            if ((ota_tx_dat_charac.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                gattCharacteristic, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // 硬件发送过来的数据  接收硬件数据
                        } else if (BluetoothLeService2.UUID_OTA_RX_DAT.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            // onReceive runs on the main thread here, so this sleep blocks it for
                            // 350 ms before notification is enabled on the receive-data
                            // characteristic.
                            try {
                                Thread.sleep(350);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ota_rx_dat_charac = gattCharacteristic;
                            if ((ota_rx_dat_charac.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                gattCharacteristic, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                            // APP发送过去命令  和串口发送的功能类似
                        } else if (BluetoothLeService2.UUID_OTA_RX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_rx_cmd_charac = gattCharacteristic;
                            if ((ota_rx_cmd_charac.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                gattCharacteristic, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // 硬件发送过来的命令数据   特殊命令
                        } else if (BluetoothLeService2.UUID_OTA_TX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_tx_cmd_charac = gattCharacteristic;
                            if ((ota_tx_cmd_charac.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                gattCharacteristic, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                            // 升级的UUID 进入升级
                        } else if (BluetoothLeService2.UUID_ISP_TX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            // The ISP UUIDs fill the same command fields as the OTA command UUIDs,
                            // so the matching characteristic that comes last is the one used. Here
                            // the properties must equal PROPERTY_NOTIFY exactly; a characteristic
                            // with any other property bit is kept but gets no notification
                            // enabled.
                            ota_tx_cmd_charac = gattCharacteristic;
                            if (ota_tx_cmd_charac.getProperties() == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                ota_tx_cmd_charac, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                        } else if (BluetoothLeService2.UUID_ISP_RX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_rx_cmd_charac = gattCharacteristic;
                            if (ota_rx_cmd_charac.getProperties() == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                                if (mBluetoothLeService
                                        .setCharacteristicNotification(
                                                gattCharacteristic, true)) {
                                    Log.i(TAG, "Set Notify Success");
                                } else {
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                }

                // Only after enteredOta has been armed by the downloads; startOTA runs 2000 ms
                // later on mHandler and starts its own worker thread.
                if (enteredOta) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOTA();
                        }
                    }, 2000);
                }
                // 连接过程中发送数据广播
            } else if ("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE"
                    .equals(action)) {
                // A device report that carries an address. The hex string is split on spaces into
                // one token per byte, and the address tokens are joined in reverse order.
                byte[] data = intent
                        .getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                if (data == null) {
                    return;
                }
                String sendData = DataHandlerUtils.bytesToHexStr(data);
                List<Integer> integers = DataHandlerUtils.bytesToArrayList(data);
                if (sendData != null) {
                    // A report that starts with 0x01 joins the tokens from the last down to index
                    // 2 with colons. Example: "01 05 11 22 33 44 55 66" gives "66:55:44:33:22:11".
                    // The upper-cased result is saved under "isp_mac" for case THREE.
                    if (integers.get(0) == 0x01) {
                        String[] split = sendData.split(" ");
                        StringBuilder buffer = new StringBuilder();
                        for (int i = split.length - 1; i >= 2; i--) {
                            Log.i(TAG, split[i]);
                            buffer.append(split[i]);
                            if (i != 2) {
                                buffer.append(":");
                            }
                        }
                        ispMac = buffer.toString().toUpperCase();
                        Log.i(TAG, "ispMac1：" + ispMac);
                        SPUtils.putString(NewCheckUpdateActivity.this, "isp_mac", ispMac);
                    } else if (integers.get(0) == 0xAB
                            && integers.get(4) == 0x28
                            && integers.get(5) == 0x80) {
                        // A report that starts with 0xAB and has 0x28 and 0x80 at bytes 4 and 5 is
                        // reversed the same way, but the address starts at index 9, so a 15-byte
                        // report gives six address bytes.
                        String[] split = sendData.split(" ");
                        StringBuilder buffer = new StringBuilder();
                        for (int i = split.length - 1; i >= 9; i--) {
                            Log.i(TAG, split[i]);
                            buffer.append(split[i]);
                            if (i != 9) {
                                buffer.append(":");
                            }
                        }
                        ispMac = buffer.toString().toUpperCase();
                        Log.i(TAG, "ispMac2：" + ispMac);
                        SPUtils.putString(NewCheckUpdateActivity.this, "isp_mac", ispMac);
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_CHARACTER_NOTIFY"
                    .equals(action)) {
                String uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

            } else if ("com.hs.bluetooth.le.OTA_RX_DAT_ACTION"
                    .equals(action)) {
                // Notifications on the data channel go to WorkOnBoads as channel 2, and those on
                // the command channel as channel 1.
                bluetoothNotify(intent, 2);

            } else if ("com.hs.bluetooth.le.OTA_RX_CMD_ACTION"
                    .equals(action)) {
                bluetoothNotify(intent, 1);

            } else if ("com.hs.bluetooth.le.OTA_RX_ISP_CMD_ACTION"
                    .equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.ARRAY_BYTE_DATA");
                mWorkOnBoads.entryIspModel(1007);
            }
        }
    };

    /**
     * The order matters. WorkOnBoads must exist before the receiver is registered, because several
     * broadcast branches call it, and urlList must exist before requestServer, because its
     * callback appends to it. bootloaderMac is sent through the command manager as the screen
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update_new);
        ButterKnife.inject(this);
        initTopBar();
        initView();
        mWorkOnBoads = new WorkOnBoads(NewCheckUpdateActivity.this, handler);
        commandManager = CommandManager.getInstance(NewCheckUpdateActivity.this);
        commandManager.bootloaderMac();


        urlList = new ArrayList<>();


        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // 绑定 Bluetooth service
        Intent gattServiceIntent = new Intent(this, BluetoothLeService2.class);
        // Binding is asynchronous, so mBluetoothLeService stays null until onServiceConnected;
        // that is why the scan callback checks it before connecting.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        // 注册 gatt server 广播
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        requestServer();

    }

    /**
     * Asks the server for firmware info for this band type and Bluetooth name. The band type is
     * stored as a float and truncated, so 163.0 becomes "163". With code 200, the reply's URLs are
     * appended to urlList in app, config, patch, user order, and GETINFOFROMSERVER is posted.
     */
    private void requestServer() {


        int type = (int) SPUtils.getFloat(this, "band_type", 0);
        Log.i(TAG, "type//:" + type);
        float float1 = SPUtils.getFloat(this, "ota_version", 0);
        Log.i(TAG, "bandVersion//:" + float1);
        String name = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
        Log.i(TAG, "name//:" + name);
        HashMap<String, String> map = new HashMap<>();
        map.put("bandType", type + "");
        map.put("bluetoothName", name);
        AppApplication.retrofit2_2.create(WakeupService.class)
                .upHtx(map)
                .enqueue(new Callback<HuntersunBean>() {
                    @Override
                    public void onResponse(Call<HuntersunBean> call, Response<HuntersunBean> response) {
                        // An HTTP error status only logs the error body. No message is posted, so
                        // the button keeps whatever state it had.
                        if (!response.isSuccessful()) {
                            Log.i(TAG, "!response.isSuccessful()");
                            String errorBody = null;
                            try {
                                errorBody = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, errorBody + "");
                        } else {
                            Log.i(TAG, "isSuccessful()");

                            // A null body or null data throws inside this try and turns into
                            // REQUEST_FAIL.
                            try {
                                HuntersunBean huntersunBean = response.body();
                                Log.i(TAG, huntersunBean.toString());
                                if (huntersunBean.getCode() != 200) {
                                    mHandler.sendEmptyMessage(REQUEST_FAIL);
                                } else {
                                    appFile = huntersunBean.getData().getAppFileUrl();
                                    confgFile = huntersunBean.getData().getConfgFileUrl();
                                    patchFile = huntersunBean.getData().getPatchFileUrl();
                                    userData = huntersunBean.getData().getUserDataUrl();
                                    userDataAddress = huntersunBean.getData().getUserDataAddress();
                                    version = huntersunBean.getData().getFirmwareVersion();
                                    enMessage = huntersunBean.getData().getFirmeareUpdateMsgEn();
                                    zhMessage = huntersunBean.getData().getFirmeareUpdateMsgZh();

                                }


                                Log.i(TAG, "appFile: " + appFile + "\n" +
                                "confgFile: " + confgFile + "\n" +
                                "patchFile: " + patchFile + "\n" +
                                "userData: " + userData + "\n" +
                                "userDataAddress: " + userDataAddress + "\n" +
                                "version: " + version + "\n" +
                                "enMessage: " + enMessage + "\n" +
                                "zhMessage: " + zhMessage);
                                // Null URLs are appended as well, which keeps each file at its
                                // fixed index; TextUtils.isEmpty later treats a null as an empty
                                // entry to skip.
                                urlList.add(appFile);
                                urlList.add(confgFile);
                                urlList.add(patchFile);
                                urlList.add(userData);

                                mHandler.sendEmptyMessage(GETINFOFROMSERVER);

                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(REQUEST_FAIL);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HuntersunBean> call, Throwable t) {
                        Log.w(TAG, "onFailure: " + t);
                        mHandler.sendEmptyMessage(REQUEST_FAIL);
                    }
                });
    }

    // 从网络拿数据
    private void DownloadFile() {
        // Starts the download chain at the app file; an empty first URL posts ZERO so that the
        // chain moves on to the config file. Before the server reply arrives, urlList is empty and
        // a click does nothing.
        if (urlList.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(urlList.get(0))) {
            DownloadFile(urlList.get(0), 0);
        } else {
            mHandler.sendEmptyMessage(ZERO);
        }
    }


    /**
     * The current version is shown with two decimals, so 3.2 appears as "3.20", the same format as
     * the server version.
     */
    private void initView() {
        pbUpdate.setPaintColor(0x66ffffff, Color.WHITE, 5);//白色
        String sVersion = String.format("%.2f", AppApplication.ota_version);
        tvCurrentVersion.setText(sVersion);
    }

    /**
     * Like onBackPressed, the back arrow is refused with a toast while mUpgrading is set, so
     * neither path closes the screen during a transfer.
     */
    private void initTopBar() {
        commonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpgrading) {
                    Toast.makeText(NewCheckUpdateActivity.this, "updating!", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
        commonTopBar.setTitle(getString(R.string.firmware_update));
    }

    /**
     * Each action here matches one branch of mGattUpdateReceiver; a new branch needs its own entry
     * here too.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CHARACTER_NOTIFY");
        intentFilter.addAction("com.hs.bluetooth.le.OTA_RX_CMD_ACTION");
        intentFilter.addAction("com.hs.bluetooth.le.OTA_RX_DAT_ACTION");
        intentFilter.addAction("com.hs.bluetooth.le.OTA_RX_ISP_CMD_ACTION");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Downloads one URL and stores the local file as the Uri for its type (0 app, 1 config, 2
     * patch, 3 user data), then posts the type as what to mHandler to run the next step.
     */
    private void DownloadFile(String urlPath, final int fileType) {
        DownloadUtil.get().download(urlPath, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownLoadSuccess(final String path) {
                Log.i(TAG, "onDownLoadSuccess:");
                Log.i(TAG, "path: " + path);
                switch (fileType) {
                    case 0:
                        mAppFileUri = Uri.fromFile(new File(path));
                        Log.i(TAG, path);

                        break;
                    case 1:
                        mConfigFileUri = Uri.fromFile(new File(path));
                        Log.i(TAG, path);

                        break;
                    case 2:
                        mPatchFileUri = Uri.fromFile(new File(path));
                        Log.i(TAG, path);

                        break;
                    case 3:
                        m_userfile_uri = Uri.fromFile(new File(path));
                        Log.i(TAG, path);

                        break;
                }
                // Posting fileType n runs mHandler's case n, which starts file n+1; for type 3
                // this is THREE, the connect step.
                mHandler.sendEmptyMessage(fileType);

            }

            @Override
            public void onDownLoadFailed() {
                Log.i(TAG, "onDownLoadFailed:");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btUpdate.setText(R.string.firmware_update);
                        btUpdate.setEnabled(true);
                        Toast.makeText(NewCheckUpdateActivity.this, "Download failed!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownLoading(final int progress) {
                switch (fileType) {
                    case 0:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(0).substring(urlList.get(0).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });


                        break;
                    case 1:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(1).substring(urlList.get(1).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });


                        break;
                    case 2:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(2).substring(urlList.get(2).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });


                        break;
                    case 3:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(3).substring(urlList.get(3).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });
                        break;
                }
            }
        });
    }


    /**
     * The button is disabled at once so a second tap cannot start a parallel download chain; a
     * download failure enables it again.
     */
    @OnClick({R.id.bt_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 从网络更新固件到手环
            case R.id.bt_update:
                DownloadFile();
                btUpdate.setEnabled(false);
                break;
        }
    }

    /**
     * Marks the transfer as running, then loads each downloaded file on a new thread in the order
     * user data, app, config, patch, and any failed step returns and skips the rest. When all of
     * them succeed, the device is reset 2000 ms later and the link is dropped through
     * MSG_DISCONNECT_BLE.
     */
    private void startOTA() {
        mUpgrading = true; // 打上正在OTA的标记

        // ota 线程发送数据 使用WorkOnBoads中的方法
        new Thread(new Runnable() {
            @Override
            public void run() {
                mWorkOnBoads.setEncrypt(false);

                mHasApp = mAppFileUri != null;
                mHasConfig = mConfigFileUri != null;
                mHasPatch = mPatchFileUri != null;
                mHasUser = m_userfile_uri != null;
                Log.i(TAG, "has_app: " + mHasApp + "\n" +
                        "has_cfg: " + mHasConfig + "\n" +
                        "has_patch: " + mHasPatch + "\n" +
                        "has_user: " + mHasUser + "\n");

                // When no file was downloaded at all, MSG1_NO_FILE is posted and nothing is sent.
                if (!mHasApp && !mHasConfig && !mHasPatch&& !mHasUser) {
                    Message msg = Message.obtain();
                    msg.arg1 = MSG1_NO_FILE;
                    handler.sendMessage(msg);
                    return;
                }

                // User data needs a target address from the server. Without one, a toast is shown
                // and mUpgrading is cleared on the UI thread, and nothing is sent.
                if (mHasUser) {
                    String addr = userDataAddress;
                    Log.w(TAG, "userDataAddress:" + userDataAddress);
                    if (TextUtils.isEmpty(addr)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NewCheckUpdateActivity.this, "Addr的值不能为空！！！", Toast.LENGTH_SHORT).show();
                                mUpgrading = false;
                            }
                        });
                        return;
                    }
                    if (!loadBinary(mHasUser, m_userfile_uri,
                            0, "user data ", addr, null)) {
                        return;
                    }
                }


                // The types passed to loadBinary are 3 for app, 4 for config and 5 for patch; 0
                // selects writeUserData instead.
                if (!loadBinary(mHasApp, mAppFileUri,
                        3, "app data ", null, null)) {
                    return;
                }

                if (!loadBinary(mHasConfig, mConfigFileUri,
                        4, "config data ", null, null)) {
                    return;
                }

                if (!loadBinary(mHasPatch, mPatchFileUri,
                        5, "patch data ", null, null)) {
                    return;
                }

                // Posted on handler so that the reset runs on its thread after the last file's
                // result message.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWorkOnBoads.resetDevice();
                        Message msg = Message.obtain();
                        msg.arg1 = MSG_DISCONNECT_BLE;
                        handler.sendMessage(msg);
                    }
                }, 2000);

            }
        }).start();
    }

    /**
     * Returns true when the file is absent, so absent files are skipped, and when the file was
     * sent with a non-negative result. A failed read clears mUpgrading on handler's thread and
     * returns false. A negative result is reported, then MSG_DISCONNECT_BLE is posted and false is
     * returned. Type 3 sets mUpgradApp until a 0 result clears it.
     */
    private boolean loadBinary(boolean hasFile, Uri uri, int type, String message, String addr, File file) {
        if (hasFile) {
            if (type == 3) {
                mUpgradApp = true;
            }
            Log.e("tag","uri :" +uri);
            byte[] app_buf = Utils.readSDFile(NewCheckUpdateActivity.this, uri);
            if (app_buf == null) {
                Log.e(TAG, "file is null");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpgrading = false;
                    }
                });
                return false;
            }
            // 发送app_buf中的数据
            int response = 0;
            if (type == 0) {
                response = mWorkOnBoads
                        .writeUserData(app_buf, addr);
            } else {
                response = mWorkOnBoads.loadBinary(app_buf, type);
            }
            sendFileResponse(message, response);
            if (response < 0) {
                Message msg = Message.obtain();
                msg.arg1 = MSG_DISCONNECT_BLE;
                handler.sendMessage(msg);

                return false;
            }

        }
        return true;
    }

    // 当传输bin文件成功或者失败的时候给Ui一个提示
    private void sendFileResponse(String message, int responses) {
        // Appends a text for the result code to the file label and posts it as MSG_OTA_RESPONSE,
        // whose handler branch shows it and cancels pending timeouts. Example: "app data " with 0
        // becomes "app data OTA has been successful!" and also sets mOtaSuccessful; an unlisted
        // code appends the raw number after a label.
        Log.e(TAG, "response:" + responses);
        switch (responses) {
            case 0:
                mUpgradApp = false;
                mOtaSuccessful = true;
                message += "OTA has been successful!";
                break;
            case -1201:
                message += "OTA is not response!";
                break;

            case -1203:
                message += "Too large a file to send!";
                break;
            case -1202:
                message += "Send parameter error!";
                break;

            case -1402:
                message += "Send load binary file error!";
                break;
            case -1403:
                message += "Error sending upgrade package format!";
                break;
            case -1404:
                message += "User Addr error !";
                break;
            default:
                message += "返回值是：" + responses;
                break;
        }
        // 通知Ui显示信息
        Message msg = handler.obtainMessage();
        msg.arg1 = MSG_OTA_RESPONSE;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Starting first stops any scan that uses the same callback, then schedules a stop after
     * SCAN_PERIOD. That delayed stop acts only if mScanning is still true, so a scan already
     * stopped by a device match is not stopped twice.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            bluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mScanning) {
                        Log.w(TAG, "stop scan");
                        mScanning = false;
                        bluetoothAdapter
                                .stopLeScan(mLeScanCallback);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            bluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Shows a yes/no dialog that cannot be cancelled. Each button stores its answer in is_continue
     * under that array's monitor and calls notifyAll, waking any thread that waits on it.
     */
    private void dialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(title);
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                synchronized (is_continue) {
                    is_continue[0] = 1;
                    is_continue.notifyAll();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                synchronized (is_continue) {
                    is_continue[0] = 0;
                    is_continue.notifyAll();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Passes a notification payload to WorkOnBoads with its channel (1 command, 2 data). Any reply
     * from the device removes every pending copy of the timeout runnable, since sendDataToBle
     * posts one per write.
     */
    private void bluetoothNotify(Intent intent, int charc) {
        final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.ARRAY_BYTE_DATA");
        Log.e("tag","bluetoothNotify:" + Utils.bytesToHexString(data));
        Log.e("tag","charc:" + charc);
        if (data != null) {
            mWorkOnBoads.setBluetoothNotifyData(data, charc);
            // OTA过程中响应到了，取消之前发送消息
            handler.removeCallbacks(myOtaTimeoutRunnable);
        }
    }

    /**
     * Every write in sendDataToBle posts this again, so several copies can be pending at once;
     * removeCallbacks clears all of them. If none is removed within 180000 ms, the timeout message
     * resets the device.
     */
    private Runnable myOtaTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_WHAT_OTA_TIMEOUT);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a running scan and drops all pending messages and delayed tasks on both handlers
        // before the service and receiver are released. That includes timeouts, the delayed
        // connect and a scheduled startOTA.
        if (mScanning) {
            scanLeDevice(false);
        }
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onBackPressed() {
        if (mUpgrading) {
            Toast.makeText(this, "updating!", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    // 在发送一个byte[] 之前需要看是否连接成功
    private void sendDataToBle(Message msg, BluetoothGattCharacteristic ota_tx_dat_charac) {
        // Writes msg.obj in 20-byte pieces, then the remainder: 45 bytes give full writes of bytes
        // 0-19 and 20-39 and a last 5-byte write of bytes 40-44. The parameter hides the field of
        // the same name, so the target is whichever characteristic the caller passed, the command
        // one for 1000 and the data one for 1004.
        int newDataLen = msg.arg2;
        int remain = newDataLen % 20; // 将数据分成最大20
        byte[] newData = (byte[]) msg.obj;
        // 开始发送数据
        if (ota_tx_dat_charac == null) {
            Toast.makeText(NewCheckUpdateActivity.this,
                    "OTA has not discover the right character!", Toast.LENGTH_SHORT).show();
            return;
        }
        int cnt = 0;
        for (int i = 0; i < newDataLen / 20; i++) {
            byte[] data = new byte[20];
            System.arraycopy(newData, cnt, data, 0, 20);
            // Stops quietly if the link drops part-way; pieces already written stay sent.
            if (!mConnected || mBluetoothLeService == null) {
                return;
            }
            Log.e("peng","send data:" + Utils.bytesToHexString(data));
            ota_tx_dat_charac.setValue(data);
            // In no-response mode a true result from writeCharacteristic only means the write was
            // started, not that the device received it.
            ota_tx_dat_charac.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            if (!mBluetoothLeService.writeCharacteristic(ota_tx_dat_charac)) {
                Log.e(TAG, "writeCharacteristic() failed!!!");
                return;
            }
            // Each piece posts another copy of the timeout, so the 180000 ms window counts from
            // the latest write that no reply has cancelled.
            handler.postDelayed(myOtaTimeoutRunnable, 180000);
            cnt += 20;
        }
        if (remain != 0) {
            byte[] remainBuf = new byte[remain];
            System.arraycopy(newData, cnt, remainBuf, 0, remain);
            if (mConnected && mBluetoothLeService != null) {
                Log.e("peng","send data:" + Utils.bytesToHexString(remainBuf));
                if (!ota_tx_dat_charac.setValue(remainBuf)) {
                    Log.e(TAG, "setValue() failed!!!");
                }
                ota_tx_dat_charac.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                if (!mBluetoothLeService.writeCharacteristic(ota_tx_dat_charac)) {
                    Log.e(TAG, "writeCharacteristic() failed!!!");
                    return;
                }
                handler.postDelayed(myOtaTimeoutRunnable, 180000);
            }
        }
    }
}
