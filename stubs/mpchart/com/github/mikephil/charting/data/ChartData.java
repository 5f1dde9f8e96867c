// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws. */
public abstract class ChartData<T> {

    protected final List<T> mDataSets;
    private float valueTextSize = 10f;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) ((DataSet<?>) set).setDrawValues(enabled);
    }

    /** Nothing is cached, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }
}
