// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }
}
