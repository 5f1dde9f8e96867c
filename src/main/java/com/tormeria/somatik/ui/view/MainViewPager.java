/*
 * Adds an on/off switch for swiping: while isSlipping is false, the pager neither intercepts nor
 * consumes touch events, so they go to its pages or its parents instead.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {
    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts true, giving normal ViewPager behaviour.
     */
    private boolean isSlipping = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlipping ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlipping ? super.onTouchEvent(ev) : false;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setSlipping(boolean b) {
        this.isSlipping = b;
    }

}
