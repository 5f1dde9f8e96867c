/*
 * Adapts a list for a RecyclerView. onCreateViewHolder inflates the subclass's layout and has the
 * subclass make the holder. For each position shown, onBindViewHolder has the subclass fill and
 * then wire that holder with the list's item. The caller's list is kept as given, and its size is
 * read on each count.
 */
package com.tormeria.somatik.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses give the row layout, make the holder, and fill
 * and wire each row.
 */
public abstract class BaseAdapterToRecycler<T, VH extends BaseAdapterToRecycler.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list;

    public BaseAdapterToRecycler(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Whatever holder is returned here is cast to VH unchecked on every bind, so it must be a VH.
     */
    protected abstract RecyclerView.ViewHolder setViewHolder(View convertView);

    protected abstract void initView(VH viewHolder, int position, T item);

    protected abstract void initListener(VH viewHolder, int position, T item);

    protected abstract int setLayout();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return setViewHolder(LayoutInflater.from(context).inflate(setLayout(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder is bound again each time it is reused, so initView and initListener must set
        // every view they touch, for every item.
        initView((VH) holder, position, list.get(position));
        initListener((VH) holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
