// Stand-in for the health watch, a BLE device the phone talks to through FastBle. It is in reach
// while it is in NEARBY, and answers the app's command frames from the state that the start or a
// test gives it. Frames are 0xAB, 0, the length of the rest, 0xFF, the command id, 0x80, then
// the data; times are year-2000, month, day, hour, minute in the phone's time zone.
package watch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

public class Watch {

    /** The watches in reach of the phone. */
    public static final List<Watch> NEARBY = new ArrayList<>();

    public final String name;
    public final String mac;
    public int rssi;

    public int battery;
    public boolean charging;
    /** The heart rate and temperature (°C) it measures now. */
    public int heartRate;
    public float temperature;
    /** health data IV: the immunity (per cent) it reports with each temperature reading, 0 for none. */
    public int immunity;
    /** Today's steps and calories so far. */
    public int steps, calories;
    /** Hourly records: {time, steps that day so far, calories, heart rate, systolic, diastolic, oxygen %, tiredness}. */
    public final List<long[]> hours = new ArrayList<>();
    /** Sleep: {start time, type (1 light, 2 deep, 3 awake), minutes}. */
    public final List<long[]> sleep = new ArrayList<>();
    /** Heart-rate readings: {time, beats per minute}. */
    public final List<long[]> heartRates = new ArrayList<>();
    /** Every frame it has been sent. */
    public final List<byte[]> received = new ArrayList<>();
    /** Where it sends its frames while connected. */
    public Consumer<byte[]> listener;

    public Watch(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public static Watch find(String mac) {
        for (Watch watch : NEARBY) if (watch.mac.equals(mac)) return watch;
        return null;
    }

    public void receive(byte[] frame) {
        received.add(frame);
        if (frame.length < 6 || (frame[0] & 0xFF) != 0xAB) return;
        switch (frame[4] & 0xFF) {
            case 0x91: // battery
                send(0x91, charging ? 1 : 0, battery);
                break;
            case 0x84: // real-time heart rate on
                if (frame[6] == 1) send(0x84, heartRate);
                break;
            case 0x86: // temperature measurement on
                if (frame[6] == 1) send(0x86, (int) temperature, Math.round(temperature * 10) % 10, immunity); // and the immunity (health data IV)
                break;
            case 0x51: // hourly history since a time, then today's totals
                for (long[] h : after(hours, frame)) {
                    send(0x51, join(time(h[0]), (int) (h[1] >> 16), (int) (h[1] >> 8), (int) h[1], (int) (h[2] >> 8), (int) h[2],
                            (int) h[3], (int) h[4], (int) h[5], (int) h[6], (int) h[7]));
                }
                send(0x54, join(time(System.currentTimeMillis()), steps >> 16, steps >> 8, steps, calories >> 8, calories));
                break;
            case 0x52: // sleep since a time
                for (long[] s : after(sleep, frame)) send(0x52, join(time(s[0]), (int) s[1], (int) (s[2] >> 8), (int) s[2]));
                break;
            case 0x53: // heart rates since a time
                for (long[] r : after(heartRates, frame)) send(0x53, join(time(r[0]), (int) r[1]));
                break;
        }
    }

    private static List<long[]> after(List<long[]> records, byte[] frame) {
        Calendar since = Calendar.getInstance();
        since.clear();
        since.set(2000 + (frame[6] & 0xFF), (frame[7] & 0xFF) - 1, frame[8] & 0xFF, frame[9] & 0xFF, frame[10] & 0xFF);
        List<long[]> list = new ArrayList<>();
        for (long[] r : records) if (r[0] > since.getTimeInMillis()) list.add(r);
        return list;
    }

    private static int[] time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    private static int[] join(int[] head, int... tail) {
        int[] all = new int[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    private void send(int id, int... data) {
        byte[] frame = new byte[6 + data.length];
        frame[0] = (byte) 0xAB;
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) id;
        frame[5] = (byte) 0x80;
        for (int i = 0; i < data.length; i++) frame[6 + i] = (byte) data[i];
        if (listener != null) listener.accept(frame);
    }
}
