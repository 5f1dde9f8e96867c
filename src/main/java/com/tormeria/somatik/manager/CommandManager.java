/*
 * Builds byte frames for the watch and writes each one through BleUtil's shared instance. Each
 * public method picks a command id and packs its arguments through send(). send() cuts each int to
 * one byte and appends any text after them as UTF-8. Helpers turn times, numeric strings and
 * "HH:mm" values into those bytes, reading saved settings for the alert windows. Nothing here
 * waits for or reads the watch's answers.
 */
package com.tormeria.somatik.manager;

import android.content.Context;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * The commands the app sends the watch. Each is one frame: 0xAB, 0, the length of the rest, 0xFF,
 * the command id, 0x80, then the data; times go as year-2000, month, day, hour, minute.
 */
public class CommandManager {

    private static CommandManager instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized CommandManager getInstance(Context context) {
        if (instance == null) instance = new CommandManager();
        return instance;
    }

    private void send(int id, byte[] text, int... data) {
        // Six header bytes, then the data, then the text; for example, setSmartWarn with "Hi"
        // gives 6 + 2 + 2 = 10 bytes.
        byte[] frame = new byte[6 + data.length + text.length];
        frame[0] = (byte) 0xAB;
        // Counts the bytes after index 2: for send(0x71) the frame is 6 long, so this is 3. Byte 1
        // stays 0 from array creation.
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) id;
        frame[5] = (byte) 0x80;
        // Each int is cast to a byte, keeping only its low eight bits, so 300 becomes 44.
        for (int i = 0; i < data.length; i++) frame[6 + i] = (byte) data[i];
        System.arraycopy(text, 0, frame, 6 + data.length, text.length);
        BleUtil.getInstance().write(frame);
    }

    private void send(int id, int... data) {
        send(id, new byte[0], data);
    }

    /**
     * Calendar months start at 0, hence the +1: Calendar's March (2) is sent as 3, and year 2030
     * as 30. Seconds are dropped.
     */
    private static int[] time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    private static byte[] text(String s) {
        // A null string sends no text bytes.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    // what the watch answers
    public void getBatteryInfo() { send(0x91); }
    public void getHistoryData(long since) { send(0x51, time(since)); }
    public void getSleepHistoryData(long since) { send(0x52, time(since)); }
    public void getHrHistoryData(long since) { send(0x53, time(since)); }
    public void getTrueTimeRate(int on) { send(0x84, on); }
    public void bodyTempMeasure(int on) { send(0x86, on); }

    // measurements
    public void getEcgHistoryData(long since, int flag) {
        int[] t = time(since);
        // Unlike the other history requests, the ECG request appends a flag byte after the five
        // time bytes.
        send(0x28, t[0], t[1], t[2], t[3], t[4], flag);
    }
    public void startMeasureEcg() { send(0x99, 1); }
    public void stoptMeasureEcg() { send(0x99, 0); }
    public void setBloodPressureReference() { send(0x70); }

    // alerts
    public void setSmartWarn(int type, int flag, String content) { send(0x72, text(content), type, flag); }
    /**
     * Same command as setSmartWarn, with no text after type and flag.
     */
    public void setSmartWarnNoContent(int type, int flag) { send(0x72, type, flag); }
    public void drinkWater(int on, int startHour, int startMinute, int endHour, int endMinute, int interval) { send(0x73, on, startHour, startMinute, endHour, endMinute, interval); }
    public void setAlertClock(int index, int status, int hour, int minute, int repeat) { send(0x74, index, status, hour, minute, repeat); }
    // the window ("HH:mm", the end may carry the next-day prefix) and switch are those the screen saved
    public void setSedentarinessWarn(int minutes) {
        int[] w = window(SPUtils.SEDENTARINESS_START_TIME, SPUtils.SEDENTARINESS_END_TIME);
        // The switch comes from the application's saved flag, not from an argument; for example,
        // on, from 09:00 to 18:00 every 60 minutes, sends 1, 9, 0, 18, 0, 60.
        send(0x75, AppApplication.isSedentarinessWarnOn ? 1 : 0, w[0], w[1], w[2], w[3], minutes);
    }
    public void setDisturbanceModel() {
        int[] w = window(SPUtils.DISTURBANCE_MODEL_START_TIME, SPUtils.DISTURBANCE_MODEL_END_TIME);
        send(0x76, AppApplication.isDisturbanceModelWarnOn ? 1 : 0, w[0], w[1], w[2], w[3]);
    }
    public void setAntiLostAlert(int on) { send(0x77, on); }
    public void setHrWarn(int on) { send(0x78, on); }
    public void jingQi(int on, int phase) { send(0x6E, on, phase); }

    // settings
    public void setSharkTakePhoto(int on) { send(0x79, on); }
    public void setOnTimeMeasure(int on) { send(0x7A, on); }
    public void setPowerSaving(int on) { send(0x7B, on); }
    public void setShowPingBao(int on) { send(0x7C, on); }
    public void setUpHandLightScreen(int on) { send(0x7D, on); }
    public void set12HourSystem(int on) { send(0x7E, on); }
    public void setCalibrationTime(int hour, int minute) { send(0x7F, hour, minute); }
    public void setFindBand() { send(0x71); }
    public void setBiaoPan(int num, int dialCode) { send(0x6A, num, dialCode); }
    public void sethongwai(int on) { send(0x6F, on); }
    public void setContactNum(int index, int count) { send(0x6D, index, count); }
    public void sendContactName(int index, String name) { send(0x6C, text(name), index); }
    public void sendContactPhone(int index, String phone) { send(0x6B, text(phone), index); }
    public void setClearData() { send(0x23); }
    public void setResetBand() { send(0x24); }

    // the user's profile: sex, age, height, weight, step length, then the step target in three bytes
    public void setUserInfo(UserModel user) {
        // A target of 10000 goes as 0, 39, 16, high byte first, since each shift is cut to its low
        // byte; targets above 16777215 lose their top bits.
        int target = number(user.getStep_count());
        send(0x68, number(user.getSex()), number(user.getAge()), number(user.getHeight()), number(user.getWeight()),
                number(user.getStepLength()), target >> 16, target >> 8, target);
    }

    // sleep times "HH:mm": on, fall-asleep hour and minute, wake-up hour and minute
    public void setSleepTimeRange(int on, UserModel user) {
        // A null time, or one without a colon, sends 0 and 0.
        int[] from = clock(user.getFall_asleep()), to = clock(user.getWake_up_time());
        send(0x69, on, from[0], from[1], to[0], to[1]);
    }

    private static int number(String s) {
        try {
            // Parses as a float and truncates, so "70.9" gives 70; null or non-numeric text gives
            // 0.
            return (int) Float.parseFloat(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int[] clock(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        // Only the first two parts count: "07:30" gives 7 and 30, and "7" gives 0 and 0.
        return parts.length < 2 ? new int[]{0, 0} : new int[]{number(parts[0]), number(parts[1])};
    }

    private static int[] window(String startKey, String endKey) {
        Context c = AppApplication.getAppContext();
        String start = SPUtils.getString(c, startKey), end = SPUtils.getString(c, endKey);
        // Only the last five characters of the end time are read, so any prefix before "HH:mm" is
        // dropped.
        int[] from = clock(start), to = clock(end.substring(Math.max(0, end.length() - 5)));
        return new int[]{from[0], from[1], to[0], to[1]};
    }

    /** Tells the watch it is unbound, then drops the connection. */
    public void unbind() {
        // Sent before disconnecting, since the frame needs the open connection.
        send(0x22);
        BleUtil.getInstance().disconnect();
    }

    // firmware update
    public void bootloaderMac() { send(0x2A); }
    public void bootloader() { send(0x2B); }
    public void switchSpeed(int speed) { send(0x2C, speed); }

    // device settings: the watch answers its band type, firmware version and features
    public void getBandVersion() { send(0x92); }
}
