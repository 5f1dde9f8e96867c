package com.tormeria.somatik.ui.widge.pickerview.targetView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle, its neighbours above and below. Dragging by a
 * row's height moves one item (around the ends unless setNotLoop), then tells the listener.
 */
public class TargetView extends View {

    private static final int VISIBLE = 5;
    private List<String> mItems = new ArrayList<>();
    private int mCurrent;
    private boolean mLoop = true;
    private LoopListener mListener;
    private float mDownY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setList(List<String> items) {
        mItems = items;
        invalidate();
    }

    public void setCurrentItem(int index) {
        mCurrent = index;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    /** Moves by count items (down the list when positive) and tells the listener. */
    public void scrollBy(int count) {
        if (mItems.isEmpty()) {
            return;
        }
        int next = mCurrent + count;
        if (mLoop) {
            next = ((next % mItems.size()) + mItems.size()) % mItems.size();
        } else {
            next = Math.max(0, Math.min(mItems.size() - 1, next));
        }
        mCurrent = next;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelect(mCurrent);
        }
    }

    private float rowHeight() {
        return Math.max(getHeight() / (float) VISIBLE, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollBy(Math.round((mDownY - event.getY()) / rowHeight()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float density = getResources().getDisplayMetrics().density;
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = mCurrent + i;
            if (mLoop && !mItems.isEmpty()) {
                index = ((index % mItems.size()) + mItems.size()) % mItems.size();
            }
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
            mPaint.setTextSize((i == 0 ? 24 : 16) * density);
            canvas.drawText(mItems.get(index), getWidth() / 2f, getHeight() / 2f + i * row + 8 * density, mPaint);
        }
    }
}
