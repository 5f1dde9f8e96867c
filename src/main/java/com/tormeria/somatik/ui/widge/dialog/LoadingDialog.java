package com.tormeria.somatik.ui.widge.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide spinner dialog.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
