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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A strip of period labels (days, weeks or months, oldest first, the current one last). Tapping a
 * label selects it and hands the listener the period's time: the day's start, the Monday's start,
 * or today's date in that month. setParameter selects the current period.
 */
public class TimelineView extends HorizontalScrollView {

    public interface ScrollListener {
        void scrolllistener(long time);
    }

    private final LinearLayout mStrip;
    private int mSelectedColor = Color.WHITE;
    private int mMode;
    private int mSelected = -1;
    private ScrollListener mListener;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        addView(mStrip);
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    /**
     * @param mode 0 days, 1 weeks, 2 months
     * @param labels one per period, oldest first
     * @param screenWidth the width the labels share
     * @param visible how many labels fit in that width
     */
    public void setParameter(int mode, List<String> labels, int screenWidth, float visible, ScrollListener listener) {
        mMode = mode;
        mListener = listener;
        mStrip.removeAllViews();
        int width = (int) (screenWidth / visible);
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, 24, 0, 24);
            final int index = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mStrip.addView(label, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        mSelected = -1;
        select(labels.size() - 1);
    }

    private void select(final int index) {
        if (index < 0 || index == mSelected) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView label = (TextView) mStrip.getChildAt(i);
            label.setTextColor(i == index ? Color.WHITE : Color.GRAY);
            label.setBackgroundColor(i == index ? mSelectedColor : Color.TRANSPARENT);
            label.setTextSize(i == index ? 16 : 13);
        }
        centerSelected();
        if (mListener != null) {
            mListener.scrolllistener(timeOf(index));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        centerSelected();
    }

    /** Scrolls the selected label to the middle. */
    private void centerSelected() {
        View label = mStrip.getChildAt(mSelected);
        if (label != null && getWidth() > 0) {
            scrollTo(label.getLeft() - (getWidth() - label.getWidth()) / 2, 0);
        }
    }

    private long timeOf(int index) {
        int back = mStrip.getChildCount() - 1 - index;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.getStartTimeStampOfDay(new Date()));
        if (mMode == 1) {
            c.setTimeInMillis(DateUtils.getStartOfWeek(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, -7 * back);
        } else if (mMode == 2) {
            c.add(Calendar.MONTH, -back);
        } else {
            c.add(Calendar.DAY_OF_MONTH, -back);
        }
        return c.getTimeInMillis();
    }
}
