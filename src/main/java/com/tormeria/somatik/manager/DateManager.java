package com.tormeria.somatik.manager;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Shows the date picker. Months are 1-based both ways (1 = January).
 */
public class DateManager {

    public interface DatePickerLister {
        void onDatePicker(int year, int month, int dayOfMonth);
    }

    private final Context mContext;

    private DateManager(Context context) {
        mContext = context;
    }

    /** A manager for this screen's context (dialogs need the screen, not the application). */
    public static DateManager getInstance(Context context) {
        return new DateManager(context);
    }

    public void showDatePickerDialog(int year, int month, int day, final DatePickerLister lister) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, y, m, d) -> lister.onDatePicker(y, m + 1, d),
                year, Math.max(0, month - 1), day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
