package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A watch the phone has synced with; its address keys the last sync times in SharedPreferences.
 */
public class MacAddressBean extends LitePalSupport {

    private String macAddress;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
}
