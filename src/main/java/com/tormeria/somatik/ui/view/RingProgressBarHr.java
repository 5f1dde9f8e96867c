/*
 * Draws a grey full ring, a green arc clockwise from the top for the progress percentage, the
 * count from setTime as large text in the centre, and the title below it. Every size comes from
 * the view's smaller side, so the drawing scales with its layout: the stroke is a twelfth of that
 * side, and the texts are a quarter and a tenth of the ring's diameter. Each setter redraws.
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
 * The continuous heart rate's ring: filled clockwise to a percentage (0..100), with a count (the
 * readings in the normal range) in the middle and a title under it.
 */
public class RingProgressBarHr extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String title = "";
    private int time;
    private int progress;

    public RingProgressBarHr(Context context) {
        super(context);
    }

    public RingProgressBarHr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setTime(int time) {
        this.time = time;
        invalidate();
    }

    public int getTime() {
        return time;
    }

    public void setProgress(int progress) {
        // Clamping to 0..100 keeps the arc within one circle: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 240 x 300 view gives stroke 20 and diameter 220, so the oval runs from (10, 40) to
        // (230, 260), centred with half the stroke inside each edge.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#6ED249"));
        // Dividing by 100f keeps fractions: progress 37 sweeps 133.2 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // A diameter of 220 gives 55 px for the count, and the title at 22 px sits about 36.7 px
        // below the centre.
        paint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(time), getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(size / 10);
        canvas.drawText(title, getWidth() / 2f, getHeight() / 2f + size / 6, paint);
    }
}
