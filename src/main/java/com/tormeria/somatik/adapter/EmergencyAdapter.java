/*
 * Fills one row view per ContactBean held by MBaseAdapter, showing the contact's name and number.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.ContactBean;

import java.util.List;

/**
 * The emergency contact's row: its name and number.
 */
public class EmergencyAdapter extends MBaseAdapter<ContactBean> {

    public EmergencyAdapter(List<ContactBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a null convertView inflates a new one.
        // attachToRoot is false because the list view attaches the row itself.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_emergency_contact, parent, false);
        }
        ContactBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_contact_number)).setText(bean.getNumber());
        return convertView;
    }
}
