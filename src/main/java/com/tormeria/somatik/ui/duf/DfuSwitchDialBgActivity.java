/*
 * Shows a three-column grid of downloadable packages fetched from a server using the watch type,
 * locale, version and saved device name, and sends the chosen one to the saved Bluetooth device
 * through the Nordic DFU library. Tapping a grid item opens a WatchFragment2 dialog for it. That
 * dialog's button calls onButtonClick, which downloads the item's file and then calls
 * onUploadClicked to start DfuService. DFU events arrive in dfuProgressListener, which forwards
 * progress percentages and clears the installing flag that blocks the back button. While the
 * activity is paused, completion and errors are stored in flags and handled in onResume; the
 * listener is registered in onCreate and unregistered in onDestroy.
 */
package com.tormeria.somatik.ui.duf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MultipleItemQuickAdapter;
import com.tormeria.somatik.bean.NordicWatchBean;
import com.tormeria.somatik.callback.OnProgressUpdateListener;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.kotlin.fragment.WatchFragment2;
import com.tormeria.somatik.util.CommonUtils;
import com.tormeria.somatik.util.DownloadUtil;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.view.CommonTitleLayout;
import com.tormeria.somatik.view.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements WatchFragment2.OnButtonClickListener; onButtonClick acts on the grid item whose index
 * was stored in position when it was tapped.
 */
public class DfuSwitchDialBgActivity extends AppCompatActivity implements WatchFragment2.OnButtonClickListener {
    private static final String TAG = DfuSwitchDialBgActivity.class.getSimpleName();
    private static final String EXTRA_URI = "uri";
    private static final int SELECT_FILE_REQ = 1;
    private static final int SELECT_INIT_FILE_REQ = 2;
    private static final int ENABLE_BT_REQ = 0;

    /**
     * Set together with filePath when a download succeeds, and both are passed to setZip, so
     * onUploadClicked must only run after onDownLoadSuccess.
     */
    private Uri fileStreamUri;
    /**
     * Completion recorded while paused; onResume handles it once and resets it to false.
     */
    private boolean dfuCompleted;
    /**
     * Error message recorded while paused; null means no pending error, and onResume clears it
     * after showing it.
     */
    private String dfuError;
    private String filePath;
    /**
     * True from the start request in onUploadClicked until the DFU completes, aborts or fails;
     * while true, onBackPressed only shows a toast.
     */
    private boolean installing;
    /**
     * Dialog for the tapped item; dismissed on DFU completion, on error or on download failure.
     */
    private WatchFragment2 watchFragment;
    /**
     * True between onResume and onPause; decides whether DFU results are handled at once or stored
     * as flags.
     */
    private boolean resumed;
    /**
     * Backs the adapter; replaced by the server's list on a code 200 response, and indexed by
     * position in onButtonClick.
     */
    private List<NordicWatchBean.DataBean> list;
    private MultipleItemQuickAdapter quickAdapter;
    /**
     * Index in list of the grid item tapped last.
     */
    private int position;
    /**
     * Receives each DFU progress percentage; while null, progress only goes to the log.
     */
    private OnProgressUpdateListener onProgressUpdateListener;
    @InjectView(R.id.commonTitle)
    CommonTitleLayout commonTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TextView fileNameView, fileSizeView;

