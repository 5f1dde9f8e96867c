/*
 * One alarm row is held as plain ints, so it can be copied to and from the table field by field.
 * repeat, mode and the seven day flags are stored side by side, and no setter here derives one
 * from another. A caller that changes the repeat choice has to update the related fields itself.
 */
package com.tormeria.somatik.model;

/**
 * One alarm, a row of the "clock2" table: its id, on/off status, time, repeat mask, the repeat
 * choice (0 once, 1 every day, 2 Monday to Friday, 3 custom) and the custom days.
 */
public class ClockAlertModel {

    private int identifier;
    private int status;
    /**
     * Hour and minute are stored as given; no range check is done here.
     */
    private int hour;
    private int minute;
    /**
     * repeat is kept as a stored mask and is not recomputed from mode or from the day flags.
     */
    private int repeat;
    private int mode;
    /**
     * Each day flag is an int with its own setter; turning one on does not change repeat.
     */
    private int isSundayWarnOn, isMondayWarnOn, isTuesdayWarnOn, isWednesdayWarnOn, isThursdayWarnOn, isFridayWarnOn, isSaturdayWarnOn;

    public int getIdentifier() { return identifier; }
    public void setIdentifier(int identifier) { this.identifier = identifier; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getRepeat() { return repeat; }
    public void setRepeat(int repeat) { this.repeat = repeat; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public void setIsSundayWarnOn(int on) { isSundayWarnOn = on; }
    public void setIsMondayWarnOn(int on) { isMondayWarnOn = on; }
    public void setIsTuesdayWarnOn(int on) { isTuesdayWarnOn = on; }
    public void setIsWednesdayWarnOn(int on) { isWednesdayWarnOn = on; }
    public void setIsThursdayWarnOn(int on) { isThursdayWarnOn = on; }
    public void setIsFridayWarnOn(int on) { isFridayWarnOn = on; }
    public void setIsSaturdayWarnOn(int on) { isSaturdayWarnOn = on; }
}
