/*
 * Lists friend entries from FridenListModel.DataBean, one row each with a circular head image
 * loaded by Glide and the user name. getView reuses recycled rows through a ViewHolder kept as the
 * view's tag. It then rebinds image, name and click listener for the current position, and tapping
 * a row opens PersionalDataActivity for that friend. addAll appends to the same list the
 * constructor received and tells the list view to redraw.
 */
package com.tormeria.somatik.adapter.viewPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.FridenListModel;
import com.tormeria.somatik.ui.PersionalDataActivity;
import com.tormeria.somatik.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineRelativesAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so addAll changes it for the caller too.
     */
    private List<FridenListModel.DataBean> mDatas;

    public MineRelativesAdapter(Activity context, ArrayList<FridenListModel.DataBean> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_minr_relatives, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is final and captured per bind, and the listener is replaced each time, so a
        // tap on a recycled row opens the friend now shown there.
        holder.mItemFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersionalDataActivity.class);
                intent.putExtra("id", mDatas.get(position).getUid());
                // The target activity receives the friend's uid under "id" and the integer 1 under
                // "flag".
                intent.putExtra("flag",1);
                mContext.startActivity(intent);
            }
        });
        if (mDatas != null) {
            // centerCrop scales the image to fill the circular view and trims the overflow.
            Glide.with(mContext)
                    .load(mDatas.get(position).getHeadimg())
                    .centerCrop()
                    .into(holder.mUserImg);

            // A null name clears the text the row view already had.
            if (mDatas.get(position).getUsername() != null) {
                holder.mTvUserName.setText(mDatas.get(position).getUsername());
            } else {
                holder.mTvUserName.setText("");
            }
        }
        return convertView;
    }

    /**
     * 追加数据并刷新列表
     */
    public void addAll(List<FridenListModel.DataBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    static class ViewHolder {
        /* 头像 */
        CircleImageView mUserImg;
        /* 名字 */
        TextView mTvUserName;
        LinearLayout mItemFriend;

        ViewHolder(View view) {
            mUserImg = (CircleImageView) view.findViewById(R.id.user_img);
            mTvUserName = (TextView) view.findViewById(R.id.tv_userName);
            mItemFriend = (LinearLayout) view.findViewById(R.id.item_friend);
        }
    }
}