    /**
     * Receives DFU progress events. When the activity is not visible, completion and errors are only
     * recorded as flags and handled in onResume.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {


        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.e("dfu_log", "onDeviceConnecting    deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.e("dfu_log", "onDfuProcessStarting    deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDeviceConnected(@NonNull final String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            Log.e("dfu_log", "onDeviceConnected    deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarted(@NonNull final String deviceAddress) {
            super.onDfuProcessStarted(deviceAddress);
            Log.e("dfu_log", "onDfuProcessStarted    deviceAddress = " + deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(@NonNull final String deviceAddress) {
            super.onEnablingDfuMode(deviceAddress);
            Log.e("dfu_log", "onEnablingDfuMode    deviceAddress = " + deviceAddress);
        }

        @Override
        public void onProgressChanged(@NonNull final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.e("dfu_log", "OTA进度回调" + "    deviceAddress = " + deviceAddress + "    percent = " + percent + "    speed = " + speed + "    currentPart = " + partsTotal);
            // Only the percent is forwarded; the speed values are just logged.
            if (onProgressUpdateListener != null) {
                onProgressUpdateListener.onProgress(percent);
            }
        }

        @Override
        public void onFirmwareValidating(@NonNull final String deviceAddress) {
            Log.e("dfu_log", "onFirmwareValidating    deviceAddress = " + deviceAddress);
            super.onFirmwareValidating(deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.e("dfu_log", "onDeviceDisconnecting    deviceAddress = " + deviceAddress);
            super.onDeviceDisconnecting(deviceAddress);
        }

        @Override
        public void onDeviceDisconnected(@NonNull final String deviceAddress) {
            Log.e("dfu_log", "onDeviceDisconnected    deviceAddress = " + deviceAddress);
            super.onDeviceDisconnected(deviceAddress);
        }

        @Override
        public void onDfuCompleted(@NonNull final String deviceAddress) {
            Log.e("dfu_log", "OTA成功" + "    deviceAddress = " + deviceAddress);
            if (resumed) {
                // The 200 ms delay runs the UI reset and the notification cancel after this
                // callback has returned, on the thread that created the Handler.
                new Handler().postDelayed(() -> {
                    onTransferCompleted();
                    // if this activity is still open and upload process was completed, cancel the notification
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(283);
                }, 200);
            } else {
                // if this activity is not open, only make a flag
                dfuCompleted = true;
            }
            Log.i(TAG, "onDfuCompleted");
            // Cleared whether or not the activity is resumed, so back works again even when the
            // result is only flagged; dismissAllowingStateLoss avoids the exception a plain
            // dismiss raises after the activity state is saved.
            installing = false;
            if (watchFragment != null)
                watchFragment.dismissAllowingStateLoss();
        }

        @Override
        public void onDfuAborted(@NonNull final String deviceAddress) {
            Log.i("dfu_log", "中止" + "    deviceAddress = " + deviceAddress);
            installing = false;
            // Unlike completion and error, an abort has no resumed check and no flag, so it is
            // handled even while paused.
            new Handler().postDelayed(() -> {
                onUploadCanceled();
                // cancel the DFU notification
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);
            }, 200);
        }

        @Override
        public void onError(@NonNull final String deviceAddress, final int error, final int errorType, final String message) {
            Log.i("dfu_log", "失败" + "    deviceAddress = " + deviceAddress + "    error = " + error + "    errorType = " + errorType + "    message = " + message);
            if (resumed) {
                // While resumed, the error is shown at once and only the notification cancel is
                // delayed.
                showErrorMessage(message);
                new Handler().postDelayed(() -> {
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(283);
                }, 200);
            } else {
                // if this activity is not open, only make a flag
                dfuError = message;
            }
            installing = false;
            if (watchFragment != null)
                watchFragment.dismissAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_bg2);
        // Must follow setContentView so commonTitle and recyclerView exist before they are used
        // below; a missing view makes the injection fail.
        ButterKnife.inject(this);
        commonTitle.setTitle(getString(R.string.bg_switch));
        list = new ArrayList<>();
        quickAdapter = new MultipleItemQuickAdapter(R.layout.item_switch_bg, list);
        // Every item spans one of the three grid columns.
        quickAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        // Stores the tapped index before opening the dialog, since onButtonClick later reads
        // list.get(position).
        quickAdapter.setOnItemChildClickListener((adapter, view, position1) -> {
            Log.i(TAG, "onItemChildClick" + position1);
            position = position1;
            watchFragment = WatchFragment2.getInstance(list.get(position1));
            watchFragment.show(getSupportFragmentManager(), "watch_fragment");
        });

        //创建一个GridLayoutManager
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(quickAdapter);


        // The request carries the watch type code, the locale, the OTA version and the saved
        // Bluetooth name, which is an empty string if none was saved.
        RetrofitService instance = AppApplication.retrofit2_2.create(RetrofitService.class);
        String locale = CommonUtils.getLocale();
        String bluetoothName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(AppApplication.SwitchWatchType));
        map.put("locale", locale);
        // Two decimals with Locale.US keep a dot as the separator whatever the device locale, e.g.
        // 1.5 becomes "1.50".
        map.put("version", String.format(Locale.US, "%.2f", AppApplication.ota_version));
        map.put("bluetoothName", bluetoothName);
        Log.i(TAG, map.toString());
        Call<NordicWatchBean> call = instance.newClockDial(map);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the adapter can be updated directly.
        call.enqueue(new Callback<NordicWatchBean>() {
            @Override
            public void onResponse(Call<NordicWatchBean> call, Response<NordicWatchBean> response) {
                NordicWatchBean body = response.body();
                // A null body, as from a non-2xx response, is ignored, and so are codes other than
                // 200 and 10000.
                if (body != null) {
                    if (body.getCode() == 200) {
                        // Reassigning the field keeps onButtonClick indexing the same list the
                        // adapter shows.
                        DfuSwitchDialBgActivity.this.list = body.getData();
                        quickAdapter.setNewData(list);
                    } else if (body.getCode() == 10000) {
                        String biaopanbukeyong = getString(R.string.biaopanbukeyong);
                        // Code 10000 shows a warning whose confirm button closes the activity.
                        createVersionAlertDialog(biaopanbukeyong);
                    }
                }
            }

            @Override
            public void onFailure(Call<NordicWatchBean> call, Throwable t) {

            }
        });


        /*
          在activity创建的时候，注册DfuService进度监听
         */
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    private void createVersionAlertDialog(String biaopanbukeyong) {
        DialogBuilder builder = DialogBuilder.warn(this, 0, biaopanbukeyong);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击后关闭页面
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onButtonClick() {
        Log.i(TAG, "onButtonClick");
        // Uses the index stored when the grid item was tapped; the download's success callback
        // leads straight into the DFU start.
        NordicWatchBean.DataBean dataBean = list.get(position);

        if (dataBean != null) {
            String firmwarePath = dataBean.getAppFileUrl();
            // 下载完成后 开始升级
            DownloadUtil.get().download(firmwarePath, "download", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownLoadSuccess(String path) {
                    Log.i(TAG, "onDownLoadSuccess:path: " + path);
                    // Both the path and a file Uri are kept because onUploadClicked passes both to
                    // setZip.
                    filePath = path;
                    final File file = new File(path);
                    fileStreamUri = Uri.fromFile(file);
                    // Start DFU service
                    onUploadClicked();
                }

                @Override
                public void onDownLoading(int progress) {

                }

                @Override
                public void onDownLoadFailed() {
                    Log.i(TAG, "onDownLoadFailed:");
                    // Moves to the UI thread before showing the toast and dismissing the dialog.
                    runOnUiThread(() -> {
                        showToast("Download failed");
                        if (watchFragment != null)
                            watchFragment.dismissAllowingStateLoss();
                    });
                }
            });
        }
    }

