/*
 * Builds its two segments itself and keeps the choice in the view's own selected state, so
 * isSelected() tells which side is chosen. Taps go through choose, which ignores a tap on the
 * segment already chosen, repaints both segments through setSelected and then tells the listener;
 * calling setSelected directly only repaints.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-way switch of two segments, labelled by the layout's android:textOn (left) and
 * android:textOff (right). Selected means the left segment is chosen. A tap on a segment chooses it
 * and tells the listener; setSelected only shows a choice.
 */
public class SegmentButton extends LinearLayout {

    public interface OnSelectedChangeListener {
        void onSelectedChange(boolean isLeftSelected);
    }

    private final TextView mLeft;
    private final TextView mRight;
    private OnSelectedChangeListener mListener;

    public SegmentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by their index in this array: 0 is textOn for the left segment and 1 is
        // textOff for the right.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        mLeft = segment(context, a.getText(0));
        mRight = segment(context, a.getText(1));
        a.recycle();
        mLeft.setOnClickListener(v -> choose(true));
        mRight.setOnClickListener(v -> choose(false));
        setSelected(false);
    }

    private TextView segment(Context context, CharSequence text) {
        TextView view = new TextView(context);
        // Six dp: at density 2, pad is 12 px, which gives 24 px left and right and 12 px top and
        // bottom.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        addView(view);
        return view;
    }

    private void choose(boolean left) {
        if (left == isSelected()) return;
        setSelected(left);
        if (mListener != null) mListener.onSelectedChange(left);
    }

    @Override
    public void setSelected(boolean leftSelected) {
        super.setSelected(leftSelected);
        // mLeft is still null if this runs before the constructor has built the segments; then
        // only the view's state is set, and the constructor's own call does the painting.
        if (mLeft == null) return;
        paint(mLeft, leftSelected);
        paint(mRight, !leftSelected);
    }

    private static void paint(TextView segment, boolean chosen) {
        segment.setBackgroundColor(chosen ? 0xFF4893FF : 0xFFE0E0E0);
        segment.setTextColor(chosen ? 0xFFFFFFFF : 0xFF424242);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }
}
