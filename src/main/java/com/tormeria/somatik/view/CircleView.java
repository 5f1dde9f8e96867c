/*
 * Draws a round control in three passes with one shared Paint: a filled disc, an amber arc over
 * its edge, and centred text. Each setter stores its value and invalidates, so the next onDraw
 * uses it. setEnabled is overridden for the same reason, since the disc's alpha depends on the
 * enabled state.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button of the run screen: a filled circle with a title (android:text at first), and a
 * ring drawn over sweepAngle degrees from the top (the hold-to-pause progress). Disabled, it is
 * drawn faded.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int sweepAngle;
    private int fillColor = 0xFFC4D2D9;
    private String titleText = "";

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only the standard android:text attribute; without it, the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) titleText = text.toString();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        invalidate();
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is an eighth of the radius wide. Example: a 160 px square gives r 80 and stroke
        // 10, a disc of radius 70 and a ring stroked at radius 75, covering 70 to 80.
        float r = Math.min(getWidth(), getHeight()) / 2f, stroke = r / 8;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFC107);
        ring.set(getWidth() / 2f - r + stroke / 2, getHeight() / 2f - r + stroke / 2, getWidth() / 2f + r - stroke / 2, getHeight() / 2f + r - stroke / 2);
        // -90 degrees starts the arc at the top; a positive sweep runs clockwise, and 360 closes
        // the ring.
        canvas.drawArc(ring, -90, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1D293D);
        paint.setTextSize(r / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved down by r / 9 so the text, sized at a third of r, sits near the
        // vertical centre.
        canvas.drawText(titleText, getWidth() / 2f, getHeight() / 2f + r / 9, paint);
    }
}
