/*
 * Fetches a URL with OkHttp and streams the body into dir/fileName, reporting percent done and the
 * outcome to one OnDownloadListener. download builds the request and enqueues it. The callback
 * hands the response to save, which checks the status, creates the parent folder and copies the
 * body in 8 KB chunks. Every listener call from the callback is posted to the main looper, so
 * progress updates arrive there in order, ahead of the success that follows them.
 */
package com.tormeria.somatik.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder, telling its listener on the main thread.
 */
public class DownloadSupport {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFail();
    }

    private final OnDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadSupport(OnDownloadListener listener) {
        this.listener = listener;
    }

    /** Downloads url to dir/fileName (dir ends with "/"). */
    public void download(String url, final String fileName, final String dir) {
        Request request;
        try {
            // A malformed or non-HTTP URL makes the builder throw; the failure is then reported at
            // once on the caller's thread, not posted.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onDownloadFail();
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onDownloadFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status, a folder or write error and a network error while reading
                    // all surface as IOException from save. Success is posted only after the whole
                    // body has been written and the response closed.
                    save(response, new File(dir, fileName), p -> main.post(() -> listener.onDownloading(p)));
                    main.post(listener::onDownloadSuccess);
                } catch (IOException e) {
                    main.post(listener::onDownloadFail);
                }
            }
        });
    }

    /**
     * Package-private so DownloadUtil can pass its own listener's progress method to save.
     */
    interface Progress {
        void on(int percent);
    }

    /** Writes a successful response's body to the file, telling the percent done. */
    static void save(Response response, File file, Progress progress) throws IOException {
        try (Response r = response) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported. Keeping done a long stops done * 100 overflowing on large files. Example:
            // with total 20000, after the first 8192 bytes 819200 / 20000 gives 40.
            long total = r.body().contentLength(), done = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) progress.on((int) (done * 100 / total));
                }
            }
        }
    }
}
