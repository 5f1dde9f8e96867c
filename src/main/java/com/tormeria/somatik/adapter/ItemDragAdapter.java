/*
 * Binds contact rows for a drag-reorderable list, showing each contact's name and phone number and
 * an SOS icon that follows the contact's SOS flag.
 */
package com.tormeria.somatik.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.Contacts;

import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<Contacts, BaseViewHolder> {

    public ItemDragAdapter(int layoutResId, List<Contacts> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Contacts item) {
        // Registers the SOS and delete views as child click targets, so taps on them reach the
        // adapter's item-child click callback with the row position.
        helper.addOnClickListener(R.id.sos);
        helper.addOnClickListener(R.id.contact_delete);
        helper.setText(R.id.nameText, item.getName());
        helper.setText(R.id.phoneText, item.getPhoneNumber());
        helper.setImageResource(R.id.sos, item.isSos() ? R.drawable.sos : R.drawable.sos_not);
    }
}
