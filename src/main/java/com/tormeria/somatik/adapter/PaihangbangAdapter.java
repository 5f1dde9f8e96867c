/*
 * Fills leaderboard rows through BaseQuickAdapter's convert callback. Each entry shows its name,
 * its nonstopNum and total values, its rank, and a like icon chosen by its down flag. The avatar
 * is loaded as a circle-cropped bitmap through Glide into a custom target on the avatar view. The
 * like view is registered for the adapter's child-click callback, so taps on it reach whatever
 * item-child listener is set on the adapter.
 */
package com.tormeria.somatik.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.LeaderboardModel;

import java.util.List;

public class PaihangbangAdapter extends BaseQuickAdapter<LeaderboardModel.DataBean.ListBean, BaseViewHolder> {
    public PaihangbangAdapter(int layoutResId, @Nullable List<LeaderboardModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LeaderboardModel.DataBean.ListBean
            bean) {
        // Registering here, on each bind, lets BaseQuickAdapter report taps on the like view
        // through its item-child click listener.
        helper.addOnClickListener(R.id.tv_ranking_like);
        String avatar = bean.getAvatar();
        String username = bean.getUsername();
        int total = bean.getTotal();
        int nonstopNum = bean.getNonstopNum();
        int rank = bean.getRank();
        int down = bean.getDown();
        bean.getUid();

        helper.setText(R.id.tv_ranking_name,username);
        helper.setText(R.id.tv_ranking_step, String.valueOf(nonstopNum));
        helper.setText(R.id.tv_item_index, String.valueOf(rank));

        helper.setText(2131296580, String.valueOf(total));
        helper.setText(R.id.tv_ranking_name, username);

        // Only 1 shows the liked icon; any other value shows the not-liked icon.
        if (down == 1) {
            helper.setImageResource(R.id.tv_ranking_like, R.drawable.daka_icon_like_yes);
        } else {
            helper.setImageResource(R.id.tv_ranking_like, R.drawable.daka_icon_like_no);

        }

        // 使用Glide加载图片并设置到指定的ImageView
        Glide.with(mContext)
                .asBitmap()
                .load(avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(new CustomViewTarget<ImageView, Bitmap>((ImageView) helper.getView(R.id.tv_item_avatar)) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        Log.i(TAG, "resource: " + resource);
                        // The bitmap goes to the same avatar view that this target wraps.
                        helper.setImageBitmap(R.id.tv_item_avatar, resource);
                    }

                    // No error image is applied when the load fails.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the request is cleared, for example when the view
                        // is reused for another load; setting the placeholder, which is null when
                        // none is configured as here, stops the view from showing a bitmap Glide
                        // may recycle.
                        view.setImageDrawable(placeholder);
                    }
                });
    }

}
