// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars, stacked where an entry holds several values; each stack part takes the set's next colour. */
public class BarChart extends Chart<BarData> {

    private int maxVisibleValueCount = 100;
    /**
     * These flags are only stored; the real BarChart uses them to draw bar shadows, place values
     * inside bars, highlight whole stacks and pad the range by half a bar.
     */
    private boolean drawBarShadow, drawValueAboveBar = true, highlightFullBar, fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet s : mData.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            for (BarEntry e : set.getValues()) {
                float l = px(e.getX() - half), r = px(e.getX() + half);
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0;
                for (int i = 0; i < parts.length; i++) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(l, py(base + parts[i]), r, py(base), paint);
                    base += parts[i];
                }
                if (set.isDrawValuesEnabled() && set.getEntryCount() <= maxVisibleValueCount) {
                    canvas.drawText(String.valueOf(Math.round(e.getY())), (l + r) / 2, py(base) - 2, paint);
                }
            }
        }
    }
}
