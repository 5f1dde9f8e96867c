/*
 * Draws 27 labels, the 26 letters and #, in equal rows that fill the view's height, and maps a
 * finger's height back to one of those rows. While the finger is down or moving, the listener
 * hears each new label once. Any other action, such as lifting the finger, forgets the last label,
 * so touching the same one again reports it again.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a contact list: A to Z and #, one above the other; touching a letter
 * tells the listener which one.
 */
public class WaveSideBar extends View {
    /**
     * split("") gives one string per character: 27 entries, with no empty entry in front.
     */
    private static final String[] INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private String current;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / (float) INDEX.length;
        // Text fills 80% of a row or of the width, whichever is smaller: a 540 px bar has 20 px
        // rows and gets 16 px text if it is at least 20 px wide.
        paint.setTextSize(Math.min(row * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < INDEX.length; i++) {
            canvas.drawText(INDEX[i], getWidth() / 2f, row * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A touch at y 100 in a 540 px bar gives 100 / 540 * 27 = 5, the sixth label, F;
            // touches above or below the bar are clamped to A or #.
            int i = (int) (event.getY() / getHeight() * INDEX.length);
            String index = INDEX[Math.max(0, Math.min(INDEX.length - 1, i))];
            if (!index.equals(current) && listener != null) {
                listener.onSelectIndexItem(index);
            }
            current = index;
            return true;
        }
        current = null;
        return true;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
