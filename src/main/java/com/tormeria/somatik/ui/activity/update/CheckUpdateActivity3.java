/*
 * Runs the firmware update screen. It asks the server for the newest firmware, downloads it, puts
 * the watch into its bootloader, connects to the bootloader's address and sends the file through
 * the inherited OTA routines. loadData decides whether btUpdate is shown, and onViewClicked starts
 * the download. The broadcast receiver turns the device's address reply into ispMac, sends the
 * bootloader command and schedules connect. The inherited connection callbacks then either retry
 * or read the file and call startOTA. btUpdate's visibility also serves as state: INVISIBLE means
 * an update is running and blocks going back.
 */
package com.tormeria.somatik.ui.activity.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.HtxUpDataModel;
import com.tormeria.somatik.net.CommitNet;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.dialog.LoadingDialog;
import com.tormeria.somatik.util.A2BSupport;
import com.tormeria.somatik.util.AppPath;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DownloadSupport;
import com.tormeria.somatik.util.Is;
import com.tormeria.somatik.util.SPUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Description :升级
 */
public class CheckUpdateActivity3 extends HtxotaActivity {

    @InjectView(R.id.pb_update)
    CircleView mCircleView;
    @InjectView(R.id.tv_version_state)
    TextView tvVersionState;
    @InjectView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @InjectView(R.id.rl_lastest_firmware)
    RelativeLayout rlLastest;
    @InjectView(R.id.tv_latest_version)
    TextView tvLatestVersion;
    @InjectView(R.id.bt_update)
    Button btUpdate;

    @InjectView(R.id.commonTopBar)
    CommonTopBar commonTopBar;
    /**
     * Server reply stored by loadData's success callback; onViewClicked reads its file URL.
     */
    private HtxUpDataModel htxUpDataModel;
    /**
     * Full path of the downloaded firmware, set when the download succeeds and read in
     * onDeviceConnectSuccess.
     */
    private String otaFilePath;
    private CommandManager commandManager;
    /** Failed tries to reach the bootloader since the watch was sent into it. */
    private int reconnects;

    @Override
    public void initData() {
        super.initData();

        commandManager = CommandManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        // Registered here and unregistered in onDestroy, so the receiver hears device data for the
        // whole life of the screen.
        registerReceiver(mGattUpdateReceiver, intentFilter);
    }


    @Override
    public void initView() {
        super.initView();
        // The layout must be set before ButterKnife.inject, which looks up every annotated view in
        // it.
        setContentView(R.layout.activity_firmware_update2);
        ButterKnife.inject(this);

        fullScreen(this, false);

        mCircleView.setPaintColor(0x66ffffff, Color.WHITE,5);

        // Shows the firmware version the app currently holds with two decimals, for example 3.24.
        String tempData = String.format("%.2f", AppApplication.ota_version);
        tvCurrentVersion.setText(tempData);

        commonTopBar.setTitle(getString(R.string.firmware_update));
        commonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 全屏显示
     *
     * @param activity
     * @param on
     */
    public static void fullScreen(Activity activity, boolean on) {
        //限制最低API
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 the window is left unchanged.
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上
            Window decorWindow = activity.getWindow();
            View decorView = decorWindow.getDecorView();
            // Both branches let content lay out behind a transparent status bar; with on true, the
            // light status bar flag is added so the status icons draw dark.
            if (on) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            decorWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorWindow.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // API 19 and 20 only offer a translucent status bar flag.
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // band_type is stored as a float, so it is truncated to int before being sent as a decimal
        // string.
        int bandType = (int) SPUtils.getFloat(this, "band_type", 0);
        float otaVersion = SPUtils.getFloat(this, "ota_version", 0);
        String deviceName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");

        LoadingDialog.showLoading(this);
        CommitNet commitNet = new CommitNet();
        // The version is formatted with Locale.US so it always uses a dot as the decimal
        // separator; a stored 3.24 is sent as "3.24".
        commitNet.upHtx(bandType + "", String.format(Locale.US, "%.2f", otaVersion), deviceName, new CommitNet.OnUpHtxCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LoadingDialog.dismissLoading();
                // Without a server answer no update can start, so the button is hidden.
                btUpdate.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HtxUpDataModel htxUpDataModel) {
                CheckUpdateActivity3.this.htxUpDataModel = htxUpDataModel;
                LoadingDialog.dismissLoading();
                tvLatestVersion.setText(String.format("%.2f", (htxUpDataModel.getVersion())));
                // An update is offered only when the server version is strictly higher than the
                // installed one; an equal version goes to the else branch and hides the button.
                if (htxUpDataModel.getVersion() > AppApplication.ota_version) {
                    rlLastest.setVisibility(View.VISIBLE);
                    tvVersionState.setText(getString(R.string.find_latest_version));
                    btUpdate.setVisibility(View.VISIBLE);

                    //t1型号只允许固件版本为3.24时升级
                    if ("T1".equals(SPUtils.getString(CheckUpdateActivity3.this, SPUtils.DEVICE_NAME, ""))
                            && AppApplication.band_type == 0xA3) {
                        // For a T1 device with band type 0xA3, the button is hidden again unless
                        // the installed version is exactly 3.24f.
                        if (AppApplication.ota_version != 3.24f) {
                            btUpdate.setVisibility(View.GONE);
                        }
                    }

                } else {
                    //已经是最新版本
                    btUpdate.setVisibility(View.GONE);
                }
            }
        });

    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.tormeria.somatik.BROADCAST_DATA_AVAILABLE":
                    byte[] data = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                    // Packets without a payload are ignored.
                    if (data == null) {
                        return;
                    }

