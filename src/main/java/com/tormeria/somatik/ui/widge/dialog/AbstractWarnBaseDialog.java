package com.tormeria.somatik.ui.widge.dialog;

import android.content.Context;

/**
 * Picks a warning range: the lowest value on the left, the highest on the right, in a unit.
 */
public abstract class AbstractWarnBaseDialog extends CommonDialog {

    public interface OnSaveListener {
        void onSave(String lowest, String highest);
    }

    private OnSaveListener mWarnListener;

    public AbstractWarnBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected String separator() {
        return " -- ";
    }

    public void showUnit(String unit) {
        mUnit.setText(unit);
    }

    public void onSave(OnSaveListener listener) {
        mWarnListener = listener;
    }

    @Override
    protected void save(String lowest, String highest) {
        if (mWarnListener != null) mWarnListener.onSave(lowest, highest);
    }
}
