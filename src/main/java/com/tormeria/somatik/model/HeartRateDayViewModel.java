package com.tormeria.somatik.model;

/**
 * One point of a day's heart-rate curve: the rate and its slot on the day (an hour, or a 5-minute
 * slot), with the colour of its zone.
 */
public class HeartRateDayViewModel {

    private int heartRate;
    private int time;

    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }

    /** The zone's colour, as the result screen's scale paints it: to 50, to 100, to 150, above. */
    public String getColor() {
        if (heartRate <= 50) return "#EF746B";
        if (heartRate <= 100) return "#6ED249";
        if (heartRate <= 150) return "#FFB471";
        return "#EF746B";
    }
}
