/*
 * Builds a three-part horizontal bar in code: a back-arrow image, a centred title, and an add
 * image on the right. Both images are 48 dp squares with fixed ids, so other code can find them as
 * R.id.title_left and R.id.title_right. Replacing the left listener removes the default finish
 * behaviour.
 */
package com.tormeria.somatik.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.somatik.R;

/**
 * A title bar with a left image (back: closes the screen unless a listener is set), the title, and
 * a right image (the screen's own action; hidden until a listener is set).
 */
public class CommonTitleLayout2 extends LinearLayout {

    private final ImageView left;
    private final TextView title;
    private final ImageView right;

    public CommonTitleLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        left = new ImageView(context);
        left.setId(R.id.title_left);
        left.setImageResource(R.drawable.arrow_back);
        left.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        addView(left, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the space left between the two images.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new ImageView(context);
        right.setId(R.id.title_right);
        right.setImageResource(R.drawable.title_add);
        // INVISIBLE rather than GONE keeps the right slot's width, so the title stays centred
        // whether or not the action is shown.
        right.setVisibility(INVISIBLE);
        addView(right, new LayoutParams(size, size));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftImgOnclickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightImgOnclickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(VISIBLE);
    }
}
