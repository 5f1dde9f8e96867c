/*
 * Checks a remote service for a newer app version, asks the user whether to update, downloads the
 * APK on a background thread and hands it to the installer. checkAppUpdate starts an asynchronous
 * Retrofit request, and its callback compares the server's version number with the installed
 * versionCode before posting IS_UPDATE, NO_UPDATE or NO_INTERNET to mHandler. The handler drives
 * every dialog and toast. Accepting the prompt opens a progress dialog and starts
 * downloadApkThread, which streams into the cache "download" directory, posting DOWNLOAD for each
 * read and DOWNLOAD_FINISH at end of stream. The fields versionInfo, progress, mSavePath and
 * cancelUpdate are shared between the network callback, the worker thread and the handler.
 */
package com.tormeria.somatik.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeria.somatik.R;
import com.tormeria.somatik.engine.VersionInfo;
import com.tormeria.somatik.engine.VersionResult;
import com.tormeria.somatik.engine.VersionUpdateEngine;
import com.tormeria.somatik.ui.widge.dialog.CommPrompDialog;
import com.tormeria.somatik.ui.widge.dialog.PromptUtil;
import com.tormeria.somatik.util.AbAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Set by the cancel button on the main thread and checked by the download loop after each
     * chunk is written.
     */
    private boolean cancelUpdate = false;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * This is a value for flag, not a handler message code. When it is passed in, a "checking"
     * dialog is shown and the no-update and network-failure results are reported by toast; any
     * other flag keeps the check silent unless an update exists.
     */
    public static final int COME_FROM_ABOUT = 6;
    private static final int IS_UPDATE = 3;
    private static final int NO_UPDATE = 4;
    private static final int NO_INTERNET = 5;

    private Context mContext;
    /**
     * Download percentage, written by the worker thread and read by the handler when it gets
     * DOWNLOAD.
     */
    private int progress;
    private ProgressBar mProgress;
    private TextView tvPrecent;
    /**
     * Assigned by the worker thread before the download starts, and read again on DOWNLOAD_FINISH
     * to locate the saved APK.
     */
    private String mSavePath;
    private String message;

    private CommPrompDialog commPrompDialog;

    /**
     * Held as fields so the worker's finally block can close whichever streams were opened.
     */
    private FileOutputStream fos;

    private InputStream is;

    /**
     * Created only for COME_FROM_ABOUT; both Retrofit callbacks dismiss it when it exists.
     */
    private Dialog dialog;

    public UpdateManager(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    private VersionInfo versionInfo;

    /**
     * Stays 0 when no PackageInfo is found, so any positive server version then counts as newer.
     */
    private int currentVersionCode;

    public void checkAppUpdate() {
        Log.i(TAG, "checkAppUpdate");
        if (flag == COME_FROM_ABOUT) {
            dialog = new Dialog(mContext);
            dialog.setCancelable(true);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_version, null);
            dialog.setContentView(view);
            dialog.show();
        }
        isAppUpdate();
    }

    /**
     * The request language is "chinese" when AbAppUtil.isZh reports a Chinese locale and "english"
     * otherwise; the result arrives asynchronously in the callback below.
     */
    private void isAppUpdate() {
        PackageInfo packageInfo = AbAppUtil.getPackageInfo(mContext);
        if (packageInfo != null) {
            currentVersionCode = packageInfo.versionCode;
        }
        Log.i(TAG, "currentVersionCode: " + currentVersionCode);
        VersionUpdateEngine engine = new VersionUpdateEngine();
        Call<VersionResult> call;
        if (AbAppUtil.isZh(mContext)) {
            call = engine.getVersionInfo("WearFit2.0", "chinese");
        } else {
            call = engine.getVersionInfo("WearFit2.0", "english");
        }
        call.enqueue(new Callback<VersionResult>() {
            @Override
            public void onResponse(Call<VersionResult> call, Response<VersionResult> response) {
                // The checking dialog is dismissed first, whatever the outcome.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response != null) {
                    VersionResult versionResult = response.body();
                    if (versionResult != null) {
                        Log.d(TAG, "onResponse call:" + versionResult.toString());
                        versionInfo = versionResult.getData();
                        if (versionInfo != null) {
                            String serviceVersionCode = versionInfo.getVersion();
                            Log.i(TAG, "serviceVersionCode:" + serviceVersionCode);
                            if (!TextUtils.isEmpty(serviceVersionCode)) {
                                // Example: with installed code 12, a server version of "13" gives
                                // 13 > 12 and posts IS_UPDATE after one second; "12" falls through
                                // to NO_UPDATE.
                                int code = Integer.parseInt(serviceVersionCode);
                                if (code > currentVersionCode) {
                                    mHandler.sendEmptyMessageDelayed(IS_UPDATE, 1000);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached for a null response, body or data, for an empty version string, or for a
                // version that is not newer.
                mHandler.sendEmptyMessageDelayed(NO_UPDATE, 1000);
            }

            @Override
            public void onFailure(Call<VersionResult> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Posted without the one-second delay the success path uses.
                mHandler.sendEmptyMessage(NO_INTERNET);
            }
        });
    }

    private int flag;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs UpdateManager, so
     * the worker thread's messages are processed there and can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_UPDATE:
                    showIsUpDateDialog();
                    break;
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    tvPrecent.setText(String.valueOf(progress));
                    break;
                // The path is resolved again with resolveInside so that the file installed is the
                // same one the worker wrote.
                case DOWNLOAD_FINISH:
                    if (commPrompDialog != null && commPrompDialog.isShowing()) {
                        commPrompDialog.dismiss();
                    }
                    // 安装文件
                    File apkFile;
                    try {
                        apkFile = resolveInside(mSavePath, versionInfo.getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Installation is attempted only if the download produced a file.
                    if (apkFile.exists()) {
                        AbAppUtil.installApk(mContext, apkFile);
                    }
                    break;
                // When flag is not COME_FROM_ABOUT, both NO_UPDATE and NO_INTERNET are ignored
                // silently.
                case NO_UPDATE:
                    if (flag == COME_FROM_ABOUT) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.last_version), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case NO_INTERNET:
                    if (flag == COME_FROM_ABOUT) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * If versionInfo is null, message keeps its previous value, which starts as null.
     */
    private void showIsUpDateDialog() {
        if (versionInfo != null) {
            message = versionInfo.getMessage();
        }
        PromptUtil.showPromptDialog(mContext, mContext.getString(R.string.version_update), message, mContext.getString(R.string.update), mContext.getString(R.string.later), true,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The progress views are stored in fields so the DOWNLOAD handler can update them. The dialog
     * is made non-cancelable, so the cancel button is the only way to stop the download from it.
     */
    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress_update, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_update);
        tvPrecent = (TextView) view.findViewById(R.id.precent);

        CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
        builder.setContentView(view);
        builder.setNegativeButton(R.string.cancel_update, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置取消状态
                dialog.dismiss();
                // The worker notices this only after it finishes writing the chunk in progress,
                // then leaves its loop without posting DOWNLOAD_FINISH.
                cancelUpdate = true;
            }
        });
        commPrompDialog = builder.create();
        commPrompDialog.setCancelable(false);
        commPrompDialog.show();
        //        创建文件
        downloadApk();
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * Both paths are canonicalized so that ".." segments and symlinks are resolved before the
     * comparison. The target must lie strictly below base. Example: base "/cache/download" with
     * name "app.apk" gives "/cache/download/app.apk", which passes; "../x.apk" resolves to
     * "/cache/x.apk", which fails the prefix test and throws IOException.
     */
    private static File resolveInside(String base, String name) throws IOException {
        File dir = new File(base).getCanonicalFile();
        File target = new File(dir, name).getCanonicalFile();
        if (!target.getPath().startsWith(dir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Set on this thread before the file is written; the handler later reads it on
                // DOWNLOAD_FINISH.
                mSavePath = AbAppUtil.getDiskCacheDir(mContext, "download");
                if (versionInfo != null) {
                    URL url = new URL(versionInfo.getUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    conn.setConnectTimeout(5 * 1000);
                    int length = conn.getContentLength();

                    is = conn.getInputStream();

                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level.
                        file.mkdir();
                    }
                    File apkFile = resolveInside(mSavePath, versionInfo.getName());
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    // A do-while loop, so at least one read happens even when cancelUpdate is
                    // already true.
                    do {
                        int numRead = is.read(buf);
                        count += numRead;
                        // The float cast avoids integer division. Example: length 2048000 and
                        // count 1024000 give 0.5 × 100 = 50.
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(UpdateManager.DOWNLOAD);
                        // read returns -1 at end of stream, so finish is signalled and the loop
                        // exits before any write.
                        if (numRead <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(UpdateManager.DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!cancelUpdate);// 点击取消就停止下载
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the download completed, was cancelled or threw. Only streams that
                // were actually opened are non-null here.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
