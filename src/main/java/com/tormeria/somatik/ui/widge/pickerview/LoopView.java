package com.tormeria.somatik.ui.widge.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel picker: a column of texts with the selected one in the middle, between two lines. A drag
 * turns it by whole items; when the finger lifts, the listener is told the item it settled on.
 * It loops round from the last item to the first unless setNotLoop() was called.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> list = new ArrayList<>();
    private int currentItem;
    private boolean loop = true;
    private LoopListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private float downY;
    private float offset;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        setCurrentItem(currentItem);
    }

    /** Shows the item at this index; an index outside the list shows the first. */
    public void setCurrentItem(int item) {
        currentItem = item >= 0 && item < list.size() ? item : 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /** The index moved by steps, wrapped round or held at the ends. */
    private int move(int steps) {
        int n = list.size();
        if (n == 0) return 0;
        int item = currentItem + steps;
        return loop ? ((item % n) + n) % n : Math.max(0, Math.min(n - 1, item));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging up brings the later items to the middle
                currentItem = move(-Math.round((event.getY() - downY) / itemHeight));
                offset = 0;
                invalidate();
                if (listener != null && !list.isEmpty()) listener.onItemSelect(currentItem);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int n = list.size();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && n > 0; i++) {
            int item = currentItem + i;
            if (loop) item = ((item % n) + n) % n;
            else if (item < 0 || item >= n) continue;
            float y = centerY + i * itemHeight + offset;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? 0xFF222222 : 0xFF999999);
            canvas.drawText(list.get(item), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
