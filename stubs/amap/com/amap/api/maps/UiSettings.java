package com.amap.api.maps;

/** Stand-in for the AMap (Gaode) SDK, which no registry serves; not the real SDK. The map's controls; the stand-in draws none of them. */
public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
