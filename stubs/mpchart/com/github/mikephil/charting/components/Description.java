// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API; not served): not the real library.
package com.github.mikephil.charting.components;

/** A chart's description text. */
public class Description {

    private String text = "";

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
