/*
 * Copies the given points, and on each draw finds their lowest and highest y and scales every y so
 * that range spans 90% of the height, with a 5% margin above; x is used as it stands. The points
 * are joined into one path drawn as a black line one dp wide. An empty list draws nothing.
 */
package com.tormeria.somatik.ui.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole ECG trace at its points' x, moved and scaled so that its lowest and highest y fill the
 * view's height.
 */
public class PathView3 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Points> points = new ArrayList<>();

    public PathView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setPoint(List<Points> points) {
        // Copying the list means the caller's later changes to it do not alter the drawing, though
        // the Points objects are shared.
        this.points = new ArrayList<>(points);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (Points p : points) {
            min = Math.min(min, p.y);
            max = Math.max(max, p.y);
        }
        // Math.max(1, ...) avoids dividing by zero for a flat trace; height 200 with y from 100 to
        // 300 gives scale 180 / 200 = 0.9, so y = 300 lands at 10 + 200 * 0.9 = 190.
        float scale = getHeight() * 0.9f / Math.max(1, max - min);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // The smallest y maps to the top margin, as y grows downwards.
            float y = getHeight() * 0.05f + (points.get(i).y - min) * scale;
            if (i == 0) path.moveTo(points.get(i).x, y);
            else path.lineTo(points.get(i).x, y);
        }
        canvas.drawPath(path, paint);
    }
}
