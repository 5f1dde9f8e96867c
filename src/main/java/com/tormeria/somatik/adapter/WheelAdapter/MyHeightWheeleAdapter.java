/*
 * Supplies items for a wheel picker from the wheelview library. bindView reuses a recycled
 * WheelItem or creates one, then sets its text to the string at that position in mList, the list
 * held by BaseWheelAdapter.
 */
package com.tormeria.somatik.adapter.WheelAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelItem;

import java.util.List;

public class MyHeightWheeleAdapter extends BaseWheelAdapter<String> {
    private Context mContext;
    private List<String> mData;

    public MyHeightWheeleAdapter(Activity context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new WheelItem(mContext);
        }
        ((WheelItem)convertView).setText(mList.get(position));
        return convertView;
    }
}
