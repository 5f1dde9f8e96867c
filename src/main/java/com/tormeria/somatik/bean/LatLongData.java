package com.tormeria.somatik.bean;

/** One point of a shown route with its speed (km/h, then its colour bucket) as text. */
public class LatLongData {

    private double lattitude;
    private double longitude;
    private String speer;

    public double getLattitude() { return lattitude; }
    public void setLattitude(double lattitude) { this.lattitude = lattitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getSpeer() { return speer; }
    public void setSpeer(String speer) { this.speer = speer; }
}
