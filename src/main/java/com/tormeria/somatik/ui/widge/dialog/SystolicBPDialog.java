package com.tormeria.somatik.ui.widge.dialog;

import android.content.Context;

/**
 * The warning range of a measure (blood pressure, heart rate, blood oxygen).
 */
public class SystolicBPDialog extends AbstractWarnBaseDialog {

    public SystolicBPDialog(Context context) {
        super(context);
    }
}
