/*
 * Binds each Contacts entry to a row through BaseQuickAdapter, which inflates the given layout and
 * holder. convert copies the name into nameText and the phone number into phoneText.
 */
package com.tormeria.somatik.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.Contacts;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<Contacts,BaseViewHolder> {
    public ContactAdapter(int layoutResId, @Nullable List<Contacts> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Contacts contacts) {
        helper.setText(R.id.nameText, contacts.getName());
        helper.setText(R.id.phoneText, contacts.getPhoneNumber());
    }
}
