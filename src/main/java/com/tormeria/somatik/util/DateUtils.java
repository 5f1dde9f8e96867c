package com.tormeria.somatik.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the health screens. Weeks start on Monday. The timeline lists (getDayTimeData,
 * getWeekTimeData, getMonthTimeData) run from the oldest period to the current one, which is last.
 */
public class DateUtils {

    public static final long DAY = 24 * 60 * 60 * 1000L;
    /** How many days, weeks and months the timelines reach back, the current one included. */
    public static final int DAYS = 90, WEEKS = 26, MONTHS = 12;

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The start (00:00) of the day of the date. */
    public static long getStartTimeStampOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(long time) {
        return getStartTimeStampOfDay(new Date(time)) == getStartTimeStampOfDay(new Date());
    }

    /** The hour of day, 0..23. */
    public static int getHourFromLong(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** "HH:mm". */
    public static String getHourMinutes(long time) {
        return formatTime(time, "HH:mm");
    }

    /** The start of the Monday of the time's week. */
    public static long getStartOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getStartTimeStampOfDay(new Date(time)));
        c.add(Calendar.DAY_OF_MONTH, -getLongForWeek(null, time));
        return c.getTimeInMillis();
    }

    /** The start of the first day of the time's month. */
    public static long getStartOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getStartTimeStampOfDay(new Date(time)));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The day's place in its week: 0 Monday .. 6 Sunday. */
    public static int getLongForWeek(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** The day's place in its month: 0 for the 1st. */
    public static int getLongForMonth(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /** The number of days in the time's month. */
    public static int getDayCountForMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** One label per day, "MM/dd", the last one today. */
    public static List<String> getDayTimeData(Context context) {
        List<String> list = new ArrayList<>();
        long today = getStartTimeStampOfDay(new Date());
        for (int i = DAYS - 1; i >= 0; i--) {
            list.add(formatTime(today - i * DAY + DAY / 2, "MM/dd"));
        }
        return list;
    }

    /** One label per week, "MM/dd-MM/dd" (Monday to Sunday), the last one this week. */
    public static List<String> getWeekTimeData(Context context) {
        List<String> list = new ArrayList<>();
        long monday = getStartOfWeek(System.currentTimeMillis());
        for (int i = WEEKS - 1; i >= 0; i--) {
            long start = monday - i * 7 * DAY + DAY / 2;
            list.add(formatTime(start, "MM/dd") + "-" + formatTime(start + 6 * DAY, "MM/dd"));
        }
        return list;
    }

    /** One label per month, "yyyy/MM", the last one this month. */
    public static List<String> getMonthTimeData(Context context) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -(MONTHS - 1));
        for (int i = 0; i < MONTHS; i++) {
            list.add(formatTime(c.getTimeInMillis(), "yyyy/MM"));
            c.add(Calendar.MONTH, 1);
        }
        return list;
    }

    /**
     * The average clock time ("HH:mm") of the times that are not 0, counted from noon so that
     * 23:00 and 01:00 average to 00:00; "00:00" when there are none.
     */
    public static String getAverageSleepTime(List<Long> times) {
        long sum = 0;
        int count = 0;
        for (Long time : times) {
            if (time == null || time == 0) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            sum += (minutes + 12 * 60) % (24 * 60);
            count++;
        }
        if (count == 0) {
            return "00:00";
        }
        long minutes = (sum / count + 12 * 60) % (24 * 60);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    // now, as "yyyy-MM-dd HH:mm:ss"
    public static String getCurrentDate() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The day of the time, "yyyy-MM-dd". */
    public static String getYearDateFromLong(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /**
     * The hour (0..23) a row belongs to on a 24-column chart; an hourly row is stamped with the
     * end of its hour, so 24:00 is hour 23 and 10:30 hour 10.
     */
    public static int getTimeMillisHour(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time - 1);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** The 5-minute slot (0..287) of the day that holds the time, for the 288-slot chart. */
    public static int getTimeMillisHours(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 5;
    }

    // ECG: the watch's record times
    /** The time of "yyyyMMddHHmm" in the phone's time zone; 0 when it does not parse. */
    public static long getMilliSecondFromTime(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // the weekly reports chart one value per day

    /** One record per day, in day order: the day's averages of each measure (zeros left out). */
    public static List<com.tormeria.somatik.model.DBModel> getEveryDayForWeekLists(List<com.tormeria.somatik.model.DBModel> models) {
        java.util.TreeMap<Long, List<com.tormeria.somatik.model.DBModel>> days = new java.util.TreeMap<>();
        for (com.tormeria.somatik.model.DBModel m : models) {
            long day = getStartTimeStampOfDay(new Date(m.getTimeInMillis()));
            if (!days.containsKey(day)) days.put(day, new ArrayList<com.tormeria.somatik.model.DBModel>());
            days.get(day).add(m);
        }
        List<com.tormeria.somatik.model.DBModel> out = new ArrayList<>();
        for (java.util.Map.Entry<Long, List<com.tormeria.somatik.model.DBModel>> e : days.entrySet()) {
            int[] sum = new int[5], count = new int[5];
            for (com.tormeria.somatik.model.DBModel m : e.getValue()) {
                int[] v = {m.getHeartRate(), m.getBloodOxygen(), m.getBloodPressure_high(), m.getBloodPressure_low(), m.getTiredValue()};
                for (int k = 0; k < 5; k++) if (v[k] != 0) { sum[k] += v[k]; count[k]++; }
            }
            com.tormeria.somatik.model.DBModel day = new com.tormeria.somatik.model.DBModel();
            day.setMacAddress(e.getValue().get(0).getMacAddress());
            day.setTimeInMillis(e.getKey());
            day.setHeartRate(count[0] == 0 ? 0 : sum[0] / count[0]);
            day.setBloodOxygen(count[1] == 0 ? 0 : sum[1] / count[1]);
            day.setBloodPressure_high(count[2] == 0 ? 0 : sum[2] / count[2]);
            day.setBloodPressure_low(count[3] == 0 ? 0 : sum[3] / count[3]);
            day.setTiredValue(count[4] == 0 ? 0 : sum[4] / count[4]);
            out.add(day);
        }
        return out;
    }

    /** One heart rate per day, in day order: the day's average. */
    public static List<com.tormeria.somatik.bean.DBHrBean> getEveryDayForWeekListsHr(List<com.tormeria.somatik.bean.DBHrBean> beans) {
        java.util.TreeMap<Long, int[]> days = new java.util.TreeMap<>();
        for (com.tormeria.somatik.bean.DBHrBean b : beans) {
            long day = getStartTimeStampOfDay(new Date(b.getTimeInMillis()));
            if (!days.containsKey(day)) days.put(day, new int[2]);
            days.get(day)[0] += b.getHeartRate();
            days.get(day)[1]++;
        }
        List<com.tormeria.somatik.bean.DBHrBean> out = new ArrayList<>();
        for (java.util.Map.Entry<Long, int[]> e : days.entrySet()) {
            com.tormeria.somatik.bean.DBHrBean day = new com.tormeria.somatik.bean.DBHrBean();
            day.setTimeInMillis(e.getKey());
            day.setHeartRate(e.getValue()[0] / e.getValue()[1]);
            out.add(day);
        }
        return out;
    }
}