                    String strData = DataHandlerUtils.bytesToHexStr(data);
                    List<Integer> list = DataHandlerUtils.bytesToArrayList(data);

                    if (strData == null) return;
                    // Two packet shapes carry the bootloader address; any other packet returns
                    // before the bootloader command is sent.
                    if (list.get(0) == 1) {//升级前获取升级mac

                        // The hex string is split on spaces, and tokens from the last one down to
                        // index 2 are joined in reverse order. For an 8-byte reply with bytes 11
                        // 22 33 44 55 66 at positions 2 to 7, the result is 66:55:44:33:22:11.
                        String[] macs = strData.split(" ");
                        StringBuilder ispMacs = new StringBuilder();
                        for (int i = macs.length - 1; i >= 2; i--) {
                            ispMacs.append(macs[i]);
                            // No colon follows the last token appended, so six tokens give five
                            // separators.
                            if (i == 2) {
                                continue;
                            }
                            ispMacs.append(":");
                        }
                        ispMac = ispMacs.toString().toUpperCase();
                        Log.e(TAG, "ispMac1：" + ispMac);
                        // Saved under isp_mac so the address outlives this screen.
                        SPUtils.putString(CheckUpdateActivity3.this, "isp_mac", ispMac);
                    } else if (list.get(0) == 0xAB && list.get(4) == 0x28 && list.get(5) == 0x80) {//主动上报ISPmac
                        String[] macs = strData.split(" ");
                        StringBuilder ispMacs = new StringBuilder();
                        for (int i = macs.length - 1; i >= 9; i--) {
                            ispMacs.append(macs[i]);
                            if (i == 9) {
                                continue;
                            }
                            ispMacs.append(":");
                        }
                        ispMac = ispMacs.toString().toUpperCase();
                        Log.e(TAG, "ispMac2：" + ispMac);
                        SPUtils.putString(CheckUpdateActivity3.this, "isp_mac", ispMac);
                    } else {
                        return;
                    }

