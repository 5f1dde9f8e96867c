/*
 * Shows workout records grouped by month in a RecyclerView. Each row has a month title, an arrow
 * and an NListView. When the month is marked shown and has records, that list gets a new
 * MotionRecordItemAdapter over them. Expansion is read from isShow on each bind, and a title click
 * only reports the position through the callback, which also receives record clicks from the
 * nested lists.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.MovementByMonthModel;
import com.tormeria.somatik.model.MovementModel;
import com.tormeria.somatik.ui.widge.NListView;
import com.tormeria.somatik.util.BaseAdapterToRecycler;

import java.util.List;

public class MotionRecordTimeAdapter extends BaseAdapterToRecycler<MovementByMonthModel, MotionRecordTimeAdapter.MainHolder> {

    private OnMotionRecordTimeAdapterCallBack callBack;

    public MotionRecordTimeAdapter(Context context, List<MovementByMonthModel> data, OnMotionRecordTimeAdapterCallBack callBack) {
        super(context, data);
        this.callBack = callBack;
    }

    @Override
    protected int setLayout() {
        return R.layout.item_motionrecordtime;
    }

    @Override
    protected RecyclerView.ViewHolder setViewHolder(View view) {
        return new MainHolder(view);
    }

    @Override
    protected void initView(MainHolder mainHolder, final int position, MovementByMonthModel movementByMonthModel) {
        mainHolder.tvTitle.setText(movementByMonthModel.getTitle());
        // The arrow points down for a shown month and to the right otherwise.
        Glide.with(context).load(movementByMonthModel.isShow() ? R.drawable.ic_jiantou_bottom : R.drawable.ic_jiantou_right).into(mainHolder.ivStatus);
        // A shown month with a null or empty record list is hidden like a collapsed one, so no
        // empty list area appears.
        if (movementByMonthModel.isShow() && movementByMonthModel.getItem() != null && !movementByMonthModel.getItem().isEmpty()) {
            mainHolder.mListView.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind, so the nested list always shows the
            // month's current record list.
            MotionRecordItemAdapter adapter = new MotionRecordItemAdapter(context, movementByMonthModel.getItem(), callBack);
            mainHolder.mListView.setAdapter(adapter);
        } else {
            mainHolder.mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener(MainHolder mainHolder, final int position, MovementByMonthModel movementByMonthModel) {
        mainHolder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickTitle(position);
            }
        });
    }

    public static class MainHolder extends ViewHolder {
        @InjectView(R.id.rl_title)
        RelativeLayout rlTitle;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.iv_status)
        ImageView ivStatus;
        @InjectView(R.id.mListView)
        NListView mListView;

        public MainHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * onClickTitle receives the month row's position; onClickItem receives the record's position
     * within its month and the record itself.
     */
    public interface OnMotionRecordTimeAdapterCallBack {
        void onClickTitle(int position);

        void onClickItem(int position, MovementModel movementModel);
    }
}
