/*
 * Draws a translucent track ring and over it a round-capped arc shaded with a sweep gradient of
 * the set colours, covering progress / max of the circle clockwise from the top. Both strokes are
 * 10 dp, and the ring is inset by half the stroke so it stays inside the view; in a non-square
 * view it becomes an ellipse. The canvas is turned a quarter turn back so that the arc and the
 * gradient both start at the top.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max, painted with a sweep
 * of the given colours over a grey track.
 */
public class SweepGradientCircleProgressBar extends View {

    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * SweepGradient needs at least two colours; they are spread evenly round the whole circle, not
     * only over the filled part.
     */
    private int[] mColors = {Color.parseColor("#F6F060"), Color.parseColor("#FC9632")};
    private float mMax = 100;
    private float mProgress;

    public SweepGradientCircleProgressBar(Context context) {
        this(context, null);
    }

    public SweepGradientCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 10 * getResources().getDisplayMetrics().density;
        mTrack.setStyle(Paint.Style.STROKE);
        mTrack.setStrokeWidth(width);
        // A mostly transparent white, so the track shows the background through it.
        mTrack.setColor(Color.parseColor("#33FFFFFF"));
        mArc.setStyle(Paint.Style.STROKE);
        mArc.setStrokeWidth(width);
        mArc.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setArcColors(int[] colors) {
        mColors = colors;
        invalidate();
    }

    public void setMax(int max) {
        // Kept as a float so that progress / max below is float division.
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mTrack.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrack);
        // Built on every draw so that new colours or a new size take effect.
        SweepGradient gradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, mColors, null);
        mArc.setShader(gradient);
        canvas.save();
        // Rotating about the centre moves the 0-degree point from the right to the top for both
        // the arc and the gradient; restore puts the canvas back for whatever is drawn after.
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        // Math.min caps the sweep at one full turn; progress 25 of max 100 gives 90 degrees.
        canvas.drawArc(mOval, 0, 360 * Math.min(1, mProgress / mMax), false, mArc);
        canvas.restore();
    }
}
