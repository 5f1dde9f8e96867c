package com.tormeria.somatik.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the health screens, which their share buttons picture.
 */
public class OverScrollView extends ScrollView {

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
