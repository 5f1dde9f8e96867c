/*
 * Draws its text itself with its own paint, starting at the right screen edge and moving it left
 * by the speed on every frame while scrolling is on; once the text has fully left the left edge it
 * starts again at the right. init must run before startScroll, because until then the start
 * position and the restart point are both 0. onDraw drives the animation by asking for the next
 * frame itself.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left across the screen, again and again, once
 * startScroll() is called: init() takes the screen's width, setSpeed() the pixels moved per frame.
 */
public class MyTextView extends TextView {

    /**
     * Its colour comes from setColors, not from the TextView's own text colour.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mScreenWidth;
    private float mX;
    private double mSpeed = 1;
    private boolean mScrolling;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int color) {
        mPaint.setColor(color);
    }

    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        // Starting at the screen width puts the text just off the right edge, so it slides in.
        mX = mScreenWidth;
    }

    public void setSpeed(double speed) {
        mSpeed = speed;
    }

    public void startScroll() {
        mScrolling = true;
        invalidate();
    }

    public void stopScroll() {
        mScrolling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint follows the TextView's text size on every draw.
        mPaint.setTextSize(getTextSize());
        String text = getText().toString();
        // Ascent is negative, so this centres the text vertically: height 100, ascent -30, descent
        // 8 gives y = (100 + 30 - 8) / 2 = 61.
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        canvas.drawText(text, mX, y, mPaint);
        if (!mScrolling) {
            return;
        }
        // Speed 2, text 200 px wide, screen 1080 px: x goes 1080, 1078, ... until it drops below
        // -200, then jumps back to 1080.
        mX -= mSpeed;
        if (mX < -mPaint.measureText(text)) {
            mX = mScreenWidth;
        }
        // Schedules the next frame; stopScroll only ends this chain, so the text stays where it
        // is.
        postInvalidateOnAnimation();
    }
}
