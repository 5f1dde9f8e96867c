/*
 * Turns each given week string into a text label in a horizontal strip, on the understanding that
 * the last label is the current week. Selecting a label colours it black and the others grey, and
 * works out its week's start as this week's start (from DateUtils.getStartOfWeek for today) minus
 * 7 days for every label it sits before the last. Each selection goes to whichever listeners
 * setParameter has set, including the first selection of the last label that setParameter itself
 * makes, so setTime must come before setParameter or nothing is selected.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * A strip of week labels (DateUtils.getWeekTimeData: oldest first, the current week last). Tapping a
 * week selects it and hands the listener the start of its Monday; setParameter selects the current
 * week.
 */
public class TimeClickView extends HorizontalScrollView {

    public interface ClickListener {
        void cickListener(long time);
    }

    public interface getParameterInterface {
        void getParameter(long time);
    }

    private final LinearLayout mStrip;
    /**
     * -1 means nothing is selected; setTime resets it when the labels are rebuilt.
     */
    private int mSelected = -1;
    private ClickListener mClickListener;
    private getParameterInterface mParameterListener;

    public TimeClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        // The strip is the scroll view's only child, and each label takes its own wrap-content
        // width.
        addView(mStrip);
    }

    public void setTime(ArrayList<String> weeks) {
        mStrip.removeAllViews();
        mSelected = -1;
        for (int i = 0; i < weeks.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(weeks.get(i));
            label.setGravity(Gravity.CENTER);
            // Padding in raw pixels, not dp.
            label.setPadding(24, 24, 24, 24);
            final int index = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mStrip.addView(label);
        }
    }

    public void setParameter(ClickListener listener) {
        mClickListener = listener;
        // Selects the current week at once; with an empty strip the index is -1 and select returns
        // without calling the listener.
        select(mStrip.getChildCount() - 1);
    }

    public void setParameter(getParameterInterface listener) {
        mParameterListener = listener;
        select(mStrip.getChildCount() - 1);
    }

    private void select(int index) {
        // Also covers the empty strip passed in by setParameter.
        if (index < 0) return;
        mSelected = index;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            ((TextView) mStrip.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        // With 5 labels, tapping index 2 gives 5 - 1 - 2 = 2 weeks back, so the time is this
        // week's start minus 14 days.
        long monday = DateUtils.getStartOfWeek(DateUtils.getStartTimeStampOfDay(new Date()))
                - (mStrip.getChildCount() - 1 - index) * 7 * DateUtils.DAY;
        // Both listeners may be set, and each gets the same time; tapping the label already
        // selected notifies them again.
        if (mClickListener != null) mClickListener.cickListener(monday);
        if (mParameterListener != null) mParameterListener.getParameter(monday);
    }
}
