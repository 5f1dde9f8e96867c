/*
 * Each time a value is highlighted, fills the chart marker's single text view with the entry's x
 * label and its y rounded to a whole number, then lets MarkerView update itself.
 */
package com.tormeria.somatik.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tormeria.somatik.R;

/**
 * The marker of a selected bar: its x label (through the chart's x axis) and its value.
 */
public class XYMarkerView extends MarkerView {

    private final TextView mContent;

    public XYMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        mContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Without an attached chart, the raw x is shown instead: x 3 and y 1249.6 give "3.0:
        // 1250".
        String x = getChartView() != null ? getChartView().getXAxis().getFormattedLabel(e.getX()) : String.valueOf(e.getX());
        mContent.setText(x + ": " + Math.round(e.getY()));
        super.refreshContent(e, highlight);
    }
}
