package com.tormeria.somatik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts: one at a time, the next replacing the one on screen.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showSingleToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /** As showSingleToast, from any thread. */
    public static void showSafeToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showSingleToast(context, text);
            }
        });
    }
}
