// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), not the real library:
// a one-column picker shown as a dialog of choices (each with the label after it), the selected
// row checked; OK tells the select listener the checked row.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private final String label;
    private List<? extends T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             OnOptionsSelectChangeListener changeListener, String label) {
        this.context = context;
        this.listener = listener;
        this.changeListener = changeListener;
        this.label = label;
    }

    public void setPicker(List<? extends T> items) {
        this.items = items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void show() {
        String[] rows = new String[items.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = items.get(i) + (label == null ? "" : " " + label);
        int checked = selected >= 0 && selected < rows.length ? selected : 0;
        final int[] row = {checked};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(rows, checked, (dialog, which) -> {
                    row[0] = which;
                    if (changeListener != null) changeListener.onOptionsSelectChanged(which, 0, 0);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selected = row[0];
                    // The second and third options are always 0 here, since only one column is
                    // shown, whereas the library reports the row chosen in each column.
                    if (listener != null) listener.onOptionsSelect(row[0], 0, 0, null);
                })
                .show();
    }
}
