/*
 * Adapts a list for a ListView. A row view is inflated only when the ListView has no recycled view
 * to offer, and its holder is made once and kept as that view's tag. On every getView the subclass
 * first fills the row for its position and then wires it.
 */
package com.tormeria.somatik.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list, the ListView twin of BaseAdapterToRecycler: subclasses give the
 * row layout, make the holder, and fill and wire each row.
 */
public abstract class BaseAdapterToListView<T, VH extends BaseAdapterToListView.ViewHolder> extends BaseAdapter {

    /**
     * The context is used only to get the inflater for new rows.
     */
    protected Context context;
    /**
     * The caller's list is kept, not copied, and getCount reads its size on each call.
     */
    protected List<T> list;

    public BaseAdapterToListView(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int setLayout();

    /**
     * The returned holder becomes the row's tag and is later cast to VH unchecked, so it must
     * really be a VH.
     */
    protected abstract ViewHolder setViewHolder(View view);

    /**
     * This runs for recycled rows too, so every view it changes must be set for each item, not
     * just for some of them.
     */
    protected abstract void initView(VH viewHolder, int position, T item);

    protected abstract void initListener(VH viewHolder, int position, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(setLayout(), parent, false);
            convertView.setTag(setViewHolder(convertView));
        }
        VH holder = (VH) convertView.getTag();
        initView(holder, position, list.get(position));
        initListener(holder, position, list.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
