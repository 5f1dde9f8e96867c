package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A settings row with a switch or check mark: its first child is a RelativeLayout holding the
 * label (child 0, the android:text of the layout) and the image on the right (child 1), which the
 * screens look up by position and set.
 */
public class ItemRelativeLayout extends RelativeLayout {

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        RelativeLayout row = new RelativeLayout(context);
        row.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(context);
        label.setTextSize(16);
        label.setTextColor(0xFF333333);
        label.setGravity(Gravity.CENTER_VERTICAL);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(CENTER_VERTICAL);
        row.addView(label, labelParams);
        ImageView image = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        imageParams.addRule(CENTER_VERTICAL);
        row.addView(image, imageParams);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
