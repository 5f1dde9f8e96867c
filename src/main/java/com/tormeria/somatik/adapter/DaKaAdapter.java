/*
 * Shows DakaItem entries through BaseQuickAdapter, which inflates the given layout for each row;
 * convert writes each item's name into the item_tv TextView.
 */
package com.tormeria.somatik.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.DakaItem;

import java.util.List;

public class DaKaAdapter extends BaseQuickAdapter<DakaItem, BaseViewHolder> {
    public DaKaAdapter(int layoutResId, @Nullable List<DakaItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DakaItem item) {
        helper.setText(R.id.item_tv, item.getItemName());
    }
}
