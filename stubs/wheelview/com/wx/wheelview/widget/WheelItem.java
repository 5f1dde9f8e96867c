// Stand-in for WheelView (com.wx.wheelview), which no registry serves; not the real library.
// One row of a wheel: its text, centred (a TextView, so WheelView styles the selected row).
package com.wx.wheelview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class WheelItem extends TextView {

    public WheelItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
    }
}
