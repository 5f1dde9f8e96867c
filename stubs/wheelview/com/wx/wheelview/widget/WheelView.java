// Stand-in for WheelView (com.wx.wheelview), which no registry serves; not the real library.
// A ListView of wheelSize rows whose selected entry is drawn in the selected style; tapping a row
// or setSelection selects it and tells the listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int textColor = 0xFF888888, selectedTextColor = 0xFF000000, textSize = 16, selectedTextSize = 18;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private List<T> data = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> adapter;
    private OnWheelItemSelectedListener<T> listener;
    private int selection = -1;
    private int wheelSize = 3;
    private Skin skin = Skin.None;
    private String extraText;
    private int extraMargin;
    private final android.graphics.Paint extraPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void setWheelData(List<T> list) {
        data = list;
        if (adapter != null) adapter.setData(list);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidateViews();
    }

    public void setWheelSize(int size) {
        // Any size is stored here without a check, unlike WheelView, which throws when the wheel
        // size is even; this stub uses the value only to scroll the selected row to wheelSize / 2
        // rows from the top.
        wheelSize = size;
    }

    /** Text shown beside the selected entry (a unit), in a colour, a size and a margin. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraMargin = margin;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setData(data);
        setAdapter(adapter);
        if (selection >= 0) super.setSelection(Math.max(0, selection - wheelSize / 2));
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) return;
        selection = position;
        if (adapter != null) super.setSelection(Math.max(0, position - wheelSize / 2));
        invalidateViews();
        if (listener != null) listener.onItemSelected(position, data.get(position));
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = getFirstVisiblePosition() + i == selection;
                ((TextView) child).setTextColor(selected ? style.selectedTextColor : style.textColor);
                ((TextView) child).setTextSize(selected ? style.selectedTextSize : style.textSize);
                child.setBackgroundColor(selected && skin == Skin.Holo ? 0x1F000000 : 0);
            }
        }
        super.dispatchDraw(canvas);
        if (extraText != null) canvas.drawText(extraText, getWidth() / 2f + extraMargin, getHeight() / 2f, extraPaint);
    }
}
