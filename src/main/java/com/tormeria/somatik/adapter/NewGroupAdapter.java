/*
 * RecyclerView adapter for a contact list grouped by index, with a selection mark per contact.
 * Each row shows its index header only where the index differs from the previous contact, then the
 * name and a selected or not-selected icon. Clicks on a row's item layout go, with the bound
 * position, to the listener given through setItemClickListener, which has to be set before any row
 * is clicked. The layout id comes from the constructor.
 */
package com.tormeria.somatik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.Contact;

import java.util.List;

public class NewGroupAdapter extends RecyclerView.Adapter<NewGroupAdapter.ContactsViewHolder> {

    private List<Contact> contacts;
    private int layoutId;
    private ItemClickListener onItemClickListener;

    public NewGroupAdapter(List<Contact> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the parent's layout params are not applied to the row
        // view.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(view);
        return contactsViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {

        Contact contact = contacts.get(position);
        // Headers appear only at boundaries, so the list must already be sorted by index; for "A",
        // "A", "B" the header shows on rows 0 and 2. getIndex() must be non-null, since equals is
        // called on it.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contact.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.getIndex());
        }
        holder.tvName.setText(contact.getName());
        // A new listener is attached on each bind and captures that bind's position; the listener
        // field is read when the click happens.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // Both branches set an icon, so a recycled holder never shows the previous contact's
        // state.
        if (contact.isSelected()) {
            holder.selectStatus.setImageResource(R.drawable.quanzi_select);
        } else {
            holder.selectStatus.setImageResource(R.drawable.quanzi_not_selected);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex, tvName;
        public RelativeLayout rlItem;
        public ImageView ivAvatar, selectStatus;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            selectStatus = (ImageView) itemView.findViewById(R.id.select_status);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Receives the clicked view and the adapter position it was bound at.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
