/*
 * Builds the title bar in code as a FrameLayout whose children overlap and are placed only by
 * gravity: the left image at the start, the title centred and the right text at the end, with a
 * right image added on first request. The left image and right text start GONE. Each setUp… method
 * gives one child its content and click listener and then makes it visible, so a screen shows only
 * the buttons it sets up.
 */
package com.tormeria.somatik.ui.widge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.R;

/**
 * The screens' title bar: a left image button, a centred title and a right text button.
 */
public class CommonTopBar extends FrameLayout {

    private final ImageView mLeftImg;
    private final TextView mTitle;
    public final TextView mRightText;

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels by the screen density (at density 3 this is 36 px). It pads
        // the tap area around the buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mLeftImg = new ImageView(context);
        mLeftImg.setPadding(pad, pad, pad, pad);
        // GONE takes no space and stays that way until setUpLeftImgOption is called.
        mLeftImg.setVisibility(GONE);
        // The height is MATCH_PARENT so the padded touch area spans the full height of the bar.
        addView(mLeftImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        mTitle.setTextSize(18);
        // Centred on the whole bar rather than between the buttons, because a FrameLayout makes no
        // room for its other children.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightText = new TextView(context);
        mRightText.setTextColor(0xFFFFFFFF);
        mRightText.setPadding(pad, pad, pad, pad);
        mRightText.setVisibility(GONE);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The bar's colour, as a colour value. */
    public void setBackground(int color) {
        // Takes a colour value such as 0xFF2196F3, not a resource id, unlike setTitleColor.
        setBackgroundColor(color);
    }

    public void setUpLeftImgOption(int drawableRes, OnClickListener listener) {
        mLeftImg.setImageResource(drawableRes);
        mLeftImg.setOnClickListener(listener);
        mLeftImg.setVisibility(VISIBLE);
    }

    /** A back arrow that closes the screen. */
    public void setUpLeftImgNavigateMode() {
        // The cast requires the bar to have been inflated with an Activity context; any other
        // context makes the tap throw ClassCastException.
        setUpLeftImgOption(R.drawable.arrow_back, v -> ((Activity) getContext()).finish());
    }

    public void setUpRightTextOption(String text, OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        mRightText.setVisibility(VISIBLE);
    }

    // the title's colour as a colour resource, and a right image button
    private ImageView mRightImg;

    public void setTitleColor(int colorRes) {
        // Expects a colour resource id, which is resolved here through getResources().
        mTitle.setTextColor(getResources().getColor(colorRes));
    }

    public void setUpRightImgOneOption(int drawableRes, OnClickListener listener) {
        // Built once on the first call and reused after, so repeated calls swap the image and
        // listener instead of adding views. Because it is added last, it draws above mRightText,
        // which shares the same end position.
        if (mRightImg == null) {
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mRightImg = new ImageView(getContext());
            mRightImg.setPadding(pad, pad, pad, pad);
            addView(mRightImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        mRightImg.setImageResource(drawableRes);
        mRightImg.setOnClickListener(listener);
        mRightImg.setVisibility(VISIBLE);
    }

    // alerts
    /** The right text button, as setUpRightTextOption. */
    public void setUpTextOption(String text, OnClickListener listener) {
        // Only delegates, so it also makes the right text visible.
        setUpRightTextOption(text, listener);
    }

    // the right text's visibility
    public void setRightTextVisible(boolean visible) {
        // Hides with GONE, not INVISIBLE, so the text no longer takes space.
        mRightText.setVisibility(visible ? VISIBLE : GONE);
    }
}
