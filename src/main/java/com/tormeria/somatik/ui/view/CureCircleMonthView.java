/*
 * Works like the blood-pressure chart with a single series. Setters replace the shared state and
 * invalidate, onDraw places each entry through slot and y, and onTouchEvent maps a tap back to a
 * day and selects the matching list index. addValue is subtracted from each entry's highest and
 * lowest value before plotting. The average is plotted as given and gets addValue added back only
 * in the selected entry's label.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.somatik.model.MonthViewModel;

import java.util.List;

/**
 * Month chart: for each day with data a line from its lowest to its highest value and a dot at its
 * average, on a 0..maxValue scale (values are shown with addValue added, and the highest and lowest
 * are given with it). Touching a day selects it, paints it in the selected colour and hands its
 * model to the callback.
 */
public class CureCircleMonthView extends View {

    public interface CallBackValue {
        void getItem(MonthViewModel model);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<MonthViewModel> lists;
    private int maxValue = 200;
    /**
     * Offset between the stored highest and lowest values and the plotted scale; 0 plots them as
     * stored.
     */
    private int addValue = 0;
    private int selectedColor = Color.parseColor("#FE832E");
    private int selected = -1;
    private CallBackValue callBackValue;

    public CureCircleMonthView(Context context) {
        super(context);
    }

    public CureCircleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setAddValue(int addValue) {
        this.addValue = addValue;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setCallBackValue(CallBackValue callBackValue) {
        this.callBackValue = callBackValue;
    }

    public void setLists(List<MonthViewModel> lists) {
        this.lists = lists;
        selected = -1;
        invalidate();
    }

    private float slot() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 31f;
    }

    /**
     * Maps a value, clamped to 0..maxValue, linearly onto the plot: 0 lands 40 px above the bottom
     * padding and maxValue lands 20 px below the top padding.
     */
    private float y(float value) {
        float top = getPaddingTop() + 20;
        float bottom = getHeight() - getPaddingBottom() - 40;
        value = Math.max(0, Math.min(maxValue, value));
        return bottom - (bottom - top) * value / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(24);
        paint.setColor(Color.GRAY);
        for (int day = 1; day <= 31; day += 5) {
            canvas.drawText(String.valueOf(day), getPaddingLeft() + slot() * (day - 1), getHeight() - getPaddingBottom() - 8, paint);
        }
        if (lists == null) {
            return;
        }
        paint.setStrokeWidth(6);
        for (int i = 0; i < lists.size(); i++) {
            MonthViewModel m = lists.get(i);
            // Entries whose highest value is not positive count as days without data, so they are
            // neither drawn nor selectable by touch.
            if (m.getMaxValue() <= 0) {
                continue;
            }
            float x = getPaddingLeft() + slot() * (m.getDay() - 1) + slot() / 2;
            paint.setColor(i == selected ? selectedColor : Color.parseColor("#9FB8C8"));
            // With addValue 30, highest 150, lowest 110 and average 100, the line spans 120 down
            // to 80 on the scale, the dot sits at 100 and the selected label reads 130.
            canvas.drawLine(x, y(m.getMaxValue() - addValue), x, y(m.getMinValue() - addValue), paint);
            canvas.drawCircle(x, y(m.getAverage()), 8, paint);
            if (i == selected) {
                // Drawn in the selected colour, 10 px above the top of the line and shifted 12 px
                // left so it sits roughly over it.
                canvas.drawText(String.valueOf(m.getAverage() + addValue), x - 12, y(m.getMaxValue() - addValue) - 10, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects, yet every event returns true; without that the view would not
        // receive the rest of the gesture after ACTION_DOWN.
        if (lists == null || lists.isEmpty() || event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Divides the tap's offset from the left padding by the column width and adds 1, so x = 95
        // with 30 px columns gives 3 + 1, which is day 4.
        int day = (int) ((event.getX() - getPaddingLeft()) / slot()) + 1;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getDay() == day && lists.get(i).getMaxValue() > 0) {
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
