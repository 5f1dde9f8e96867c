package com.tormeria.somatik.bean;

/**
 * One of the twelve hour dots of ClockView: its centre relative to the dial's centre, and whether
 * it is the picked one.
 */
public class CicleBean {

    private double x;
    private double y;
    private boolean click;

    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public boolean isClick() { return click; }
    public void setClick(boolean click) { this.click = click; }
}
