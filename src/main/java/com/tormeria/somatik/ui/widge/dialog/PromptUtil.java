package com.tormeria.somatik.ui.widge.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public class PromptUtil {

    /** A dialog with a title (may be null), a message and one button that runs the listener. */
    public static void showPromptDialog(Context context, String title, String message, String ok, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, listener).show();
    }

    // a confirm and a cancel button; cancel dismisses unless given a listener
    public static void showPromptDialog(Context context, String title, String message, String ok, String cancel, boolean cancelable,
                                        DialogInterface.OnClickListener okListener) {
        showPromptDialog(context, title, message, ok, cancel, cancelable, okListener, null);
    }

    public static void showPromptDialog(Context context, String title, String message, String ok, String cancel, boolean cancelable,
                                        DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
    }
}
