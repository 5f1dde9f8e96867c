package com.tormeria.somatik.manager;

import android.content.Context;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.bean.SleepChartModel;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.bean.SleepWeekModel;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reads the health rows the watch link saves for the bound watch (SP DEVICE_ADDRESS_GET_DATA).
 * A row is stamped with the end of its hour, so a day runs from just after 00:00 to 24:00, and a
 * night's sleep from 21:00 the evening before to 09:00.
 */
public class DataUtilsManager {

    /** Mode of getDateOnDay: a day, the Monday-to-Sunday week, or the month of the time. */
    public static final int DAY = 0, WEEK = 1, MONTH = 2;
    private static final long NIGHT_BEFORE = 3 * 3600 * 1000L, MORNING_AFTER = 9 * 3600 * 1000L;

    private static String address() {
        return SPUtils.getString(AppApplication.getAppContext(), SPUtils.DEVICE_ADDRESS_GET_DATA);
    }

    /**
     * The hourly rows of the period that holds time, whose column is not 0, oldest first. The
     * column is one of DBModel's fields, named by the caller's code.
     */
    public static List<DBModel> getDateOnDay(long time, String column, int mode) {
        long start;
        long end;
        if (mode == WEEK) {
            start = DateUtils.getStartOfWeek(time);
            end = start + 7 * DateUtils.DAY;
        } else if (mode == MONTH) {
            start = DateUtils.getStartOfMonth(time);
            end = start + DateUtils.getDayCountForMonth(time) * DateUtils.DAY;
        } else {
            start = DateUtils.getStartTimeStampOfDay(new Date(time));
            end = start + DateUtils.DAY;
        }
        return LitePal.where("macAddress = ? and timeInMillis > ? and timeInMillis <= ? and " + column + " != 0",
                address(), String.valueOf(start), String.valueOf(end))
                .order("timeInMillis asc").find(DBModel.class);
    }

    /**
     * The stretches of the given sleep rows, oldest first: the watch's types 1 light, 2 deep and
     * 3 awake become 1, 2 and 0.
     */
    public static List<SleepChartModel> handleSleepData(List<SleepModel> models) {
        List<SleepModel> sorted = new ArrayList<>(models);
        Collections.sort(sorted, new Comparator<SleepModel>() {
            @Override
            public int compare(SleepModel a, SleepModel b) {
                return Long.compare(a.getStartTimeInMillis(), b.getStartTimeInMillis());
            }
        });
        List<SleepChartModel> list = new ArrayList<>();
        for (SleepModel model : sorted) {
            if (model.getSleep_time() == 0) {
                continue;
            }
            int type = model.getSleep_type() == 3 ? 0 : model.getSleep_type();
            list.add(new SleepChartModel(type, model.getStartTimeInMillis(), model.getSleep_time()));
        }
        return list;
    }

    /** One night per day of the week that holds time, Monday first, each with its totals. */
    public static List<SleepWeekModel> getSleepWeekDate(Context context, long time) {
        String address = SPUtils.getString(context, SPUtils.DEVICE_ADDRESS_GET_DATA);
        long monday = DateUtils.getStartOfWeek(time);
        List<SleepWeekModel> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long day = monday + i * DateUtils.DAY;
            List<SleepModel> rows = LitePal.where("bandAddress = ? and startTimeInMillis between ? and ? and sleep_time != 0",
                    address, String.valueOf(day - NIGHT_BEFORE), String.valueOf(day + MORNING_AFTER))
                    .find(SleepModel.class);
            week.add(totals(handleSleepData(rows)));
        }
        return week;
    }

    private static SleepWeekModel totals(List<SleepChartModel> night) {
        SleepWeekModel model = new SleepWeekModel();
        for (SleepChartModel part : night) {
            if (part.getType() == 0) {
                model.setWakeup_times(model.getWakeup_times() + 1);
                model.setWakeup_time(model.getWakeup_time() + part.getDuration());
            } else {
                model.setSleep_time(model.getSleep_time() + part.getDuration());
                if (part.getType() == 1) {
                    model.setShadow_sleep_time(model.getShadow_sleep_time() + part.getDuration());
                } else {
                    model.setDeep_sleep_time(model.getDeep_sleep_time() + part.getDuration());
                }
            }
        }
        if (!night.isEmpty()) {
            model.setStartTime(night.get(0).getStartTime());
        }
        return model;
    }

    /**
     * The continuous heart-rate readings of the period that holds time (a mode of getDateOnDay)
     * whose column is not 0, oldest first.
     */
    public static List<com.tormeria.somatik.bean.DBHrBean> getDateOnDayHr(long time, String column, int mode) {
        long start;
        long end;
        if (mode == WEEK) {
            start = DateUtils.getStartOfWeek(time);
            end = start + 7 * DateUtils.DAY;
        } else if (mode == MONTH) {
            start = DateUtils.getStartOfMonth(time);
            end = start + DateUtils.getDayCountForMonth(time) * DateUtils.DAY;
        } else {
            start = DateUtils.getStartTimeStampOfDay(new Date(time));
            end = start + DateUtils.DAY;
        }
        return LitePal.where("macAddress = ? and timeInMillis >= ? and timeInMillis < ? and " + column + " != 0",
                address(), String.valueOf(start), String.valueOf(end))
                .order("timeInMillis asc").find(com.tormeria.somatik.bean.DBHrBean.class);
    }

    /** The continuous heart-rate readings of the week that holds time. */
    public static List<com.tormeria.somatik.bean.DBHrBean> getHrData(long time) {
        return getDateOnDayHr(time, "heartRate", WEEK);
    }

    /** The day's average, highest and lowest value of the column, or null when it has none. */
    public static List<Integer> getAMMshowForDay(long time, String column) {
        List<DBModel> rows = getDateOnDay(time, column, DAY);
        if (rows.isEmpty()) {
            return null;
        }
        int sum = 0;
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (DBModel row : rows) {
            int value = value(row, column);
            sum += value;
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        List<Integer> list = new ArrayList<>();
        list.add(sum / rows.size());
        list.add(max);
        list.add(min);
        return list;
    }

    private static int value(DBModel row, String column) {
        switch (column) {
            case "heartRate":
                return row.getHeartRate();
            case "bloodOxygen":
                return row.getBloodOxygen();
            case "bloodPressure_high":
                return row.getBloodPressure_high();
            case "bloodPressure_low":
                return row.getBloodPressure_low();
            case "stepCount":
                return row.getStepCount();
            default:
                return row.getTiredValue();
        }
    }
}
