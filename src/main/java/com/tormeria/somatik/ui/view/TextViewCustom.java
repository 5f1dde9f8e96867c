/*
 * Text view that loads the asset font "fonts/number.ttf" when built with attributes alone, as in
 * layout inflation; the other two constructors keep the default typeface.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView {
    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initText(Context context) {
        // The font is loaded from assets again for each instance.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
        setTypeface(typeface);
    }
}
