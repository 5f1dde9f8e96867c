/*
 * Paints a bar whose width is split in proportion to three durations, deep, light and awake, from
 * left to right, each in its own colour. setProgress sets the first two and setProgress2 the
 * third; both clamp negatives to zero and redraw. The view starts in the no-data state, so
 * setNoData(false) is needed before any colour shows, and a zero total keeps the bar grey as well.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split by share: deep sleep, light sleep and awake time; grey when there is no data.
 */
public class PercentProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mDeep, mLight, mAwake;
    private boolean mNoData = true;

    public PercentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long deep, long light) {
        // Clamping to 0 keeps a negative value from shrinking the other parts.
        mDeep = Math.max(deep, 0);
        mLight = Math.max(light, 0);
        invalidate();
    }

    public void setProgress2(long awake) {
        mAwake = Math.max(awake, 0);
        invalidate();
    }

    public void setNoData(boolean noData) {
        mNoData = noData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long total = mDeep + mLight + mAwake;
        // The zero-total case also keeps the division below from dividing by zero.
        if (mNoData || total == 0) {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            return;
        }
        float x = 0;
        long[] parts = {mDeep, mLight, mAwake};
        int[] colors = {Color.parseColor("#5B4BC4"), Color.parseColor("#9D8FF0"), Color.parseColor("#F5A623")};
        for (int i = 0; i < parts.length; i++) {
            // Width 300 with deep 60, light 120 and awake 20 (total 200) gives 90, 180 and 30 px,
            // which add up to the whole width; the float division keeps the fractions.
            float w = getWidth() * parts[i] / (float) total;
            mPaint.setColor(colors[i]);
            canvas.drawRect(x, 0, x + w, getHeight(), mPaint);
            x += w;
        }
    }
}
