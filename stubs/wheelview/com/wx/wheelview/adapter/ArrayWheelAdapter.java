// Stand-in for WheelView (com.wx.wheelview), which no registry serves; not the real library.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows each entry's text, centred. */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setText(String.valueOf(mList.get(position)));
        return view;
    }
}
