/*
 * Draws a dark full ring as the track, then a lighter arc clockwise from the top covering progress
 * / max of the circle, with progress capped at max. The centre text is the string given to
 * setPercent once set, otherwise the whole-number percent, and the title is drawn smaller beneath
 * it. Stroke and text sizes scale with screen density, and the ring fits the view's smaller side.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to progress of max, with a text in its middle (the percent unless setPercent gave
 * one) and a title under it.
 */
public class RingProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private int mTime;
    /**
     * Null until setPercent is called; passing null brings back the computed percent.
     */
    private String mPercent;
    private String mTitle = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** A count kept beside the progress: the readings in range. */
    public void setTime(int time) {
        mTime = time;
        invalidate();
    }

    /** The text in the middle. */
    public void setPercent(String percent) {
        mPercent = percent;
        invalidate();
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The 8 dp stroke is taken off the diameter so half of it fits inside the view on each
        // side.
        float stroke = 8 * density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        // A square centred in the view, so the ring stays round in a non-square view.
        RectF ring = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.rgb(60, 70, 90));
        canvas.drawArc(ring, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(82, 163, 181));
        // A max of 0 or less gives an empty arc instead of dividing by zero; progress 30 of max
        // 120 gives 360 * 30 / 120 = 90 degrees, a quarter ring.
        float sweep = mMax <= 0 ? 0 : 360f * Math.min(mProgress, mMax) / mMax;
        canvas.drawArc(ring, -90, sweep, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(20 * density);
        // Integer division truncates (1 of 3 shows 33%) and the long keeps 100 * progress from
        // overflowing; this value is not capped, so progress 150 of 100 shows 150%.
        String text = mPercent != null ? mPercent : (mMax <= 0 ? 0 : 100L * mProgress / mMax) + "%";
        // The baseline is the centre, so the main text sits just above the middle and the title 18
        // dp lower.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, mPaint);
        mPaint.setTextSize(11 * density);
        canvas.drawText(mTitle, getWidth() / 2f, getHeight() / 2f + 18 * density, mPaint);
    }
}
