/*
 * RecyclerView adapter for an index-grouped contact list. Each row shows the contact's name, plus
 * an index header only for the first contact of a run sharing the same index. Row taps are
 * forwarded with the position to the ItemClickListener set through setItemClickListener.
 * setNewData swaps the list and redraws everything.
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

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {

    /**
     * Expected to be ordered by index, because headers group only runs of adjacent equal index
     * values.
     */
    private List<Contact> contacts;
    private int layoutId;
    private ItemClickListener onItemClickListener;

    public ContactsAdapter(List<Contact> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        Contact contact1 = contacts.get(position);
        // The header appears at position 0 and wherever the index changes: indexes A, A, B show
        // headers at positions 0 and 2 and hide it at 1.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contact1.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact1.getIndex());
        }
        holder.tvName.setText(contact1.getName());
        // setItemClickListener must be called before any row is tapped, because the handler calls
        // the listener without checking it.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Keeps the given list reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setNewData(@NotNull ArrayList<Contact> list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvIndex;
        public TextView tvName;
        public RelativeLayout rlItem;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View v, int posttion);
    }
}
