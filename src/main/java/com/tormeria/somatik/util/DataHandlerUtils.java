package com.tormeria.somatik.util;

import android.content.Context;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.bean.BodyTempBean;
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.bean.MianyiBean;
import com.tormeria.somatik.bean.ExceptionModel;
import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.StepAndSleepModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.model.event.BleWriteResultEvent;
import com.tormeria.somatik.model.packet.BatteryPacket;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads the watch's frames: 0xAB, 0, the length of the rest, 0xFF, the command id, 0x80, then the
 * data, with times as year-2000, month, day, hour, minute.
 */
public class DataHandlerUtils {

    /** The bytes as lower-case hex pairs separated by spaces, e.g. "ab 00 05". */
    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    /** The bytes as unsigned values 0..255. */
    public static List<Integer> bytesToArrayList(byte[] bytes) {
        if (bytes == null) return null;
        List<Integer> list = new ArrayList<>();
        for (byte b : bytes) list.add(b & 0xFF);
        return list;
    }

    /**
     * Keeps what the watch reports: the battery in AppApplication.batteryPercent, and its history
     * as rows of the connected watch, moving the last sync time kept under "mac", "mac_sleep" or
     * "mac_hr" forward.
     */
    public static void handleData(Context context, byte[] bytes) {
        List<Integer> f = bytesToArrayList(bytes);
        if (f.size() < 6 || f.get(0) != 0xAB) return;
        String mac = AppApplication.device_address;
        switch (f.get(4)) {
            case 0x91:
                AppApplication.batteryPercent = new BatteryPacket(new ArrayList<>(f.subList(4, f.size()))).battery_percent;
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BAND_BATTERY_INFO));
                break;
            case 0x51:
                DBModel hour = new DBModel();
                hour.setMacAddress(mac);
                hour.setTimeInMillis(time(f));
                hour.setStepCount(number(f, 11, 3));
                hour.setCalory(number(f, 14, 2));
                hour.setHeartRate(f.get(16));
                hour.setBloodPressure_high(f.get(17));
                hour.setBloodPressure_low(f.get(18));
                hour.setBloodOxygen(f.get(19));
                hour.setTiredValue(f.get(20));
                if (hour.save()) {
                    SPUtils.putLong(context, mac, hour.getTimeInMillis());
                    saveExceptions(hour);
                }
                break;
            case 0x52:
                SleepModel sleep = new SleepModel();
                sleep.setBandAddress(mac);
                sleep.setStartTimeInMillis(time(f));
                sleep.setSleep_type(f.get(11));
                sleep.setSleep_time(number(f, 12, 2));
                if (sleep.save()) SPUtils.putLong(context, mac + "_sleep", sleep.getStartTimeInMillis());
                break;
            case 0x53:
                DBHrBean hr = new DBHrBean();
                hr.setMacAddress(mac);
                hr.setTimeInMillis(time(f));
                hr.setHeartRate(f.get(11));
                if (hr.save()) SPUtils.putLong(context, mac + "_hr", hr.getTimeInMillis());
                break;
            case 0x54:
                StepAndSleepModel today = new StepAndSleepModel();
                today.setMacAddress(mac);
                today.setTimeInMillis(time(f));
                today.setStepCount(number(f, 11, 3));
                today.setCalory(number(f, 14, 2));
                today.save();
                break;
            case 0x92: // device settings
                bandVersion(context, f);
                break;
            case 0x2C: // the link's speed switched
                EventBus.getDefault().post(new BleWriteResultEvent("BLE高低速切换", f.get(6) == 1 ? BleWriteResultEvent.TYPE_SUCCESS : BleWriteResultEvent.TYPE_FAIL));
                break;
            case 0x86: // a temperature reading (whole degrees, tenths), then the immunity %
                if (f.size() < 8 || f.get(6) == 0 || f.get(6) == 0xFF || f.get(7) == 0xFF) break;
                long now = System.currentTimeMillis();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                BodyTempBean temp = new BodyTempBean();
                temp.setBodyTemp(f.get(6) + f.get(7) / 10f);
                temp.setTimeInMillis(now);
                temp.setDayOfWeek(dayOfWeek);
                temp.setDayOfMonth(c.get(Calendar.DAY_OF_MONTH));
                if (temp.save()) EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BODY_TEMP_FINISHED));
                if (f.size() < 9 || f.get(8) == 0 || f.get(8) > 100) break;
                MianyiBean immunity = new MianyiBean();
                immunity.setData(f.get(8));
                immunity.setTimeInMillis(now);
                immunity.setDayOfWeek(dayOfWeek);
                immunity.setDayOfMonth(c.get(Calendar.DAY_OF_MONTH));
                if (immunity.save()) EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.MIANYI_FINISHED));
                break;
        }
    }

    /** The time at bytes 6..10. */
    private static long time(List<Integer> f) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + f.get(6), f.get(7) - 1, f.get(8), f.get(9), f.get(10));
        return c.getTimeInMillis();
    }

    /** A big-endian number of the given length at the given byte. */
    private static int number(List<Integer> f, int at, int length) {
        int n = 0;
        for (int i = at; i < at + length; i++) n = (n << 8) | f.get(i);
        return n;
    }

    /**
     * Keeps each abnormal reading of an hourly record for the exception list: a heart rate under 60
     * or from 100, a blood pressure outside BloodPress's ranges, a blood oxygen under 94 %.
     */
    private static void saveExceptions(DBModel hour) {
        int hr = hour.getHeartRate();
        if (hr != 0 && (hr < 60 || hr >= 100)) {
            new ExceptionModel(hour.getMacAddress(), hour.getTimeInMillis(), ExceptionModel.TYPE_HEART_RATE, hr + " bpm").save();
        }
        int high = hour.getBloodPressure_high();
        int low = hour.getBloodPressure_low();
        if (high != 0 && (high > BloodPress.highMax || high < BloodPress.highMin || low > BloodPress.lowMax || low < BloodPress.lowMin)) {
            new ExceptionModel(hour.getMacAddress(), hour.getTimeInMillis(), ExceptionModel.TYPE_BLOOD_PRESSURE, high + "/" + low + " mmHg").save();
        }
        int oxygen = hour.getBloodOxygen();
        if (oxygen != 0 && oxygen < 94) {
            new ExceptionModel(hour.getMacAddress(), hour.getTimeInMillis(), ExceptionModel.TYPE_BLOOD_OXYGEN, oxygen + "%").save();
        }
    }

    // device settings
    /**
     * The watch's version answer: band type, firmware version (whole, hundredths), its feature
     * bits, the number of dials, its project and switch-watch codes, its screen's width and
     * height, and more feature bits (bytes 17, 18); kept where the screens read them, then BAND_VERSION_GOT.
     */
    private static void bandVersion(Context context, List<Integer> f) {
        if (f.size() < 17) return;
        AppApplication.band_type = f.get(6);
        AppApplication.ota_version = f.get(7) + f.get(8) / 100f;
        int features = f.get(9) | (f.size() > 17 ? f.get(17) << 8 : 0) | (f.size() > 18 ? f.get(18) << 16 : 0);
        AppApplication.hasContinueHr = (features & 1) != 0;
        AppApplication.showHeartRateWarn = (features & 2) != 0;
        AppApplication.haveSwitchWatch = (features & 0x40) != 0;
        AppApplication.isHanTianXia = (features & 0x80) != 0;
        AppApplication.SwitchWatchType = f.get(12);
        SPUtils.putFloat(context, "band_type", AppApplication.band_type);
        SPUtils.putFloat(context, "ota_version", AppApplication.ota_version);
        SPUtils.putBoolean(context, "power_saving", (features & 4) != 0);
        SPUtils.putBoolean(context, "show_ping_bao", (features & 8) != 0);
        SPUtils.putBoolean(context, "SHOW_PING_BAO_SWITCH", (features & 0x10) != 0);
        SPUtils.putBoolean(context, "has_contact", (features & 0x20) != 0);
        SPUtils.putInt(context, "biaopan_num", f.get(10));
        SPUtils.putInt(context, "xiangmubianhao", f.get(11));
        SPUtils.putInt(context, "screen_width", number(f, 13, 2));
        SPUtils.putInt(context, "screen_height", number(f, 15, 2));
        SPUtils.putBoolean(context, "support_jingqi", (features & 0x100) != 0);
        // the reminders and app notifications the watch takes, and its longer notification texts
        SPUtils.putBoolean(context, "hasdrinkwater", (features & 0x200) != 0);
        SPUtils.putBoolean(context, SPUtils.HAS_JIUZUO_SETTING, (features & 0x400) != 0);
        SPUtils.putString(context, "0x01", (features & 0x800) != 0 ? "0x01" : "");
        SPUtils.putString(context, "0x02", (features & 0x1000) != 0 ? "0x02" : "");
        SPUtils.putBoolean(context, "hasskype", (features & 0x2000) != 0);
        SPUtils.putBoolean(context, "hasviber", (features & 0x4000) != 0);
        SPUtils.putBoolean(context, "hasvkclient", (features & 0x8000) != 0);
        SPUtils.putBoolean(context, "hastelegram", (features & 0x10000) != 0);
        SPUtils.putBoolean(context, SPUtils.JIACHANG_MESSAGE_LENGTH, (features & 0x20000) != 0);
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BAND_VERSION_GOT));
    }
}
