/*
 * Draws only the grid, in onDraw, from the view's current size and the screen density, and keeps
 * no state besides its two paints.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ECG paper behind a trace: a fine grid every millimetre-sized step and a bold line every fifth.
 */
public class EcgGraphicView extends View {

    private final Paint fine = new Paint();
    private final Paint bold = new Paint();

    public EcgGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fine.setColor(Color.rgb(0xF8, 0xD0, 0xD0));
        bold.setColor(Color.rgb(0xEF, 0x9A, 0x9A));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are 6 dp apart, which at density 2 is 12 px, so the bold fifth lines fall every 60
        // px starting at 0.
        float step = 6 * getResources().getDisplayMetrics().density;
        int i = 0;
        for (float x = 0; x <= getWidth(); x += step, i++) canvas.drawLine(x, 0, x, getHeight(), i % 5 == 0 ? bold : fine);
        i = 0;
        for (float y = 0; y <= getHeight(); y += step, i++) canvas.drawLine(0, y, getWidth(), y, i % 5 == 0 ? bold : fine);
    }
}