    @Override
    public void onDialogCanceled() {
        Log.i(TAG, "onDialogCanceled");
    }

    @Override
    public void onCancelButtonClick() {
        Log.i(TAG, "onCancelButtonClick");
    }

    @Override
    public void onBackPressed() {
        if (installing) { // disable back button when uploading a file
            Toast.makeText(this, "updating!", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops the progress
     * forwarding.
     */
    public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
        this.onProgressUpdateListener = onProgressUpdateListener;
    }


    public void onUploadClicked() {
        // If a DfuService is already running, only a toast is shown, posted to the UI thread
        // because this method is also reached from the download callback, and installing stays
        // unchanged.
        if (isDfuServiceRunning()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DfuSwitchDialBgActivity.this, "DfuService Running", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Target device address and name come from saved preferences, defaulting to empty strings.
        final String mDeviceAddress = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS, "");
        final String mDeviceName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");

        // Keeps the bond, does not force DFU, asks for a packet receipt notification every 12
        // packets, waits 400 ms before preparing each data object, and allows the experimental
        // buttonless service in Secure DFU.
        final DfuServiceInitiator starter = new DfuServiceInitiator(mDeviceAddress)
                .setDeviceName(mDeviceName)
                .setKeepBond(true)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        // Android 8.0 and later need a notification channel before the service can post its
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }

        // Passes both the Uri and the path of the downloaded package.
        starter.setZip(fileStreamUri, filePath);

        starter.start(this, DfuService.class);

        // Set only after the start request, so an early return from the running-service check
        // leaves it false.
        installing = true;
    }

    /**
     * Scans the running services for one whose class name matches DfuService; Integer.MAX_VALUE
     * lets the returned list hold every entry.
     */
    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the flags are handled, so callbacks arriving from now on are handled
        // directly.
        resumed = true;
        if (dfuCompleted)
            onTransferCompleted();
        if (dfuError != null)
            showErrorMessage(dfuError);
        // Cancels the notification and resets both flags after handling, so each stored result is
        // shown only once.
        if (dfuCompleted || dfuError != null) { // Remove the notification if there is any
            final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(283);
            dfuCompleted = false;
            dfuError = null;
        }
    }

    private void onTransferCompleted() {
        // true marks a finished upload; onUploadCanceled and showErrorMessage pass false.
        clearUI(true);
    }

    public void onUploadCanceled() {
        clearUI(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, completion and error events are stored as flags for onResume.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so DFU events stop reaching this activity once
        // it is destroyed.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    private void showErrorMessage(final String message) {
        // Resets the UI the same way as a cancel before showing the failure text.
        clearUI(false);
        showToast("Upload failed: " + message);
    }

    private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void clearUI(final boolean uploadPressed) {
    }
}
