package com.tormeria.somatik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages to the user. showSingleToast shows one toast at a time, replacing the one before;
 * showSafeToast may be called from any thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showSingleToast(Context context, String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSafeToast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showSingleToast(context, message);
            }
        });
    }
}
