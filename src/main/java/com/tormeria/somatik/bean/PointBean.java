package com.tormeria.somatik.bean;

/**
 * One point of an ECG trace: x in pixels along the sweep, y the sample's value.
 */
public class PointBean {

    private float x;
    private int y;

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
}
