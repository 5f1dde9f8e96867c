/*
 * Draws two polylines in one red stroke: the list given as points and the list given as oldPoints.
 * setData copies both lists, so later changes to the caller's lists do not reach the drawing. Each
 * call to setData or setPlus_y schedules a redraw that rebuilds both paths from scratch.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tormeria.somatik.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sweeping ECG trace: the current sweep and what is left of the previous one, each point at
 * its x, and its value plus plus_y above the view's middle (1500 units to the view's height).
 */
public class PathView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointBean> points = new ArrayList<>();
    private List<PointBean> oldPoints = new ArrayList<>();
    private int plus_y;

    public PathView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setPlus_y(int plus_y) {
        this.plus_y = plus_y;
        invalidate();
    }

    public void setData(List<PointBean> points, List<PointBean> oldPoints) {
        this.points = new ArrayList<>(points);
        this.oldPoints = new ArrayList<>(oldPoints);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path(points), paint);
        canvas.drawPath(path(oldPoints), paint);
    }

    private Path path(List<PointBean> list) {
        Path path = new Path();
        // Example: at a height of 600 px the scale is 0.4, so a value of 250 with plus_y 0 sits
        // 100 px above the middle, at y 200.
        float scale = getHeight() / 1500f;
        for (int i = 0; i < list.size(); i++) {
            float y = getHeight() / 2f - (list.get(i).getY() + plus_y) * scale;
            // The first point starts the path without a line from the origin; x is used as given,
            // in pixels.
            if (i == 0) path.moveTo(list.get(i).getX(), y);
            else path.lineTo(list.get(i).getX(), y);
        }
        return path;
    }
}
