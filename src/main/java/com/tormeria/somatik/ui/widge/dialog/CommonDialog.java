/*
 * Builds a dialog in code: a title, a row holding the left picker, the separator, the right picker
 * and a unit label, then a save button. The constructor shows it straight away. setData fills each
 * picker with a list of strings, whose indexes become the picker values. Save maps both values
 * back to strings, passes them to save() and dismisses. setData must be called before
 * setCurrentItem and before save is tapped, since both read the lists. Subclasses override
 * separator() and save() to change the joining text and what happens to the pair.
 */
package com.tormeria.somatik.ui.widge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tormeria.somatik.R;

import java.util.List;

/**
 * A dialog that shows itself on creation: a title, two pickers side by side and a save button.
 * As the base of SleepTimeDialog it picks a time and hands "HH:mm" to its listener.
 */
public class CommonDialog extends Dialog {

    public interface OnSaveListener {
        void onSave(String time);
    }

    protected final TextView mTitle;
    protected final NumberPicker mLeft;
    protected final NumberPicker mRight;
    protected final TextView mUnit;
    protected List<String> mLeftData, mRightData;
    private OnSaveListener mListener;

    public CommonDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        root.addView(mTitle);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mLeft = new NumberPicker(context);
        mLeft.setId(R.id.picker_left);
        row.addView(mLeft);
        TextView colon = new TextView(context);
        // separator() is called from this constructor, so an override runs before the subclass's
        // own fields are initialised. It must not depend on instance state.
        colon.setText(separator());
        row.addView(colon);
        mRight = new NumberPicker(context);
        mRight.setId(R.id.picker_right);
        row.addView(mRight);
        mUnit = new TextView(context);
        mUnit.setPadding(pad / 2, 0, 0, 0);
        row.addView(mUnit);
        root.addView(row);
        Button save = new Button(context);
        save.setId(R.id.dialog_save);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are indexes into the lists. With left data "00".."23" and a value
                // of 7, this passes "07".
                save(mLeftData.get(mLeft.getValue()), mRightData.get(mRight.getValue()));
                dismiss();
            }
        });
        root.addView(save);
        setContentView(root);
        // Shown during construction, so the dialog is on screen before the caller sets its title,
        // data or listener.
        show();
    }

    protected String separator() {
        return ":";
    }

    /** Hands the two picked values on; this dialog hands "left:right". */
    protected void save(String left, String right) {
        // Joins the two values with ":", so "22" and "30" become "22:30". This join is fixed,
        // whatever separator() returns.
        if (mListener != null) mListener.onSave(left + ":" + right);
    }

    public void showTitle(String title) {
        mTitle.setText(title);
    }

    public void setData(List<String> left, List<String> right) {
        mLeftData = left;
        mRightData = right;
        fill(mLeft, left);
        fill(mRight, right);
    }

    private static void fill(NumberPicker picker, List<String> data) {
        // setDisplayedValues throws when the array is shorter than max - min + 1. Clearing the old
        // labels first keeps them from being checked against the new range, and the new array is
        // set only after the range matches its length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list makes this -1, which NumberPicker rejects, so each list needs at least one
        // item.
        picker.setMaxValue(data.size() - 1);
        picker.setDisplayedValues(data.toArray(new String[0]));
        // Stops the wheel from wrapping from the last item back to the first.
        picker.setWrapSelectorWheel(false);
    }

    /** Turns each picker to its value; a value not offered leaves that picker where it is. */
    public void setCurrentItem(String left, String right) {
        // indexOf compares with equals, so a duplicate label selects its first occurrence. A value
        // that is absent gives -1 and leaves the picker unchanged.
        if (mLeftData.indexOf(left) >= 0) mLeft.setValue(mLeftData.indexOf(left));
        if (mRightData.indexOf(right) >= 0) mRight.setValue(mRightData.indexOf(right));
    }

    public void onSave(OnSaveListener listener) {
        mListener = listener;
    }
}
