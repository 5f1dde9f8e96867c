/*
 * Binds watch pictures into a BaseQuickAdapter list and registers imgWatch for the adapter's child
 * click handling. Each row loads its item's image URL as a bitmap through Glide into a custom
 * target. That target is stored in the ImageView's tag under the imgWatch ID, so the next bind of
 * a recycled row can cancel it first.
 */
package com.tormeria.somatik.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.NordicWatchBean;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseQuickAdapter<NordicWatchBean.DataBean, BaseViewHolder> {
    public MultipleItemQuickAdapter(int layoutResId, @Nullable List<NordicWatchBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NordicWatchBean.DataBean item) {
        helper.addOnClickListener(R.id.imgWatch);
        ImageView imgWatch = helper.getView(R.id.imgWatch);
        // Clearing the earlier target stops a slow load for a previous item from landing in this
        // reused row after the new image.
        Object previous = imgWatch.getTag(R.id.imgWatch);
        if (previous instanceof CustomTarget) {
            Glide.with(mContext).clear((CustomTarget<?>) previous);
        }
        CustomTarget<Bitmap> target = Glide.with(mContext).asBitmap().load(item.getImgUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.i(TAG, "resource: " + resource);
                helper.setImageBitmap(R.id.imgWatch, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the request, the bitmap is replaced by the placeholder, so the
                // view does not keep showing a bitmap that Glide may reuse.
                imgWatch.setImageDrawable(placeholder);
            }
        });
        imgWatch.setTag(R.id.imgWatch, target);
    }
}
