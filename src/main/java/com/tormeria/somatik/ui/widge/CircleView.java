/*
 * Draws with two stroke paints: the background colour as a whole ring, and the foreground colour
 * as an arc clockwise from the top, 3.6 degrees per percent, with round ends. The ring fits a
 * square of the view's smaller side placed at the top-left corner, not centred. The constructor
 * sets the default colours and a 5 dp width, and setPaintColor changes all three at once.
 */
package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: the whole ring in the background colour, and from the top clockwise the
 * percentage in the foreground colour.
 */
public class CircleView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        // Defaults: a light grey track, a green arc and a 5 dp width.
        setPaintColor(0xFFE0E0E0, 0xFF43A047, 5);
    }

    /** The ring's background and foreground colours, and its width in dp. */
    public void setPaintColor(int bgColor, int fgColor, int strokeWidth) {
        // The width in dp becomes pixels: 5 at density 3 gives 15 px, used for both rings.
        float width = strokeWidth * getResources().getDisplayMetrics().density;
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(width);
        fgPaint.setColor(fgColor);
        fgPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPercent(int percent) {
        // Clamped to 0..100 so the arc stays within one turn.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps it inside the square: size 100 and stroke 15 give an
        // oval from 7.5 to 92.5.
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, -90, percent * 3.6f, false, fgPaint);
    }
}
