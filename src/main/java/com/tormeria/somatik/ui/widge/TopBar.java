/*
 * Builds a dark-grey title bar in code: a back arrow at the start, a centred title and a menu
 * image at the end, all overlapping in a FrameLayout. Both images always exist, and no picture is
 * set on the menu here. One listener receives taps from both images.
 */
package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.R;

/**
 * A light title bar: a back arrow, a centred title and a menu button, reported to one listener.
 */
public class TopBar extends FrameLayout {

    /**
     * OnBreakClick is called for the back arrow and OnMenuClick for the menu image.
     */
    public interface OnBreakClickListener {
        void OnBreakClick();

        void OnMenuClick();
    }

    private final ImageView mBack;
    private final ImageView mMenu;
    private final TextView mTitle;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, used as padding to enlarge each image's touch area.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mBack = new ImageView(context);
        mBack.setPadding(pad, pad, pad, pad);
        mBack.setImageResource(R.drawable.arrow_back_gray);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF212121);
        mTitle.setTextSize(18);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMenu = new ImageView(context);
        mMenu.setPadding(pad, pad, pad, pad);
        addView(mMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so taps on the bar
     * itself stay unhandled. The listener must be non-null, because each lambda calls it directly.
     */
    public void setOnClickListener(final OnBreakClickListener listener) {
        mBack.setOnClickListener(v -> listener.OnBreakClick());
        mMenu.setOnClickListener(v -> listener.OnMenuClick());
    }
}
