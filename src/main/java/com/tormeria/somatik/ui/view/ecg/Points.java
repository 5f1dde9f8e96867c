package com.tormeria.somatik.ui.view.ecg;

/**
 * A point of an ECG trace in pixels (x along the trace, y downwards).
 */
public class Points {

    public int x;
    public int y;

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
