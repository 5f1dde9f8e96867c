/*
 * Builds a loading dialog in code, without a layout resource: a centred vertical column with a
 * spinner above the message.
 */
package com.tormeria.somatik.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialogs the screens share.
 */
public class BaseDialog {

    /** A spinner with a message while work runs; cancelable says whether back closes it. */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // A touch outside never closes it, so with cancelable false only code can dismiss it; the
        // dialog comes back unshown and the caller must call show().
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
