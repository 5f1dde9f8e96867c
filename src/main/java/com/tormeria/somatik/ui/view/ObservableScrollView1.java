/*
 * Sends touches with two or more fingers to a scale gesture detector and single-finger touches to
 * the normal horizontal scrolling, so one finger scrolls and a pinch zooms. The detector's onScale
 * passes each step's scale factor to the listener with state 0, and onScaleEnd passes a factor of
 * 1 with state 1. The listener may be null or set at any time, since it is read at each callback.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that can be pinched: while two fingers pinch it tells its listener each
 * step's zoom factor (state 0), and when the pinch ends it tells state 1 with a factor of 1.
 */
public class ObservableScrollView1 extends HorizontalScrollView {

    public interface BlowUpListener {
        void onBlowUpChanged(ObservableScrollView1 scrollView, double x, int state);
    }

    private BlowUpListener mBlowUpListener;
    private final ScaleGestureDetector mScaleDetector;

    public ObservableScrollView1(Context context) {
        this(context, null);
    }

    public ObservableScrollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mBlowUpListener != null) {
                    // The factor is relative to the previous step, not to the start of the pinch:
                    // 1.05 then 1.03 is about 1.08 overall, so the listener multiplies the factors
                    // to get the total zoom.
                    mBlowUpListener.onBlowUpChanged(ObservableScrollView1.this, detector.getScaleFactor(), 0);
                }
                // True marks the event as handled, so the next factor is measured from this step
                // and movement does not pile up.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mBlowUpListener != null) {
                    mBlowUpListener.onBlowUpChanged(ObservableScrollView1.this, 1, 1);
                }
            }
        });
    }

    public void setBlowUpListener(BlowUpListener listener) {
        mBlowUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a second finger is down, events go only to the detector, so the view does not
        // scroll during a pinch.
        if (ev.getPointerCount() > 1) {
            return mScaleDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
