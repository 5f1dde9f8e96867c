package com.tormeria.somatik.ui.widge.dialog;

import android.content.Context;

/**
 * Picks a sleep time: hours and minutes, saved as "HH:mm".
 */
public class SleepTimeDialog extends CommonDialog {

    public SleepTimeDialog(Context context) {
        super(context);
    }
}
