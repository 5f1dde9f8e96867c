package com.tormeria.somatik.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog builder for warnings: an optional icon and the message.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    /** A warning with this icon (0: none) and message. */
    public static DialogBuilder warn(Context context, int iconId, String message) {
        DialogBuilder builder = new DialogBuilder(context);
        if (iconId != 0) builder.setIcon(iconId);
        builder.setMessage(message);
        return builder;
    }
}
