package com.tormeria.somatik.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.CustomeModel;

import java.util.List;

/**
 * The check-in items of DakaManagerActivity's two lists: shown ones (flag 1) carry a remove icon,
 * hidden ones (flag 0) an add icon; a tap on the icon reaches the child-click listener.
 */
public class DakaItemDragAdapter extends BaseItemDraggableAdapter<CustomeModel.DataBean, BaseViewHolder> {
    private final int flag;

    public DakaItemDragAdapter(List<CustomeModel.DataBean> data, int flag) {
        super(R.layout.item_daka_manager, data);
        this.flag = flag;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomeModel.DataBean item) {
        helper.addOnClickListener(R.id.delete_add);
        helper.setText(R.id.item_name, item.getName());
        helper.setImageResource(R.id.delete_add, flag == 1 ? R.drawable.quanzi_delete : R.drawable.quanzi_add);
    }
}
