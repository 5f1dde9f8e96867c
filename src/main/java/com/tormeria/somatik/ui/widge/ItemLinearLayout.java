/*
 * Builds the row in code as a horizontal, vertically centred, clickable layout with 14 dp padding
 * on every side. Its four text views are added in order: the weighted label, the value, the
 * pre-arrow text and the arrow. The three setters change only the text. setTextColor recolours
 * only the label and the value.
 */
package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row that opens something: the label on the left (the android:text of the layout),
 * then a value on the right and the text before the arrow, ending in a "›" arrow.
 */
public class ItemLinearLayout extends LinearLayout {

    private final TextView mLeftText;
    private final TextView mRightText;
    private final TextView mImgLeftText;

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mLeftText = text(context, 16);
        // Only android:text is requested, so it sits at index 0. recycle hands the TypedArray back
        // once the label text has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftText.setText(a.getText(0));
        a.recycle();
        // Width 0 with weight 1 lets the label take all the leftover width, which pushes the other
        // three texts against the right edge.
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = text(context, 14);
        addView(mRightText);
        mImgLeftText = text(context, 14);
        addView(mImgLeftText);
        TextView arrow = text(context, 18);
        // A space followed by U+203A, the single right-pointing angle quotation mark.
        arrow.setText(" \u203A");
        addView(arrow);
    }

    private static TextView text(Context context, int size) {
        TextView view = new TextView(context);
        view.setTextSize(size);
        view.setTextColor(0xFF333333);
        return view;
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setImgLeftText(String text) {
        mImgLeftText.setText(text);
    }

    /** The texts' colour, as a colour resource. */
    public void setTextColor(int colorRes) {
        // mImgLeftText and the arrow keep the 0xFF333333 that text() gave them.
        mLeftText.setTextColor(getResources().getColor(colorRes));
        mRightText.setTextColor(getResources().getColor(colorRes));
    }
}
