/*
 * Scans the points once for their lowest and highest value, then draws them as one path. The last
 * point's x sets how many rows share the height, and each point's row is its x divided by the
 * width. The row count comes only from the last point.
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
 * A whole ECG trace on one page, as on paper: it is cut into rows the view's width long, stacked
 * top to bottom, each row fitted between the trace's lowest and highest value.
 */
public class PathView4 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointBean> points = new ArrayList<>();

    public PathView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setData(List<PointBean> points) {
        this.points = new ArrayList<>(points);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no points, or before layout, nothing is drawn, which also avoids dividing by a zero
        // width.
        if (points.isEmpty() || getWidth() == 0) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (PointBean p : points) {
            min = Math.min(min, p.getY());
            max = Math.max(max, p.getY());
        }
        float width = getWidth();
        // Example: width 1000 and a last x of 2500 give 3 rows. At a height of 900, each row is
        // 300 px, and 270 px of it holds the full value range.
        int rows = (int) (points.get(points.size() - 1).getX() / width) + 1;
        float rowHeight = (float) getHeight() / rows;
        // Math.max(1, ...) keeps a flat trace from dividing by zero.
        float scale = rowHeight * 0.9f / Math.max(1, max - min);
        Path path = new Path();
        int row = -1;
        for (PointBean p : points) {
            int r = (int) (p.getX() / width);
            float x = p.getX() - r * width;
            float y = (r + 1) * rowHeight - rowHeight * 0.05f - (p.getY() - min) * scale;
            // A point in a new row starts a new sub-path, so no line joins the end of one row to
            // the start of the next.
            if (r != row) path.moveTo(x, y);
            else path.lineTo(x, y);
            row = r;
        }
        canvas.drawPath(path, paint);
    }
}
