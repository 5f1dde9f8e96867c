/*
 * Adapts image-text entries to a RecyclerView through a shared base adapter, supplying the row
 * layout, a holder for each row view and the per-row binding through its overrides. Each row shows
 * a title and an image that Glide loads.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.ImageTextModel;
import com.tormeria.somatik.util.BaseAdapterToRecycler;

import java.util.List;

public class ImageTextAdapter extends BaseAdapterToRecycler<ImageTextModel, ImageTextAdapter.MainHolder> {
    public ImageTextAdapter(Context context, List<ImageTextModel> list) {
        super(context, list);
    }

    @Override
    protected int setLayout() {
        return R.layout.item_imagetext;
    }

    @Override
    protected RecyclerView.ViewHolder setViewHolder(View view) {
        return new MainHolder(view);
    }

    @Override
    protected void initView(ImageTextAdapter.MainHolder holder, int postion, ImageTextModel imageTextModel) {
        holder.tvTitle.setText(imageTextModel.getText());

        Glide.with(context).load(imageTextModel.getImage()).into(holder.ivImage);
        // The divider shows only on the last row: with three items, position 2 gives 2 + 1 == 3
        // and is visible, while positions 0 and 1 are hidden.
        holder.line.setVisibility(postion + 1 == list.size() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener(ImageTextAdapter.MainHolder holder, int position, ImageTextModel imageTextModel) {

    }

    /**
     * Row holder built on the base adapter's holder; ButterKnife fills its three annotated views
     * after the superclass constructor runs.
     */
    static class MainHolder extends BaseAdapterToRecycler.ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.line)
        View line;

        public MainHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
