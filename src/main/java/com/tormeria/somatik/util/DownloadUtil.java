/*
 * Singleton downloader that shares one OkHttpClient across calls. download resolves the target
 * file under the app's external files folder and leaves the status check, copy and progress to
 * DownloadSupport.save. It then reports the file's absolute path on success.
 */
package com.tormeria.somatik.util;

import com.tormeria.somatik.AppApplication;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder of the app's files, named as the URL's last segment; the
 * listener is told on the download's thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownLoadSuccess(String path);

        void onDownLoading(int progress);

        void onDownLoadFailed();
    }

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Created on first use; synchronized so concurrent first calls build only one instance.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) instance = new DownloadUtil();
        return instance;
    }

    public void download(String url, String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onDownLoadFailed();
            return;
        }
        File dir = new File(AppApplication.getAppContext().getExternalFilesDir(null), saveDir);
        // The name is the URL's last path segment, without any query. For a path ending in
        // /fw/ecg.bin and a saveDir of "ota", the file is <external files>/ota/ecg.bin.
        final File file = new File(dir, request.url().pathSegments().get(request.url().pathSize() - 1));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DownloadSupport.save(response, file, listener::onDownLoading);
                    listener.onDownLoadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    // Network failures and IOExceptions from save both end here, on OkHttp's
                    // thread.
                    listener.onDownLoadFailed();
                }
            }
        });
    }
}
