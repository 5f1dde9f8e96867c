/*
 * Every profile value is kept in one LitePal row, so saving and loading go through LitePal and
 * each private field becomes a column. The class is also Serializable, so a whole profile can be
 * carried in an Intent or Bundle between screens. Almost every value is a String, including
 * numbers and times, so each reader parses what it needs. The field initialisers are what a fresh
 * instance holds until a saved row or the user's edits overwrite them.
 */
package com.tormeria.somatik.model;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * The user's saved profile: body, units, step target, sleep times and warning ranges; one row. A new
 * profile starts with the defaults that the profile screen shows.
 */
public class UserModel extends LitePalSupport implements Serializable {

    /**
     * sex and adornHand start as "1", and their setters accept any string without checking it.
     */
    private String sex = "1";
    private String adornHand = "1";
    /**
     * age, height and weight have no default and stay null until they are set, so a reader has to
     * handle null before parsing them.
     */
    private String age;
    private String height;
    private String weight;
    /**
     * The step length of 70 and the step target of 8000 are stored as numeric strings and have to
     * be parsed before any arithmetic.
     */
    private String stepLength = "70";
    private String step_count = "8000";
    /**
     * The units default to km, cm and kg; values such as height are stored as entered, and nothing
     * here converts them when a unit changes.
     */
    private String distanceUnit = "km";
    private String heightUint = "cm";
    private String weightUint = "kg";
    /**
     * Sleep times are colon-separated strings whose hour part can have one digit ("9:00") or two
     * ("21:00"), so a reader should split on the colon rather than take fixed character positions.
     */
    private String fall_asleep = "21:00";
    private String wake_up_time = "9:00";
    /**
     * The eight warning limits pair up as lowest and highest for sp, dp, hr and bo, defaulting to
     * 90–130, 60–90, 40–180 and 93–100; nothing here keeps a lowest value below its highest.
     */
    private String sp_lowest_value = "90";
    private String dp_lowest_value = "60";
    private String hr_lowest_value = "40";
    private String bo_lowest_value = "93";
    private String sp_highest_value = "130";
    private String dp_highest_value = "90";
    private String hr_highest_value = "180";
    private String bo_highest_value = "100";
    /**
     * The birth date defaults to year 1990, month 0, day 1. If month 0 is passed straight to
     * DateManager.showDatePickerDialog, Math.max(0, 0 - 1) gives 0, so the picker opens on 1
     * January 1990.
     */
    private int year = 1990;
    private int month = 0;
    private int day = 1;

    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getAdornHand() { return adornHand; }
    public void setAdornHand(String adornHand) { this.adornHand = adornHand; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public String getStepLength() { return stepLength; }
    public void setStepLength(String stepLength) { this.stepLength = stepLength; }
    public String getStep_count() { return step_count; }
    public void setStep_count(String step_count) { this.step_count = step_count; }
    public String getDistanceUnit() { return distanceUnit; }
    public void setDistanceUnit(String distanceUnit) { this.distanceUnit = distanceUnit; }
    public String getHeightUint() { return heightUint; }
    public void setHeightUint(String heightUint) { this.heightUint = heightUint; }
    public String getWeightUint() { return weightUint; }
    public void setWeightUint(String weightUint) { this.weightUint = weightUint; }
    public String getFall_asleep() { return fall_asleep; }
    public void setFall_asleep(String fall_asleep) { this.fall_asleep = fall_asleep; }
    public String getWake_up_time() { return wake_up_time; }
    public void setWake_up_time(String wake_up_time) { this.wake_up_time = wake_up_time; }
    public String getSp_lowest_value() { return sp_lowest_value; }
    public void setSp_lowest_value(String sp_lowest_value) { this.sp_lowest_value = sp_lowest_value; }
    public String getDp_lowest_value() { return dp_lowest_value; }
    public void setDp_lowest_value(String dp_lowest_value) { this.dp_lowest_value = dp_lowest_value; }
    public String getHr_lowest_value() { return hr_lowest_value; }
    public void setHr_lowest_value(String hr_lowest_value) { this.hr_lowest_value = hr_lowest_value; }
    public String getBo_lowest_value() { return bo_lowest_value; }
    public void setBo_lowest_value(String bo_lowest_value) { this.bo_lowest_value = bo_lowest_value; }
    public String getSp_highest_value() { return sp_highest_value; }
    public void setSp_highest_value(String sp_highest_value) { this.sp_highest_value = sp_highest_value; }
    public String getDp_highest_value() { return dp_highest_value; }
    public void setDp_highest_value(String dp_highest_value) { this.dp_highest_value = dp_highest_value; }
    public String getHr_highest_value() { return hr_highest_value; }
    public void setHr_highest_value(String hr_highest_value) { this.hr_highest_value = hr_highest_value; }
    public String getBo_highest_value() { return bo_highest_value; }
    public void setBo_highest_value(String bo_highest_value) { this.bo_highest_value = bo_highest_value; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
}
