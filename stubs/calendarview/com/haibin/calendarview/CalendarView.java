// Stand-in for CalendarView (com.haibin.calendarview, not served), not the real library: a month
// as a grid of day cells, Monday first, starting at the current month. A day with a mark (see
// setSchemeDate) is filled with the mark's colour; tapping a day or moving to another month tells
// the OnCalendarSelectListener the day now selected.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends GridLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called here, as the stub has no date range; CalendarView calls it for a tapped day
         * beyond its min or max.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final int curYear;
    private final int curMonth;
    private int year;
    private int month;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = year = now.get(java.util.Calendar.YEAR);
        curMonth = month = now.get(java.util.Calendar.MONTH) + 1;
        showMonth();
    }

    public int getCurYear() { return curYear; }

    public int getCurMonth() { return curMonth; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes == null ? new HashMap<>() : schemes;
        showMonth();
    }

    /**
     * Ignores smooth; CalendarView animates the page turn when it is true.
     */
    public void scrollToNext(boolean smooth) {
        if (++month > 12) { month = 1; year++; }
        showMonth();
        select(1, false);
    }

    public void scrollToPre(boolean smooth) {
        if (--month < 1) { month = 12; year--; }
        showMonth();
        select(1, false);
    }

    private void select(int day, boolean isClick) {
        if (listener != null) listener.onCalendarSelect(day(day), isClick);
    }

    private Calendar day(int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void showMonth() {
        removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Monday-first: (weekday + 5) % 7 gives 6 blanks for a month starting on Sunday;
        // CalendarView starts weeks on Sunday by default.
        int blanks = (first.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < blanks; i++) addView(new TextView(getContext()), width, width);
        for (int d = 1; d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            Calendar mark = schemes.get(day(d).toString());
            if (mark != null) {
                cell.setBackgroundColor(mark.getSchemeColor());
                cell.setTextColor(Color.WHITE);
            }
            final int picked = d;
            cell.setOnClickListener(v -> select(picked, true));
            addView(cell, width, width);
        }
    }
}
