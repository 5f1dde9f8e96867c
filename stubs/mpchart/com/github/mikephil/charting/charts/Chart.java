// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart: it keeps the data it is given and draws it plainly inside its axes, the x labels through
 * the x axis's formatter, or its no-data text when it has no data. A tap selects the nearest entry.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener listener;
    /**
     * The description is kept but never drawn, unlike the real chart, which draws its text in a
     * corner.
     */
    private Description description = new Description();
    /**
     * Drag, scale, pinch zoom and grid background are only stored here; the real chart pans, zooms
     * and fills the grid area by them.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private IMarker marker;
    private Entry selected;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The drawing area: left, top, right, bottom. */
    protected float left, top, right, bottom;
    protected float minX, maxX, minY, maxY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) { noDataText = text; }
    public String getNoDataText() { return noDataText; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setDescription(Description description) { this.description = description; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setMarker(IMarker marker) { this.marker = marker; }

    public void setData(T data) {
        mData = data;
        selected = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data, so the no-data text shows. */
    public void clear() {
        mData = null;
        selected = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** No animation: the values are drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Every entry of every data set. */
    protected java.util.List<Entry> entries() {
        java.util.List<Entry> all = new java.util.ArrayList<>();
        if (mData != null) for (Object set : mData.getDataSets()) all.addAll(((DataSet<?>) set).getValues());
        return all;
    }

    protected float px(float x) {
        return left + (x - minX) / Math.max(maxX - minX, 1e-3f) * (right - left);
    }

    protected float py(float y) {
        return bottom - (y - minY) / Math.max(maxY - minY, 1e-3f) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        java.util.List<Entry> entries = entries();
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        if (entries.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        maxY = 0;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            maxY = Math.max(maxY, e.getY());
        }
        minX = Float.isNaN(xAxis.getAxisMinimum()) ? minX - 0.5f : xAxis.getAxisMinimum();
        maxX = Float.isNaN(xAxis.getAxisMaximum()) ? maxX + 0.5f : xAxis.getAxisMaximum();
        // Without a set minimum the y range starts at 0 here, while the real library derives it
        // from the data's smallest value, so negative values fall below the drawing area.
        minY = Float.isNaN(axisLeft.getAxisMinimum()) ? 0 : axisLeft.getAxisMinimum();
        maxY = Float.isNaN(axisLeft.getAxisMaximum()) ? Math.max(maxY * 1.1f, minY + 1) : axisLeft.getAxisMaximum();
        left = 8 * density;
        right = getWidth() - 8 * density;
        top = 8 * density;
        bottom = getHeight() - (xAxis.isEnabled() ? 20 * density : 4 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        drawData(canvas);
        // X labels are always drawn below the data here, whatever the axis position, and the right
        // axis, y labels and grid lines are never drawn, unlike the real chart.
        if (xAxis.isEnabled()) {
            int count = (int) (Math.floor(maxX) - Math.ceil(minX)) + 1;
            int step = Math.max(1, (int) Math.ceil(count / (float) Math.max(xAxis.getLabelCount(), 1)));
            paint.setColor(Color.GRAY);
            for (float x = (float) Math.ceil(minX); x <= maxX; x += step) {
                canvas.drawText(xAxis.getFormattedLabel(x), px(x), getHeight() - 6 * density, paint);
            }
        }
        if (selected != null && marker != null) {
            marker.draw(canvas, px(selected.getX()), py(selected.getY()));
        }
    }

    /** Draws the data sets inside left..right, top..bottom. */
    protected abstract void drawData(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || event.getAction() != MotionEvent.ACTION_UP || mData == null) return touchEnabled;
        Entry nearest = null;
        int nearestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Object o : ((DataSet<?>) mData.getDataSetByIndex(i)).getValues()) {
                Entry e = (Entry) o;
                if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) {
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        selected = nearest;
        if (nearest == null) {
            if (listener != null) listener.onNothingSelected();
        } else {
            Highlight h = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (marker != null) marker.refreshContent(nearest, h);
            if (listener != null) listener.onValueSelected(nearest, h);
        }
        invalidate();
        return true;
    }
}