                    // If the reply was too short to hold any address tokens, ispMac is empty and
                    // the update is abandoned with the button shown again.
                    if (Is.isEmpty(ispMac)) {//无法获取ispMac，更新失败
                        btUpdate.setVisibility(View.VISIBLE);
                        LoadingDialog.dismissLoading();
                        Toast.makeText(CheckUpdateActivity3.this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The watch is sent into its bootloader and the retry counter is restarted
                    // before the first connect, which waits one second.
                    commandManager.bootloader();
                    reconnects = 0;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //开始连接
                            connect(ispMac);
                        }
                    }, 1000);

                    break;

            }

        }
    };

    /**
     * The timestamp file name keeps each download distinct in the OTA cache folder. Hiding the
     * button with INVISIBLE rather than GONE is what onBackPressed checks to refuse leaving during
     * the update.
     */
    @OnClick(R.id.bt_update)
    public void onViewClicked() {
        LoadingDialog.showLoading(this);
        final String fileName = System.currentTimeMillis() + ".bin";

        btUpdate.setVisibility(View.INVISIBLE);
        DownloadSupport downloadSupport = new DownloadSupport(new DownloadSupport.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.e(TAG, "下载成功");
                // The path is stored before the address request so it is ready once the bootloader
                // connects; the 10-second timeout is armed just before the request is sent.
                otaFilePath = AppPath.getAppOTACache() + fileName;
                getIspMacTimeOut();
                commandManager.bootloaderMac();
            }

            @Override
            public void onDownloading(int progress) {
                Log.e(TAG, "下载中：" + progress);
            }

            @Override
            public void onDownloadFail() {
                btUpdate.setVisibility(View.VISIBLE);
                Log.e(TAG, "下载错误");
                LoadingDialog.dismissLoading();
                Toast.makeText(CheckUpdateActivity3.this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
            }
        });
        downloadSupport.download(htxUpDataModel.getAppFileUrl(), fileName, AppPath.getAppOTACache());
    }

    /**
     * After 10 seconds, if no reply has filled ispMac, the same failure handling as a failed
     * download runs. A non-empty ispMac makes the check return without doing anything.
     */
    public void getIspMacTimeOut() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Is.isEmpty(ispMac)) return;
                btUpdate.setVisibility(View.VISIBLE);
                Log.e(TAG, "获取ispMac超时");
                LoadingDialog.dismissLoading();
                Toast.makeText(CheckUpdateActivity3.this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
            }
        }, 10000);
    }

    @Override
    public void onDeviceConnectSuccess() {
        super.onDeviceConnectSuccess();

        // After a one-second pause the downloaded file is read. A read error leaves data null and
        // takes the failure path instead of starting OTA.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    data = A2BSupport.File2Bytes(otaFilePath);
                } catch (IOException e) {
                    Log.e(TAG, "读取文件异常：" + e.getMessage());
                }
                LoadingDialog.dismissLoading();
                if (data == null) {
                    Log.e(TAG, "找不到你的文件");
                    Toast.makeText(CheckUpdateActivity3.this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
                    btUpdate.setVisibility(View.VISIBLE);
                    return;
                }

                startOTA(data);

            }
        }, 1000);
    }

    @Override
    public void onDeviceConnectFail() {
        super.onDeviceConnectFail();
        // reconnects starts at 0 after the bootloader command. Failures 1 to 10 each schedule
        // another connect after one second, and the 11th gives up, so there are eleven attempts in
        // all.
        if (++reconnects > 10) {//引导程序一直连不上，更新失败
            btUpdate.setVisibility(View.VISIBLE);
            LoadingDialog.dismissLoading();
            Toast.makeText(CheckUpdateActivity3.this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新连接
                connect(ispMac);
            }
        }, 1000);
    }

    @Override
    public void upPercent(int percent) {
        super.upPercent(percent);
        // Progress reported by the inherited OTA code drives the circle.
        mCircleView.setPercent(percent);
    }

    @Override
    public void onOTASuccess() {
        super.onOTASuccess();
        mCircleView.setPercent(0);
        // The button is made visible before onBackPressed, because the INVISIBLE check there would
        // otherwise block leaving.
        btUpdate.setVisibility(View.VISIBLE);
        onBackPressed();
    }

    @Override
    public void onOTAFail() {
        super.onOTAFail();
        // The progress is reset and the button shown so the user can try again.
        mCircleView.setPercent(0);
        Toast.makeText(this, getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
        btUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Within this class INVISIBLE is set only in onViewClicked, so going back is refused while
        // an update runs; GONE and VISIBLE let it through.
        if (btUpdate.getVisibility() == View.INVISIBLE) {
            Toast.makeText(this, getString(R.string.updating), Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(mGattUpdateReceiver);
    }

}
