/*
 * Builds a battery report from a list of at least four byte values: index 0 is the id, 2 the
 * charge flag, 3 the percentage; index 1 is ignored.
 */
package com.tormeria.somatik.model.packet;

import android.util.Log;

import java.util.ArrayList;

public class BatteryPacket {
    public int id;
    public boolean charge_state;
    public int battery_percent;

    public BatteryPacket(ArrayList<Integer> byteArray){
        Log.d("AppApplication:","BatteryPacket");
        id=byteArray.get(0);
        // 0 = not charging, 1 = charging
        charge_state=byteArray.get(2)==1;
        battery_percent=byteArray.get(3);
    }
}
