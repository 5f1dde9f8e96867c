/*
 * Drives an over-the-air firmware update of the band. requestServer asks the update service for
 * file URLs and the latest version, and the GETINFOFROMSERVER step enables the update button only
 * when that version is newer than the current one. A click downloads up to four files in a chain
 * run through mHandler, one message per finished or skipped file. It then sends the bootloader
 * command, scans for ispMac, reconnects, and once the OTA characteristics are found, startOTA
 * writes the files on a background thread through WorkOnBoads. WorkOnBoads reports back through
 * handler, which splits byte blocks into 20-byte characteristic writes and updates progress and
 * toasts, while mIsWorcking and enteredOta block leaving the screen during an update.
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
import android.os.Environment;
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

import com.example.otalib.boads.Utils;
import com.example.otalib.boads.WorkOnBoads;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.bean.HuntersunBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.service.BluetoothLeService;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUpdateActivity2 extends BaseActivity {

    private final static String TAG = CheckUpdateActivity2.class.getSimpleName();

    /**
     * Background thread created by startOTA for the file writes; each start replaces the reference
     * with a new thread.
     */
    private Thread mTransThread = null;


    /**
     * Local file URIs of the downloaded app, config, patch and user-data files, set in
     * DownloadFile's success callback; startOTA treats a null URI as a file that is not present
     * and skips it.
     */
    private Uri m_appfile_uri = null;
    private Uri m_conffile_uri = null;
    private Uri m_patchfile_uri = null;
    private Uri m_userfile_uri = null;
    /**
     * Recomputed from the URIs at the start of each transfer thread and only read inside it.
     */
    private boolean has_app = false;
    private boolean has_cfg = false;
    private boolean has_patch = false;
    private boolean has_user = false;
    /**
     * Set when startOTA begins and cleared when the transfer finishes, fails or the link drops;
     * together with enteredOta it makes the back arrow and back key show "updating!" instead of
     * leaving.
     */
    private boolean mIsWorcking = false;
    /**
     * One-byte flag that is also the lock object: the flash-empty dialog writes 1 for YES or 0 for
     * NO into it under its monitor and then wakes all threads waiting on it.
     */
    private byte[] is_continue = new byte[1];

    /**
     * Created in onCreate with handler, which is how it posts send requests, progress and results
     * back to this screen.
     */
    private WorkOnBoads do_work_on_boads;
    private BluetoothAdapter bluetoothAdapter;
    private CommandManager commandManager;
    @InjectView(R.id.tv_version_state)
    TextView tv_version_state;
    @InjectView(R.id.commonTopBar)
    CommonTopBar commonTopBar;
    @InjectView(R.id.pb_update)
    CircleView pbUpdate;
    @InjectView(R.id.tv_version_state)
    TextView tvVersionState;
    @InjectView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @InjectView(R.id.tv_latest_version)
    TextView tvLatestVersion;
    @InjectView(R.id.bt_update)
    Button btUpdate;
    /**
     * OTA characteristics picked out of the discovered GATT services. The two cmd fields are
     * overwritten by the ISP command characteristics when those also match. handler's case 1000
     * writes to ota_tx_cmd_charac and case 1004 writes to ota_tx_dat_charac.
     */
    public BluetoothGattCharacteristic ota_tx_dat_charac = null;
    public BluetoothGattCharacteristic ota_rx_dat_charac = null;

    public BluetoothGattCharacteristic ota_rx_cmd_charac = null;
    public BluetoothGattCharacteristic ota_tx_cmd_charac = null;
    private List<BluetoothGattService> BluetoothGattServices;
    /**
     * Total length set by message 1002 and used as the divisor for the progress percentage in case
     * 1003.
     */
    private int max;
    private int mProgress;

    /**
     * Address to reconnect to after the bootloader command. It is parsed from
     * BROADCAST_DATA_AVAILABLE packets and saved as "isp_mac", and the saved value is used when
     * nothing arrived in this session.
     */
    private String ispMac = "";
    /**
     * Filled from the update response in requestServer; the four URLs are appended to urlList as
     * app, config, patch, user data, so their indexes match the download steps ZERO to THREE.
     */
    private String appFile;
    private String confgFile;
    private String patchFile;
    private String userData;
    /**
     * Target address for the user data; startOTA refuses to send user data when this is null or
     * empty.
     */
    private String userDataAddress;
    /**
     * Latest firmware version as text, parsed as a float in the GETINFOFROMSERVER step.
     */
    private String version;
    private String enMessage;
    private String zhMessage;
    /**
     * Index 0 is the app file, 1 config, 2 patch, 3 user data; empty entries are skipped by the
     * download chain.
     */
    private List<String> urlList;
    @InjectView(R.id.rl_lastest_firmware)
    RelativeLayout rlLastest;
    /**
     * what codes for mHandler: ZERO to THREE are also download indexes, because a file's index is
     * the message sent when it finishes, while GETINFOFROMSERVER and REQUEST_FAIL report the
     * server request.
     */
    private static final int REQUEST_FAIL = 5;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    /**
     * handler compares these codes against msg.arg1, not msg.what.
     */
    public static final int MSG_FLASH_EMPTY = 5;
    public static final int MSG_OTA_COMPLETE = 4;
    public static final int MSG_HANDS_UP_FAILED = 8;
    public static final int MSG_OTA_FAILED = 9;
    public static final int MSG_DISCONNECT_BLE = 16;
    private static final int THREE = 3;
    private final static int GETINFOFROMSERVER = 4;
    /**
     * Scan timeout in milliseconds, that is 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Set and cleared by the GATT connected and disconnected broadcasts; the write and disconnect
     * paths in handler check it before touching the service.
     */
    public static boolean mConnected = false;

    public static final int MSG_BURN_APP_SUCCESS = 0;
    public static final int MSG_BURN_CFG_SUCCESS = 1;
    public static final int MSG_BURN_PATCH_SUCCESS = 2;

    /**
     * Runs the server reply and the download chain on the main looper, since the Handler is
     * created with the activity on the main thread. Step N means file N finished or was skipped
     * and starts file N+1, so the files download strictly one after another.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ZERO:

                    // requestServer always adds four entries, but if the list were shorter the
                    // chain would stop at this step and never reach THREE.
                    if (urlList.size() >= 2) {
                        if (!TextUtils.isEmpty(urlList.get(ONE))) {
                            DownloadFile(urlList.get(ONE), ONE);
                        } else {
                            // An empty URL is skipped by posting the next step's message directly,
                            // which moves the chain on to the following file.
                            mHandler.sendEmptyMessage(ONE);
                        }
                    }
                    break;
                case ONE:
                    if (urlList.size() >= THREE) {
                        if (!TextUtils.isEmpty(urlList.get(TWO))) {
                            DownloadFile(urlList.get(TWO), TWO);
                        } else {
                            mHandler.sendEmptyMessage(TWO);
                        }
                    }
                    break;
                case TWO:
                    if (urlList.size() >= 4) {
                        if (!TextUtils.isEmpty(urlList.get(THREE))) {
                            DownloadFile(urlList.get(THREE), THREE);
                        } else {
                            mHandler.sendEmptyMessage(THREE);
                        }
                    }
                    break;
                case THREE:
                    Log.i(TAG, "文件下载完成");
                    btUpdate.setText(R.string.firmware_update);

                    // All files are in place: the band is told to enter its bootloader, enteredOta
                    // marks that the next service discovery must start the transfer, and a scan
                    // looks for ispMac so the app can reconnect.
                    commandManager.bootloader();
                    enteredOta = true;
                    // Falls back to the address saved in an earlier session when no address packet
                    // has arrived yet.
                    if (ispMac.equals("")) {
                        ispMac = SPUtils.getString(CheckUpdateActivity2.this, "isp_mac", "");
                    }
                    Log.i(TAG, "ispMac: " + ispMac);
                    scanLeDevice(true);


                    break;
                case GETINFOFROMSERVER:
                    // Worked example: version "3.30" with ota_version 3.24 shows 3.30 and enables
                    // the button. A missing or unparsable version leaves max at 0, so the button
                    // stays disabled unless the current version is negative.
                    float max = 0;
                    try {
                        max = Float.parseFloat(version);
                    } catch (NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    tvLatestVersion.setText(String.format("%.2f", max));
                    if (max > AppApplication.ota_version) {
                        rlLastest.setVisibility(View.VISIBLE);
                        tv_version_state.setText(getString(R.string.find_latest_version));
                        btUpdate.setEnabled(true);
                        // The saved device name and AppApplication.band_type feed the T1 exception
                        // below; the version check there is an exact float comparison.
                        String deviceName = SPUtils.getString(CheckUpdateActivity2.this, SPUtils.DEVICE_NAME, "");
                        Log.i(TAG, deviceName + "----");
                        Log.i(TAG, AppApplication.band_type + "----");
                        Log.i(TAG, AppApplication.ota_version + "----");
                        // A T1 band of type 163 is only updated from firmware 3.24
                        if ("T1".equals(deviceName) && AppApplication.band_type == 163 && AppApplication.ota_version != 3.24f) {
                            btUpdate.setEnabled(false);
                        }

                    } else {
                        btUpdate.setEnabled(false);
                    }

                    break;
                // A failed request leaves the update button disabled, and nothing on this screen
                // retries it.
                case REQUEST_FAIL:
                    Log.w(TAG, "REQUEST_FAIL");
                    btUpdate.setEnabled(false);
                    break;

            }
        }

    };

    /**
     * Set when the bootloader command is sent and cleared only by MSG_DISCONNECT_BLE; while it is
     * set, each services-discovered broadcast schedules startOTA.
     */
    private boolean enteredOta;

    private BluetoothLeService mBluetoothLeService;
    /**
     * Receives the BluetoothLeService binder requested by bindService in onCreate; until this
     * connects, mBluetoothLeService is null.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Keeps a direct reference to the service through its local binder, so calls go
            // straight to the service object.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // A failed initialize is only logged; the service reference is kept and later calls
            // still go to it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update2);
        // Views must be bound before initTopBar and initView, which use them.
        ButterKnife.inject(this);
        initTopBar();
        initView();
        // handler is a field initialized before onCreate runs, so WorkOnBoads receives a ready
        // Handler.
        do_work_on_boads = new WorkOnBoads(this, handler);
        commandManager = CommandManager.getInstance(this);
        commandManager.bootloaderMac();//获取MAC地址
        // The list is created before requestServer, whose callback appends to it.
        urlList = new ArrayList<>();
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = btManager.getAdapter();
        Intent in = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous; mBluetoothLeService is set later, in onServiceConnected.
        bindService(in, mServiceConnection, BIND_AUTO_CREATE);
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        requestServer();
    }

    /**
     * Sends the saved band type, version and Bluetooth name to the update service and turns the
     * reply into fields. It passes the outcome on as a GETINFOFROMSERVER or REQUEST_FAIL message
     * instead of changing views here.
     */
    private void requestServer() {
        // band_type is stored as a float and truncated to int, so 163.0f is sent as "163".
        final int type = (int) SPUtils.getFloat(this, "band_type", 0f);

        Log.i(TAG, "type//:" + type);
        final float bandVersion = SPUtils.getFloat(this, "ota_version", 0f);
        Log.i(TAG, "bandVersion//:" + bandVersion);
        final String name = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
        Log.i(TAG, "name//:" + name);

        HashMap<String, String> map = new HashMap<>();
        map.put("bandType", String.valueOf(type));
        // Locale.US keeps a dot as the decimal separator, so 3.24f is sent as "3.24".
        map.put("version", String.format(Locale.US, "%.2f", bandVersion));
        map.put("bluetoothName", name);
        AppApplication.retrofit2_2.create(WakeupService.class).upHtx(map)
                .enqueue(new Callback<HuntersunBean>() {
                    @Override
                    public void onResponse(Call<HuntersunBean> call, Response<HuntersunBean> response) {
                        // A non-successful HTTP reply is only logged and no message reaches
                        // mHandler.
                        if (!response.isSuccessful()) {
                            Log.i(TAG, "!response.isSuccessful()");
                            String string = null;
                            try {
                                string = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, string + "");
                        } else {
                            Log.i(TAG, "isSuccessful()");
                            try {
                                HuntersunBean bean = response.body();
                                Log.i(TAG, bean.toString());
                                // Any code other than 200 counts as failure, and the URL fields
                                // are left untouched.
                                if (bean.getCode() != 200) {
                                    mHandler.sendEmptyMessage(REQUEST_FAIL);
                                    return;
                                } else {
                                    appFile = bean.getData().getAppFileUrl();
                                    confgFile = bean.getData().getConfgFileUrl();
                                    patchFile = bean.getData().getPatchFileUrl();
                                    userData = bean.getData().getUserDataUrl();
                                    userDataAddress = bean.getData().getUserDataAddress();
                                    version = bean.getData().getFirmwareVersion();
                                    enMessage = bean.getData().getFirmeareUpdateMsgEn();
                                    zhMessage = bean.getData().getFirmeareUpdateMsgZh();
                                }
                                Log.i(TAG, "appFile: " + appFile + "\nconfgFile: " + confgFile + "\npatchFile: " + patchFile +
                                        "\nuserData: " + userData + "\nuserDataAddress: " + userDataAddress
                                        + "\nversion: " + version + "\nenMessage: " + enMessage + "\nzhMessage: " + zhMessage);
                                // Appended in this fixed order so the list index equals the
                                // download step; a null URL is stored too and later treated as
                                // empty.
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
                        Log.w(TAG, "request failed", t);
                        mHandler.sendEmptyMessage(REQUEST_FAIL);
                    }
                });

    }


    /**
     * Starts the download chain at the app file. An empty first URL skips straight to step ZERO,
     * which moves on to the config file. Nothing happens when the server reply never filled
     * urlList.
     */
    private void DownloadFile() {
        if (urlList.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(urlList.get(ZERO))) {
            DownloadFile(urlList.get(ZERO), ZERO);
        } else {
            mHandler.sendEmptyMessage(ZERO);
        }
    }

    /**
     * Sets the progress ring colors and shows the current version with two decimals, so 3.2f shows
     * as 3.20.
     */
    private void initView() {
        pbUpdate.setPaintColor(0x66ffffff, Color.WHITE, 5);
        String version = String.format("%.2f", AppApplication.ota_version);
        tvCurrentVersion.setText(version);
    }

    private void initTopBar() {
        commonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is blocked while a transfer runs or after the band has been sent to its
                // bootloader; onBackPressed applies the same guard.
                if (!mIsWorcking && !enteredOta) {
                    finish();
                } else {
                    Toast.makeText(CheckUpdateActivity2.this, "updating!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        commonTopBar.setTitle(getString(R.string.firmware_update));
    }

    // Handles the events fired by the BluetoothLeService:
    // connection state, discovered GATT services, received data
    // and OTA notifications.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // mConnected gates the writes in handler, so blocks handed over before this broadcast
            // are skipped.
            if ("com.tormeria.somatik.le.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;
                Log.e(TAG,"connected");
                Toast.makeText(CheckUpdateActivity2.this,R.string.connected,Toast.LENGTH_SHORT).show();
            } else if ("com.tormeria.somatik.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                if(mBluetoothLeService!= null) {
                    // On disconnect the service is closed first; an update in progress is
                    // abandoned with a toast and mIsWorcking cleared.
                    mBluetoothLeService.close();
                }
                Log.e(TAG,"ACTION_GATT_DISCONNECTED");
                mConnected = false;
                if(mIsWorcking){
                    Toast.makeText(CheckUpdateActivity2.this, "The connection is lost while OTA is working!", Toast.LENGTH_SHORT).show();
                    mIsWorcking = false;
                }
            } else if ("com.tormeria.somatik.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Log.i(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
                BluetoothGattServices = mBluetoothLeService
                        .getSupportedGattServices();
                if (BluetoothGattServices == null)
                    return;
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = null;
                // Walks every characteristic of every service and keeps the OTA ones by comparing
                // UUID strings.
                for (BluetoothGattService gattService : BluetoothGattServices) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    bluetoothGattCharacteristics = new ArrayList<>();
                    // Loops through available Characteristics.
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        Log.e(TAG,"uuid:"+gattCharacteristic.getUuid().toString());
                        if (BluetoothLeService.UUID_OTA_TX_DAT.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_tx_dat_charac = gattCharacteristic;
                            // 0x10 is BluetoothGattCharacteristic.PROPERTY_NOTIFY; notifications
                            // are enabled only when the characteristic supports them.
                            if ((ota_tx_dat_charac.getProperties() & 0x10) > 0) {
                                if (mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    // A failed subscription is toasted for the tx data, rx command
                                    // and ISP rx command characteristics; the others are only
                                    // logged.
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (BluetoothLeService.UUID_OTA_RX_DAT.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            // Pauses the receiving thread for 350 ms before taking this
                            // characteristic and enabling its notification.
                            try {
                                Thread.sleep(350);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ota_rx_dat_charac = gattCharacteristic;
                            if ((ota_rx_dat_charac.getProperties() & 0x10) > 0) {
                                if (mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                        } else if (BluetoothLeService.UUID_OTA_RX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_rx_cmd_charac = gattCharacteristic;
                            if ((ota_rx_cmd_charac.getProperties() & 0x10) > 0) {
                                if (mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (BluetoothLeService.UUID_OTA_TX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_tx_cmd_charac = gattCharacteristic;
                            if ((ota_tx_cmd_charac.getProperties() & 0x10) > 0) {
                                if (mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                        } else if (BluetoothLeService.UUID_ISP_TX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            // The ISP command characteristics reuse the OTA command fields, so
                            // whichever matches last wins. They are subscribed only when their
                            // properties equal exactly 16, which means notify and nothing else.
                            ota_tx_cmd_charac = gattCharacteristic;
                            if (ota_tx_cmd_charac.getProperties() == 16) {
                                if (mBluetoothLeService.setCharacteristicNotification(ota_tx_cmd_charac, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    Log.i(TAG, "Notify failed!!");
                                }
                            }
                        } else if (BluetoothLeService.UUID_ISP_RX_CMD.toString()
                                .equals(gattCharacteristic.getUuid().toString())) {
                            ota_rx_cmd_charac = gattCharacteristic;
                            if (ota_rx_cmd_charac.getProperties() == 16) {
                                if (mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true))
                                    Log.i(TAG, "Set Notify Success");
                                else {
                                    Log.i(TAG, "Notify failed!!");
                                    Toast.makeText(getApplicationContext(), "Notify failed!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

                // Only after the bootloader step: the transfer starts 2 seconds after discovery,
                // posted on mHandler, which then launches the background thread.
                if(enteredOta){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOTA();
                        }
                    }, 2000);
                }

            } else if ("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent
                        .getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                if (data == null) return;
                String hexStr = DataHandlerUtils.bytesToHexStr(data);
                List<Integer> integerList = DataHandlerUtils.bytesToArrayList(data);
                if (hexStr != null) {
                    // Two packet layouts carry a device address, both rebuilt as colon-separated
                    // upper-case hex in reverse token order after splitting the hex string on
                    // spaces. With a 0x01 first byte, tokens from the last down to index 2 are
                    // used, so "01 06 a1 b2 c3 d4 e5 f6" gives "F6:E5:D4:C3:B2:A1".
                    if(integerList.get(0) == 0x01){
                        String[] sourceStrArray = hexStr.split(" ");
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i=sourceStrArray.length-1;i>=2;i--){
                            Log.i(TAG, sourceStrArray[i]);
                            stringBuilder.append(sourceStrArray[i]);
                            if(i!=2){
                                stringBuilder.append(":");
                            }
                        }
                        ispMac = stringBuilder.toString().toUpperCase();
                        Log.i(TAG, "ispMac1："+ispMac);
                        // Saved so a later session can reconnect even without receiving this
                        // packet again.
                        SPUtils.putString(CheckUpdateActivity2.this, "isp_mac",ispMac);
                    } else if(integerList.get(0) == 0xAB && integerList.get(4) == 0x28 && integerList.get(5) == 0x80){
                        String[] sourceStrArray = hexStr.split(" ");
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i=sourceStrArray.length-1;i>=9;i--){
                            Log.i(TAG, sourceStrArray[i]);
                            stringBuilder.append(sourceStrArray[i]);
                            if(i!=9){
                                stringBuilder.append(":");
                            }
                        }
                        ispMac = stringBuilder.toString().toUpperCase();
                        Log.i(TAG, "ispMac2："+ispMac);
                        SPUtils.putString(CheckUpdateActivity2.this, "isp_mac",ispMac);
                    }
                }
            } else if ("com.tormeria.smartband.ACTION_GATT_CHARACTER_NOTIFY".equals(action)) {
                String hexStr = intent.getStringExtra("com.tormeria.somatik.le.EXTRA_DATA");
            } else if ("com.tormeria.smartband.OTA_RX_DAT_ACTION".equals(action)) {
                // OTA data and command notifications are handed to WorkOnBoads, tagged 2 for data
                // and 1 for commands.
                byte[] data = intent.getByteArrayExtra("com.tormeria.smartband.ARRAY_BYTE_DATA");
                if (data != null) {
                    do_work_on_boads.setBluetoothNotifyData(data, 2);
                }
            } else if ("com.tormeria.smartband.OTA_RX_CMD_ACTION".equals(action)) {
                byte[] data = intent.getByteArrayExtra("com.tormeria.smartband.ARRAY_BYTE_DATA");
                if (data != null) {
                    do_work_on_boads.setBluetoothNotifyData(data, 1);
                }
            } else if ("com.tormeria.smartband.OTA_RX_ISP_CMD_ACTION".equals(action)) {
                byte[] data = intent.getByteArrayExtra("com.tormeria.smartband.ARRAY_BYTE_DATA");
                // Any packet on this action calls entryIspModel(1007).
                do_work_on_boads.entryIspModel(1007);
            }
        }
    };

    /**
     * Lists the service actions this screen listens to; the receiver only gets actions added here.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.somatik.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tormeria.somatik.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.tormeria.somatik.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        intentFilter.addAction("com.tormeria.smartband.OTA_RX_CMD_ACTION");
        intentFilter.addAction("com.tormeria.smartband.OTA_RX_DAT_ACTION");
        intentFilter.addAction("com.tormeria.smartband.OTA_RX_ISP_CMD_ACTION");
        return intentFilter;
    }


    /**
     * Starts the downloads and disables the button; only onDownLoadFailed enables it again.
     */
    @OnClick({R.id.bt_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_update:
                DownloadFile();
                btUpdate.setEnabled(false);
                break;
        }
    }


    /**
     * Runs the write sequence on a new thread and reports to the UI only through handler messages.
     * It reads the URIs and userDataAddress set earlier on the main thread.
     */
    private void startOTA() {
        mIsWorcking = true;
        mTransThread = new Thread(new Runnable() {
            public void run() {
                do_work_on_boads.setEncrypt(false);
                try {
                    // Half-second pause after turning encryption off, before the first request.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A file counts as present only if its download succeeded in this screen's chain.
                has_app = m_appfile_uri != null ? true : false;
                ;
                has_cfg = m_conffile_uri != null ? true : false;
                has_patch = m_patchfile_uri != null ? true : false;
                has_user = m_userfile_uri != null ? true : false;
                Log.i(TAG, "has_app: "+has_app+"\nhas_cfg: "+has_cfg+"\nhas_patch: "+has_patch+"\nhas_user: "+has_user+"\n");
                // With no downloaded file there is nothing to write and the thread ends.
                if (!has_app && !has_cfg && !has_patch && !has_user) {
                    return;
                }
                // Only the result of the first readPart is checked; a negative value is shown as a
                // toast (what 10) and the writes still go ahead.
                int result = do_work_on_boads.readPart((byte) 5);

                do_work_on_boads.readPart((byte) 3);
                do_work_on_boads.readPart((byte) 4);
                if (result < 0) {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = "read part error!";
                    handler.sendMessage(msg);
                }

                // Files are written in the order user data, app (0x3), config (0x4), patch (0x5).
                // A file that cannot be read ends the thread with mIsWorcking cleared and without
                // resetting the device.
                if (has_user) {
                    String userAddr = userDataAddress;
                    Log.w(TAG,"userDataAddress:"+userDataAddress);
                    // User data needs a target address from the server; without one the update
                    // stops before any file is sent.
                    if (userAddr == null || userAddr.length() <= 0) {
                        Message addrMsg = Message.obtain();
                        addrMsg.what = 10;
                        addrMsg.obj = "Addr的值不能为空！！！";
                        handler.sendMessage(addrMsg);
                        mIsWorcking = false;
                        return;
                    }
                    int out = 0;
                    Utils utils = new Utils();
                    byte[] binData = null;
                    try {
                        binData = utils.readSDFile(GetPathFromUri4kitkat.getPath(
                                CheckUpdateActivity2.this, m_userfile_uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsWorcking = false;
                        return;
                    }
                    // Each result goes through SendFileRseponse, which toasts it and clears
                    // mIsWorcking on any non-zero code; the next file is still attempted.
                    out = do_work_on_boads.writeUserData(binData, userAddr);
                    SendFileRseponse(out);
                }

                if (has_app) {
                    int out = 0;
                    Utils utils = new Utils();
                    byte[] binData = null;
                    try {
                        binData = utils.readSDFile(GetPathFromUri4kitkat.getPath(
                                CheckUpdateActivity2.this, m_appfile_uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsWorcking = false;
                        return;
                    }
                    out = do_work_on_boads.loadBinary(binData, 0x3);
                    SendFileRseponse(out);
                }


                if (has_cfg) {
                    int out = 0;
                    Utils utils = new Utils();
                    byte[] binData = null;
                    try {
                        binData = utils.readSDFile(GetPathFromUri4kitkat.getPath(
                                CheckUpdateActivity2.this, m_conffile_uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsWorcking = false;
                        return;
                    }

                    out = do_work_on_boads.loadBinary(binData, 0x4);
                    SendFileRseponse(out);
                }

                if (has_patch) {
                    int out = 0;
                    Utils utils = new Utils();
                    byte[] binData = null;
                    try {
                        binData = utils.readSDFile(GetPathFromUri4kitkat.getPath(
                                CheckUpdateActivity2.this, m_patchfile_uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsWorcking = false;
                        return;
                    }

                    out = do_work_on_boads.loadBinary(binData, 0x5);
                    SendFileRseponse(out);
                }
                // After all files the band is reset, and MSG_DISCONNECT_BLE, sent as arg1, makes
                // handler clear both flags and drop the link.
                do_work_on_boads.resetDevice();
                Message msg = Message.obtain();
                msg.arg1 = MSG_DISCONNECT_BLE;
                handler.sendMessage(msg);
            }
        });
        mTransThread.start();
    }


    /**
     * Maps a WorkOnBoads result code to text. 0 is success, the listed negative codes have their
     * own message, and any other non-zero code also disconnects when connected. Every result,
     * success included, is posted with arg1 MSG_OTA_FAILED, which handler only shows as a toast.
     * Example: -1203 gives "Too large a file to send!" and clears mIsWorcking.
     */
    private void SendFileRseponse(int data) {
        String content;
        if (data == 0) {
            content = "OTA has been successful!";
        } else if (data == -1201) {
            content = "OTA is not response!";
        } else if (data == -1202) {
            content = "Send parameter error!";
        } else if (data == -1203) {
            content = "Too large a file to send!";
        } else if (data == -1402) {
            content = "Send load binary file error!";
        } else if (data == -1403) {
            content = "Error sending upgrade package format!";
        } else if (data == -1404) {
            content = "User Addr error !";
        } else {
            if (mConnected && mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            content = "OTA Send failed!!!";
        }

        Message msg = new Message();
        msg.arg1 = MSG_OTA_FAILED;
        msg.obj = content;
        handler.sendMessage(msg);

        if (data != 0) {
            mIsWorcking = false;
        }
    }


    /**
     * Downloads one file through DownloadUtil with "download" as the target argument. what is both
     * the file's slot (0 app up to 3 user data) and the message sent to mHandler on success, which
     * starts the next file.
     */
    private void DownloadFile(String url, final int what) {
        DownloadUtil.get().download(url, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownLoadSuccess(String path) {
                Log.i(TAG, "onDownLoadSuccess:");
                Log.i(TAG, "path: " + path);
                switch (what) {
                    case ZERO:
                        m_appfile_uri = Uri.fromFile(new File(path));
                        Log.i(TAG,path);
                        break;
                    case ONE:
                        m_conffile_uri = Uri.fromFile(new File(path));
                        Log.i(TAG,path);

                        break;
                    case TWO:
                        m_patchfile_uri = Uri.fromFile(new File(path));
                        Log.i(TAG,path);

                        break;
                    case THREE:
                        m_userfile_uri = Uri.fromFile(new File(path));
                        Log.i(TAG,path);
                        break;
                }
                // Posting through mHandler runs the next step on the main thread whichever thread
                // this callback runs on.
                mHandler.sendEmptyMessage(what);
            }

            // A failure ends the chain: the button text is restored and the button enabled, so a
            // new tap restarts from the first file.
            @Override
            public void onDownLoadFailed() {
                Log.i(TAG, "onDownLoadFailed:");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CheckUpdateActivity2.this, R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
                        btUpdate.setText(R.string.firmware_update);
                        btUpdate.setEnabled(true);
                    }
                });
            }

            // Shows the file name after the last "/" and the percentage, so ".../fw/app.bin" at 40
            // gives "正在下载: app.bin 40%".
            @Override
            public void onDownLoading(final int progress) {
                switch (what) {
                    case ZERO:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(ZERO).substring(urlList.get(ZERO).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });
                        break;
                    case ONE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(ONE).substring(urlList.get(ONE).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });
                        break;
                    case TWO:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(TWO).substring(urlList.get(TWO).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });
                        break;
                    case THREE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btUpdate.setText("正在下载: " + urlList.get(THREE).substring(urlList.get(THREE).lastIndexOf("/") + 1) + " " + progress + "%");
                            }
                        });
                        break;
                }
            }
        });
    }


    /**
     * With enable, any earlier scan is stopped first, a stop is scheduled after SCAN_PERIOD and a
     * new scan begins. The delayed stop acts only while mScanning is still set, so a scan already
     * ended by a match is left alone.
     */
    private void scanLeDevice(final boolean enable) {

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            bluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        Log.w(TAG,"stop scan");
                        mScanning = false;
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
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
     * True between starting a scan and stopping it, whether by timeout or by a match in
     * mLeScanCallback.
     */
    private boolean mScanning;
    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanRecord == null)
                return;
            String address = device.getAddress();
            Log.i(TAG, "address: " + address);
            // Matches only the exact ispMac string. On a match the scan stops and the connect
            // follows 3 seconds later on mHandler, and only if the service is bound by then.
            if (address.equals(ispMac)) {
                Log.w(TAG, "找到了");
                scanLeDevice(false);
               mHandler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       Log.w(TAG,"开始连接");
                       if (mBluetoothLeService != null) {
                           mBluetoothLeService.connect(ispMac);
                       }
                   }
               },3000);
            }
        }
    };

    /**
     * When true, each 1004 data chunk written is also appended as hex to HSOTAsendLog.txt on
     * external storage.
     */
    public static boolean SEE_ORIGNAL_SEND_DATA = false;
    /**
     * Receives WorkOnBoads requests and reports as well as this class's own messages. It checks
     * msg.what for 1005 and 10 first and then separately switches on msg.arg1, so one message can
     * hit both. Messages from Message.obtain carry arg1 0, which matches no case.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg == null)
                return;
            if ((msg.what == 1005)) {
                int nPages = msg.arg1;
                int nPageNow = msg.arg2;
                int nBytesLast = ((Integer) (msg.obj)).intValue();

            } else if (msg.what == 10) {
                if (msg.obj != null) {
                    String content = (String) msg.obj;
                    Toast.makeText(CheckUpdateActivity2.this, content, Toast.LENGTH_SHORT).show();
                }
            }

            switch (msg.arg1) {
                case MSG_HANDS_UP_FAILED:
                    Toast.makeText(CheckUpdateActivity2.this, "Hands up to the boads failed before OTA!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_FLASH_EMPTY:
                    // Asks the user to confirm erasing; the answer reaches is_continue through the
                    // dialog's buttons.
                    dialog("The Board flash is empty, Are you sure to erase flash now!!!");
                    break;
                case MSG_OTA_COMPLETE:
                    // Clears the busy flag and closes the link; enteredOta stays set here, unlike
                    // in MSG_DISCONNECT_BLE.
                    mIsWorcking = false;
                    Toast.makeText(CheckUpdateActivity2.this, "OTA has done and success!", Toast.LENGTH_SHORT).show();
                    if (mConnected && mBluetoothLeService!=null) {
                        mBluetoothLeService.disconnect();
                        mBluetoothLeService.close();
                    }
                    break;
                case MSG_DISCONNECT_BLE:
                    mIsWorcking = false;
                    enteredOta = false;
                    if (mConnected && mBluetoothLeService != null) {
                        mBluetoothLeService.disconnect();
                    }
                    break;
                case MSG_OTA_FAILED:
                    if (msg.obj != null) {
                        String content = (String) msg.obj;
                        Toast.makeText(CheckUpdateActivity2.this, content, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sends a command block of msg.arg2 bytes from msg.obj on the command
                // characteristic as 20-byte writes plus one shorter tail. Example: 45 bytes give
                // two 20-byte writes and a 5-byte tail. A failed write repeats the same chunk
                // through i-- without advancing s_index, and while disconnected the loop advances
                // without writing.
                case 1000:
                    int len1 = msg.arg2;
                    int left = len1 % 20;
                    byte[] temp_bytes = (byte[]) msg.obj;
                    byte[] send_bytes = new byte[20];
                    // Without the command characteristic nothing is sent and the block is dropped
                    // with a toast.
                    if (ota_tx_cmd_charac == null) {
                        Toast.makeText(CheckUpdateActivity2.this, "OTA has not discover the right character!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    int s_index = 0;//temp_bytes的起始位置
                    for (int i = 0; i < len1 / 20; i++) {
                        // An 8 ms pause before every second chunk and before the tail spaces the
                        // writes; it runs on the main thread.
                        if (i % 2 == 0) {
                            try {
                                Thread.sleep(8);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        System.arraycopy(temp_bytes, s_index, send_bytes, 0, 20);
                        if (mConnected && mBluetoothLeService != null) {
                            ota_tx_cmd_charac.setValue(send_bytes);
                            boolean success = mBluetoothLeService.writeCharacteristic(ota_tx_cmd_charac);
                            if (!success) {
                                Log.i(TAG, "Write value failed!!!");
                                i--;
                            } else {
                                s_index += 20;
                                Log.i(TAG, send_bytes.toString());
                            }
                        }
                    }

                    // The tail is sent once, and a failed tail write is only logged.
                    if (left != 0) {
                        try {
                            Thread.sleep(8);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        byte[] temp_last = new byte[left];
                        System.arraycopy(temp_bytes, s_index, temp_last, 0, left);
                        if (mConnected && mBluetoothLeService != null) {
                            ota_tx_cmd_charac.setValue(temp_last);
                            boolean success = mBluetoothLeService.writeCharacteristic(ota_tx_cmd_charac);
                            if (!success) {
                                Log.i(TAG, "Write value failed!!!");
                            }
                            Log.i(TAG, temp_last.toString());
                        }
                    }
                    break;
                case 1001:
                    Toast.makeText(CheckUpdateActivity2.this, "OTA exchange key please try again!", Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    // Progress uses integer math, so 500 of a max of 2000 gives 25. Case 1002 must
                    // have set max before the first 1003 arrives.
                    int len2 = msg.arg2;
                    Log.i(TAG, "len2:" + len2);
                    mProgress = len2;
                    pbUpdate.setPercent(mProgress * 100 / max);
                    break;
                case 1002:
                    int len3 = msg.arg2;
                    Log.i(TAG, "len1:" + len3);
                    max = len3;
                    break;
                // Same chunking as case 1000 but on the data characteristic with
                // write-without-response. A failed setValue or write repeats the chunk.
                case 1004:
                    int len4 = msg.arg2;
                    int left4 = len4 % 20;
                    byte[] temp_bytes4 = (byte[]) msg.obj;
                    byte[] send_bytes4 = new byte[20];
                    if (ota_tx_dat_charac == null) {
                        Toast.makeText(CheckUpdateActivity2.this, "OTA has not discover the right character!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    int s_index4 = 0;//temp_bytes4的起始位置

                    for (int i = 0; i < len4 / 20; i++) {
                        System.arraycopy(temp_bytes4, s_index4, send_bytes4, 0, 20);
                        if (mConnected && mBluetoothLeService != null) {
                            // Logging to the file happens before setValue, so a retried chunk is
                            // logged once per attempt.
                            if (SEE_ORIGNAL_SEND_DATA) {
                                String filePath = Environment.getExternalStorageDirectory()
                                        .getPath() + "/HSOTAsendLog.txt";
                                Utils utils = new Utils();
                                String info = "[HS_OTA Send]-> " + Utils.bytesToHexString(send_bytes4) + "\r\n";
                                utils.writeSDFileAppend(filePath, info);
                            }
                            Log.i("DEBUG_OTA", "ota send lenth:" + send_bytes4.length);
                            // setValue failing counts like a failed write: i is decremented and
                            // the same 20 bytes are tried again.
                            boolean value = ota_tx_dat_charac.setValue(send_bytes4);
                            if (!value) {
                                i--;
                                Log.i(TAG, "setValue() failed!!!");
                            } else {
                                ota_tx_dat_charac.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                boolean success4 = mBluetoothLeService.writeCharacteristic(ota_tx_dat_charac);
                                if (!success4) {
                                    i--;
                                    Log.i(TAG, "writeCharacteristic() failed2");
                                } else {
                                    s_index4 += 20;
                                }
                            }
                        }
                    }

                    if (left4 != 0) {
                        byte[] temp_last4 = new byte[left4];
                        System.arraycopy(temp_bytes4, s_index4, temp_last4, 0, left4);
                        if (mConnected && mBluetoothLeService != null) {
                            if (SEE_ORIGNAL_SEND_DATA) {
                                String filePath = Environment.getExternalStorageDirectory()
                                        .getPath() + "/HSOTAsendLog.txt";
                                Utils utils = new Utils();
                                String info = "[HS_OTA Send]-> " + Utils.bytesToHexString(temp_last4) + "\r\n";
                                utils.writeSDFileAppend(filePath, info);
                            }
                            Log.i("DEBUG_OTA", "ota send lenth:" + temp_last4.length);
                            boolean value = ota_tx_dat_charac.setValue(temp_last4);
                            if (!value) {
                                Log.i(TAG, "setValue() failed!!!");
                            }
                            // The tail is written even when setValue failed. Only a failed tail
                            // write is treated as fatal, with a toast and mIsWorcking cleared.
                            ota_tx_dat_charac.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            boolean bRet = mBluetoothLeService.writeCharacteristic(ota_tx_dat_charac);
                            if (!bRet) {
                                Log.i(TAG, "writeCharacteristic() failed1");
                                Toast.makeText(CheckUpdateActivity2.this, R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
                                mIsWorcking = false;
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable YES/NO dialog. YES stores 1 and NO stores 0 in is_continue, and
     * notifyAll wakes any thread blocked in wait on that array.
     */
    private void dialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(title);
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                synchronized (is_continue) {
                    is_continue[0] = 1;
                    is_continue.notifyAll();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Releases the service binding and the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Same guard as the top bar's back arrow: back is ignored with a toast while mIsWorcking or
     * enteredOta is set.
     */
    @Override
    public void onBackPressed() {
        if(!mIsWorcking && !enteredOta){
            super.onBackPressed();
        }else {
            Toast.makeText(this, "updating!", Toast.LENGTH_SHORT).show();
        }

    }
}
