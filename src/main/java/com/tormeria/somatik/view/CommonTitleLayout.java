/*
 * Builds a horizontal bar in code: a 48 dp square image whose click finishes the hosting activity,
 * followed by a title at 18 sp. The back image shows no picture until setBack is called, and the
 * setters only change these two child views.
 */
package com.tormeria.somatik.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a back arrow that closes the screen, and the title.
 */
public class CommonTitleLayout extends LinearLayout {

    private final ImageView back;
    private final TextView title;

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setOnClickListener(v -> {
            // Finishing happens only when the context is an Activity; for any other context the
            // click does nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        // Converts 48 dp to pixels with the screen density, e.g. 144 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(back, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setBack(int drawableRes) {
        back.setImageResource(drawableRes);
    }
}
