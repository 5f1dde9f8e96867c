// Stand-in for the health watch, a BLE device the phone talks to through FastBle. It is in reach
// while it is in NEARBY, and answers the app's command frames from the state that the start or a
// test gives it. Frames are 0xAB, 0, the length of the rest, 0xFF, the command id, 0x80, then
// the data; times are year-2000, month, day, hour, minute in the phone's time zone.
package watch;

import java.nio.charset.StandardCharsets;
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
    /** The immunity (per cent) it reports with each temperature reading, 0 for none. */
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
                if (frame[6] == 1) send(0x86, (int) temperature, Math.round(temperature * 10) % 10, immunity); // and the immunity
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
            // alerts
            case 0x72: // a notification (app code, 2, text); code 1 is an incoming call, code 2 clears it
                int app = frame[6] & 0xFF;
                String text = frame.length > 8 ? new String(frame, 8, frame.length - 8, StandardCharsets.UTF_8) : "";
                if (app == 1) call = text;
                else if (app == 2) call = null;
                else notifications.add(new Notice(app, text));
                break;
            case 0x73: // drink water: on, start hour, minute, end hour, minute, interval
                drinkWater = data(frame);
                break;
            case 0x74: // an alarm: slot, on, hour, minute, repeat days
                alarms[frame[6] & 0xFF] = new int[]{frame[7] & 0xFF, frame[8] & 0xFF, frame[9] & 0xFF, frame[10] & 0xFF};
                break;
            case 0x75: // sedentary: on, start hour, minute, end hour, minute, interval
                sedentary = data(frame);
                break;
            case 0x76: // do not disturb: on, start hour, minute, end hour, minute
                doNotDisturb = data(frame);
                break;
            case 0x77: // anti-lost alert on or off
                antiLost = frame[6] == 1;
                break;
            case 0x68: // the user's profile: sex, age, height, weight, step length, step target
                if (frame.length >= 14) {
                    user = new int[]{frame[6] & 0xFF, frame[7] & 0xFF, frame[8] & 0xFF, frame[9] & 0xFF, frame[10] & 0xFF};
                    stepTarget = (frame[11] & 0xFF) << 16 | (frame[12] & 0xFF) << 8 | (frame[13] & 0xFF);
                }
                break;
            case 0x69: // sleep times: on, fall-asleep hour and minute, wake-up hour and minute
                sleepTimes = new int[]{frame[6] & 0xFF, frame[7] & 0xFF, frame[8] & 0xFF, frame[9] & 0xFF, frame[10] & 0xFF};
                break;
            // ECG
            case 0x99: // ECG measurement on / off
                if (frame[6] == 1) startEcg();
                else if (measuringEcg) endEcg(0x05);
                break;
            case 0x28: // ECG records since a time
                if (frame[11] == 1) sendEcgHistory(after(ecgs, frame));
                break;
            // device settings and the watch's extras
            case 0x92: // version: band type, version, features, dials, project, switch-watch type, screen size, more features (from 0x100, two bytes)
                int hundredths = Math.round(version * 100);
                send(0x92, bandType, hundredths / 100, hundredths % 100, features, dialCount, project, switchWatchType,
                        screenWidth >> 8, screenWidth, screenHeight >> 8, screenHeight, features >> 8, features >> 16);
                break;
            case 0x71: // find the band: it rings
                rings++;
                break;
            case 0x78: case 0x79: case 0x7A: case 0x7B: case 0x7C: case 0x7D: // the switches
                settings.put(frame[4] & 0xFF, frame[6] & 0xFF);
                break;
            case 0x7F: // calibrate the hands: hour, minute
                hands = new int[]{frame[6] & 0xFF, frame[7] & 0xFF};
                break;
            case 0x6A: // dial: number of dials, dial code
                dial = frame[7] & 0xFF;
                break;
            case 0x6D: // contacts: index, count
                contactSos = frame[6] & 0xFF;
                contacts.subList(Math.min(frame[7] & 0xFF, contacts.size()), contacts.size()).clear();
                while (contacts.size() < (frame[7] & 0xFF)) contacts.add(new String[2]);
                break;
            case 0x2C: // link speed (1 high): acknowledged
                highSpeed = frame[6] == 1;
                send(0x2C, 1);
                break;
            case 0x2A: // the bootloader's (ISP) address, little-endian from byte 9
                int[] isp = new int[9];
                String[] parts = ispMac().split(":");
                for (int i = 0; i < 6; i++) isp[3 + i] = Integer.parseInt(parts[5 - i], 16);
                send(0x28, isp);
                break;
            case 0x2B: // reboot into the bootloader: it is in reach under the ISP address
                Watch bootloader = new Watch(name + "-ISP", ispMac(), rssi);
                bootloader.bootloaderOf = this;
                NEARBY.add(bootloader);
                break;
            case 0x2D: case 0x2E: // a file: head (1) or tail (0), then numbered packets
                transfer(frame);
                break;
            case 0x6C: case 0x6B: // a contact's name or phone: index, text
                int at = frame[6] & 0xFF;
                while (contacts.size() <= at) contacts.add(new String[2]);
                contacts.get(at)[(frame[4] & 0xFF) == 0x6C ? 0 : 1] = new String(frame, 7, frame.length - 7, StandardCharsets.UTF_8);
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
    // alerts: what the app has told it to show and remind
    /** Alarms by slot (0-7): {on, hour, minute, repeat days}; null where none is set. */
    public final int[][] alarms = new int[8][];
    /** Reminders and the do-not-disturb window: {on, start hour, start minute, end hour, end minute[, interval minutes]}. */
    public int[] drinkWater, sedentary, doNotDisturb;
    public boolean antiLost;
    /** The caller it shows now (name or number), null when no call rings. */
    public String call;
    /** The notifications it has shown. */
    public final List<Notice> notifications = new ArrayList<>();

    public static class Notice {
        public final int app;
        public final String text;

        Notice(int app, String text) {
            this.app = app;
            this.text = text;
        }
    }

    private static int[] data(byte[] frame) {
        int[] values = new int[frame.length - 6];
        for (int i = 0; i < values.length; i++) values[i] = frame[6 + i] & 0xFF;
        return values;
    }

    // what setUserInfo told it: sex, age, height, weight, step length; and the step target
    public int[] user;
    public int stepTarget;

    // the sleep times it was last told: on, fall-asleep hour, minute, wake-up hour, minute; or null
    public int[] sleepTimes;

    // ECG. A measurement runs while a finger is on the electrode: the watch sends status
    // frames 0xAC, status (0x03 measuring, 0x07 finger lifted, 0x06 no contact at the start, 0x08
    // failed after 10 s without contact, 0x05 done) and each second 0xAC, 0x02, 0, heart rate.
    // Its time passes in elapse(seconds). A finished measurement becomes one of its ECG records.

    /** ECG records: {time, heart rate}. */
    public final List<long[]> ecgs = new ArrayList<>();
    /** Whether a finger touches the electrode, and how long a measurement runs. */
    public boolean fingerOn = true;
    public int ecgSeconds = 60;
    public boolean measuringEcg;
    private int ecgElapsed, ecgOff;

    private void startEcg() {
        if (!fingerOn) {
            status(0x06);
            return;
        }
        measuringEcg = true;
        ecgElapsed = 0;
        ecgOff = 0;
        status(0x03);
        status(0x02, 0, heartRate);
    }

    private void endEcg(int status) {
        measuringEcg = false;
        if (status == 0x05) ecgs.add(new long[]{System.currentTimeMillis(), heartRate});
        status(status);
    }

    public void liftFinger() {
        fingerOn = false;
        if (measuringEcg) status(0x07);
    }

    public void putFinger() {
        fingerOn = true;
        if (measuringEcg) status(0x03);
    }

    /** The watch's time runs on by some seconds. */
    public void elapse(int seconds) {
        for (int i = 0; i < seconds && measuringEcg; i++) {
            ecgElapsed++;
            ecgOff = fingerOn ? 0 : ecgOff + 1;
            if (ecgOff >= 10) endEcg(0x08);
            else if (ecgElapsed >= ecgSeconds) endEcg(0x05);
            else if (fingerOn) status(0x02, 0, heartRate);
        }
    }

    private void status(int... data) {
        byte[] frame = new byte[1 + data.length];
        frame[0] = (byte) 0xAC;
        for (int i = 0; i < data.length; i++) frame[1 + i] = (byte) data[i];
        if (listener != null) listener.accept(frame);
    }

    /**
     * Each record twice over: its summary (0x28: time, heart rate), and its trace as the first
     * generation of the app reads it (about 10 s at 100 samples a second of beats at its heart rate, two
     * bytes each, low byte first): groups of 36 samples in a 0x26 frame and frames 0x00, 0x01,
     * 0x02, 0x03 (the last sample's low byte and the heart rate), then 0x26 with the time. 0x27, 0
     * ends the sync.
     */
    private void sendEcgHistory(List<long[]> records) {
        for (long[] r : records) {
            send(0x28, join(time(r[0]), (int) r[1]));
            byte[] bytes = new byte[2 * 1008];
            for (int i = 0; i < 1008; i++) {
                int sample = 2048 + beat((i * r[1] / 60.0 / 100) % 1);
                bytes[2 * i] = (byte) sample;
                bytes[2 * i + 1] = (byte) (sample >> 8);
            }
            for (int g = 0; g < bytes.length; g += 72) {
                byte[] head = new byte[20];
                head[0] = (byte) 0xAB;
                head[2] = 17;
                head[3] = (byte) 0xFF;
                head[4] = 0x26;
                head[5] = (byte) 0x80;
                System.arraycopy(bytes, g, head, 6, 14);
                listener.accept(head);
                for (int k = 0; k < 3; k++) {
                    byte[] part = new byte[20];
                    part[0] = (byte) k;
                    System.arraycopy(bytes, g + 14 + 19 * k, part, 1, 19);
                    listener.accept(part);
                }
                listener.accept(new byte[]{3, bytes[g + 71], (byte) r[1]});
            }
            send(0x26, time(r[0]));
        }
        send(0x27, 0);
    }

    /** One heartbeat's trace at a phase 0..1 of the beat: P wave, QRS spike, T wave. */
    private static int beat(double phase) {
        return (int) (60 * Math.exp(-Math.pow((phase - 0.2) / 0.03, 2)) - 80 * Math.exp(-Math.pow((phase - 0.37) / 0.01, 2))
                + 600 * Math.exp(-Math.pow((phase - 0.4) / 0.012, 2)) - 120 * Math.exp(-Math.pow((phase - 0.43) / 0.01, 2))
                + 120 * Math.exp(-Math.pow((phase - 0.65) / 0.05, 2)));
    }
    // device settings and the watch's extras
    /** What it answers the version query with. Features: 1 continuous heart rate, 2 heart-rate warning,
     *  4 power saving, 8 watch background, 0x10 screensaver switch, 0x20 contacts, 0x40 dial store, 0x80 HTX firmware. */
    public int bandType, features, dialCount, project, switchWatchType, screenWidth = 240, screenHeight = 240;
    public float version;
    /** The switches it was sent, by command id (0x78 heart-rate warning, 0x79 shake to shoot, 0x7A timed
     *  measure, 0x7B power saving, 0x7C screensaver, 0x7D raise to wake): 1 on, 0 off. */
    public final java.util.Map<Integer, Integer> settings = new java.util.HashMap<>();
    /** How often it was found (rang); the hands' calibrated hour and minute; the dial code set. */
    public int rings, dial = -1;
    public int[] hands;
    /** Its frequent contacts: {name, phone}, and the SOS one's index. */
    public final List<String[]> contacts = new ArrayList<>();
    public int contactSos = -1;

    /** Shakes the watch in camera mode: it tells the phone to take a picture. */
    public void shake() {
        if (settings.getOrDefault(0x79, 0) == 1) send(0x79, 1);
    }

    /** Files it was sent: the background picture (RGB565, backgroundSize wide and high), firmware, a dial. */
    public byte[] background, firmware, dialFile;
    public int[] backgroundSize;
    public boolean highSpeed;
    /** The watch whose bootloader this is, null for a watch. */
    public Watch bootloaderOf;
    private java.io.ByteArrayOutputStream incoming;
    private int incomingLength, incomingKind, incomingIndex, incomingWidth, incomingHeight;

    public String ispMac() {
        int last = Integer.parseInt(mac.substring(mac.length() - 2), 16);
        return mac.substring(0, mac.length() - 2) + String.format("%02X", (last + 1) & 0xFF);
    }

    /** 0x2D 1: length (4 bytes), kind (1 picture, 2 firmware, 3 dial), width, height (2 bytes each);
     *  0x2E: packet number (2 bytes), data; 0x2D 0: done. Each is answered 0xAD, data length, number, status (0 ok). */
    private void transfer(byte[] frame) {
        int[] d = data(frame);
        if ((frame[4] & 0xFF) == 0x2E) {
            int index = d[0] << 8 | d[1];
            boolean ok = incoming != null && index == incomingIndex + 1;
            if (ok) {
                incoming.write(frame, 8, frame.length - 8);
                incomingIndex = index;
            }
            answer(frame.length - 8, index, ok ? 0 : 1);
        } else if (d[0] == 1) {
            incoming = new java.io.ByteArrayOutputStream();
            incomingLength = d[1] << 24 | d[2] << 16 | d[3] << 8 | d[4];
            incomingKind = d[5];
            incomingWidth = d[6] << 8 | d[7];
            incomingHeight = d[8] << 8 | d[9];
            incomingIndex = 0;
            answer(0, 0, 0);
        } else {
            byte[] file = incoming == null ? null : incoming.toByteArray();
            boolean ok = file != null && file.length == incomingLength;
            Watch owner = bootloaderOf != null ? bootloaderOf : this;
            if (ok && incomingKind == 1) {
                owner.background = file;
                owner.backgroundSize = new int[]{incomingWidth, incomingHeight};
            } else if (ok && incomingKind == 2) {
                owner.firmware = file;
            } else if (ok) {
                owner.dialFile = file;
            }
            incoming = null;
            answer(0, incomingIndex + 1, ok ? 0 : 1);
            if (bootloaderOf != null) NEARBY.remove(this); // the bootloader restarts the watch
        }
    }

    // the Huntersun update: a bootloader's GATT characteristics. The phone writes the OTA
    // library's commands (0x11 read a part; 0x12 a part's number and length, 4 bytes; 0x13 reset) to
    // OTA_TX_CMD and the part's data to OTA_TX_DAT; the bootloader answers each command on OTA_RX_CMD
    // and each page of 240 bytes on OTA_RX_DAT. It keeps the app part (3) as the watch's firmware.
    public static final String OTA_SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb",
            OTA_TX_CMD = "0000ff01-0000-1000-8000-00805f9b34fb", OTA_RX_CMD = "0000ff02-0000-1000-8000-00805f9b34fb",
            OTA_TX_DAT = "0000ff03-0000-1000-8000-00805f9b34fb", OTA_RX_DAT = "0000ff04-0000-1000-8000-00805f9b34fb";
    private java.io.ByteArrayOutputStream part;
    private int partNumber, partLength;

    /** The phone writes a value to one of its GATT characteristics; its answers go to notify (characteristic, value). */
    public void write(String characteristic, byte[] value, java.util.function.BiConsumer<String, byte[]> notify) {
        if (bootloaderOf == null || value.length == 0) return;
        if (OTA_TX_CMD.equals(characteristic) && value[0] == 0x11) { // a part it holds answers 0
            notify.accept(OTA_RX_CMD, new byte[]{(byte) (value.length > 1 && value[1] >= 3 && value[1] <= 6 ? 0 : -1)});
        } else if (OTA_TX_CMD.equals(characteristic) && value[0] == 0x12 && value.length >= 6) {
            partNumber = value[1];
            partLength = (value[2] & 0xFF) << 24 | (value[3] & 0xFF) << 16 | (value[4] & 0xFF) << 8 | (value[5] & 0xFF);
            part = new java.io.ByteArrayOutputStream();
            notify.accept(OTA_RX_CMD, new byte[]{0});
        } else if (OTA_TX_CMD.equals(characteristic) && value[0] == 0x13) { // reset: the bootloader restarts the watch
            NEARBY.remove(this);
        } else if (OTA_TX_DAT.equals(characteristic) && part != null) {
            part.write(value, 0, value.length);
            if (part.size() % 240 == 0 || part.size() >= partLength) notify.accept(OTA_RX_DAT, new byte[]{(byte) ((part.size() + 239) / 240)});
            if (part.size() < partLength) return;
            if (partNumber == 3) bootloaderOf.firmware = part.toByteArray();
            part = null;
        }
    }

    private void answer(int length, int index, int status) {
        if (listener != null) listener.accept(new byte[]{(byte) 0xAD, (byte) length, (byte) (index >> 8), (byte) index, (byte) status});
    }
}
