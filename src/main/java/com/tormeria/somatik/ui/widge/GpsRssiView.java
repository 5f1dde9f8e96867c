/*
 * setRssi clamps the count and triggers a redraw. onDraw splits the width into five equal slots
 * and draws one bar per slot, with heights rising from left to right.
 */
package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The GPS signal as five rising bars, the first rssi (0..5) of them lit. */
public class GpsRssiView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rssi;

    public GpsRssiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRssi(int rssi) {
        // Clamped so onDraw lights between none and all bars: 7 becomes 5 and -2 becomes 0.
        this.rssi = Math.max(0, Math.min(5, rssi));
        invalidate();
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 5f;
        for (int i = 0; i < 5; i++) {
            paint.setColor(i < rssi ? 0xFF4CAF50 : 0xFF5A6577);
            // Bar i runs from (4 - i)/5 of the height down to the bottom. At a height of 100 px,
            // bar 0 is 20 px tall and bar 4 is 100 px. 15% of each slot is left empty on either
            // side.
            float top = getHeight() * (4 - i) / 5f;
            canvas.drawRect(i * w + w * 0.15f, top, (i + 1) * w - w * 0.15f, getHeight(), paint);
        }
    }
}
