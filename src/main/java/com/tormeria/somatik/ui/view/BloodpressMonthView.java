/*
 * Setters replace the shared state (the list, the scale and the selected index) and invalidate.
 * onDraw places each entry in a day column through slot and y, and onTouchEvent inverts that
 * column mapping to find the tapped day. The selection is a list index, so setLists clears it
 * before it can point into a new list.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.somatik.model.BloodpressViewModel;

import java.util.List;

/**
 * Blood-pressure month chart: for each day with data a line from its lowest to its highest systolic
 * value and one for its diastolic value, with a dot at each average, on a 0..maxValue scale.
 * Touching a day selects it, paints it in the selected colour and hands its model to the callback.
 */
public class BloodpressMonthView extends View {

    public interface CallBackValue {
        void getItem(BloodpressViewModel model);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BloodpressViewModel> lists;
    private int maxValue = 200;
    private int selectedColor = Color.parseColor("#FE832E");
    /**
     * An index into lists, not a day number; -1 means nothing is selected.
     */
    private int selected = -1;
    private CallBackValue callBackValue;

    public BloodpressMonthView(Context context) {
        super(context);
    }

    public BloodpressMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setCallBackValue(CallBackValue callBackValue) {
        this.callBackValue = callBackValue;
    }

    public void setLists(List<BloodpressViewModel> lists) {
        this.lists = lists;
        selected = -1;
        invalidate();
    }

    /**
     * The width is split into 31 equal columns, and day d occupies column d - 1.
     */
    private float slot() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 31f;
    }

    private float y(float value) {
        // The plot runs from 20 px below the top padding to 40 px above the bottom padding, and
        // the day labels use that lower gap. With height 440, no padding and maxValue 200, a value
        // of 120 maps to 400 - 380 * 120 / 200 = 172. Values below 0 or above maxValue sit on the
        // bottom or top edge.
        float top = getPaddingTop() + 20;
        float bottom = getHeight() - getPaddingBottom() - 40;
        value = Math.max(0, Math.min(maxValue, value));
        return bottom - (bottom - top) * value / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(24);
        paint.setColor(Color.GRAY);
        // Labels days 1, 6, 11, 16, 21, 26 and 31 at the left edge of their columns.
        for (int day = 1; day <= 31; day += 5) {
            canvas.drawText(String.valueOf(day), getPaddingLeft() + slot() * (day - 1), getHeight() - getPaddingBottom() - 8, paint);
        }
        if (lists == null) {
            return;
        }
        paint.setStrokeWidth(6);
        for (int i = 0; i < lists.size(); i++) {
            BloodpressViewModel m = lists.get(i);
            // A day whose highest systolic value is not positive counts as empty, so it is neither
            // drawn nor selectable.
            if (m.getMaxHighBloodpress() <= 0) {
                continue;
            }
            float x = getPaddingLeft() + slot() * (m.getDay() - 1) + slot() / 2;
            paint.setColor(i == selected ? selectedColor : Color.parseColor("#F08A5D"));
            canvas.drawLine(x, y(m.getMaxHighBloodpress()), x, y(m.getMinHighBloodpress()), paint);
            canvas.drawCircle(x, y(m.getHighBloodpress()), 8, paint);
            paint.setColor(i == selected ? selectedColor : Color.parseColor("#5DA9F0"));
            canvas.drawLine(x, y(m.getMaxLowBloodpress()), x, y(m.getMinLowBloodpress()), paint);
            canvas.drawCircle(x, y(m.getLowBloodpress()), 8, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view, so the ACTION_UP does arrive.
        if (lists == null || lists.isEmpty() || event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // With columns 20 px wide and no padding, a tap at x = 45 gives 2.25, truncated to 2, plus
        // 1, which is day 3.
        int day = (int) ((event.getX() - getPaddingLeft()) / slot()) + 1;
        // The loop does not stop at a match: if several entries share the day, the callback runs
        // for each of them and the last one stays selected.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getDay() == day && lists.get(i).getMaxHighBloodpress() > 0) {
                selected = i;
                if (callBackValue != null) {
                    callBackValue.getItem(lists.get(i));
                }
                invalidate();
            }
        }
        return true;
    }
}
