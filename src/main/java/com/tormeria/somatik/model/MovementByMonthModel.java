package com.tormeria.somatik.model;

import java.util.List;

/**
 * One month of workouts in the motion records: its title, a time in it, whether it is open, and
 * its workouts once loaded (null before).
 */
public class MovementByMonthModel {

    private final String title;
    private final long timestamp;
    private boolean show;
    private List<MovementModel> item;

    public MovementByMonthModel(String title, long timestamp) {
        this.title = title;
        this.timestamp = timestamp;
    }

    public String getTitle() { return title; }
    public long getTimestamp() { return timestamp; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public List<MovementModel> getItem() { return item; }
    public void setItem(List<MovementModel> item) { this.item = item; }
}
