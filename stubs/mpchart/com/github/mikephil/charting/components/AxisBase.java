// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range (NaN = taken from the data), label count and label formatter. */
public class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float min = Float.NaN, max = Float.NaN;
    private int labelCount = 6;
    private IAxisValueFormatter formatter;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setAxisMinimum(float min) { this.min = min; }
    public void setAxisMaximum(float max) { this.max = max; }
    public float getAxisMinimum() { return min; }
    public float getAxisMaximum() { return max; }
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return formatter; }

    /** The label of a value: the formatter's, else the value rounded. */
    public String getFormattedLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
