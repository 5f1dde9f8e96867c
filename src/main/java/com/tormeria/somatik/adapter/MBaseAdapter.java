/*
 * Base list adapter over a List<T> that it keeps by reference. The count, item and id methods read
 * that list, and getView hands each row to the subclass's getItemView. The mutators change the
 * list and then call notifyDataSetChanged, so the attached view redraws.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {

    /** 数据集合 */
    private List<T> datas;

    private int index;

    private LayoutInflater inflater;

    public MBaseAdapter(List<T> datas, Context context) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    public MBaseAdapter(List<T> datas, Context context,int index) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        this.index = index;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and the mutators below need a non-null list,
        // and a modifiable one for add, remove and clear.
        return datas == null ? 0:datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    // 刷新
    public void addAll(List<T> list) {
        datas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void refreshData(List<T> datas){
        // This swaps the reference, so later addAll, deleteItem and clear act on the caller's new
        // list.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void deleteItem(int position){
        datas.remove(position);
        this.notifyDataSetChanged();
    }

    public void clear(){
        datas.clear();
        this.notifyDataSetChanged();
    }

    // 每个条目view
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
