/*
 * Shows a friend list in which each row has a round avatar loaded by Glide and a user name.
 * Tapping a row opens PersionalDataActivity for that friend's uid. Rows reuse their inflated view
 * through a ViewHolder kept in the view tag. addAll appends to the same list given to the
 * constructor and then refreshes.
 */
package com.tormeria.somatik.adapter;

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
import com.tormeria.somatik.model.MyFriendModbel;
import com.tormeria.somatik.ui.PersionalDataActivity;
import com.tormeria.somatik.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineFriendAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is kept by reference from the constructor. addAll changes it and getCount reads its
     * size, so it must not be null.
     */
    private List<MyFriendModbel.DataBean> mDatas;

    public MineFriendAdapter(Activity activity,ArrayList<MyFriendModbel.DataBean> dataBeans){
        this.mContext=activity;
        this.mDatas=dataBeans;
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
        ViewHolder viewHolder;
        // A new row is inflated and its three child views are looked up once; a recycled row takes
        // them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_minr_relatives, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, so a recycled row opens the friend now at this
        // position, not the one it showed before.
        viewHolder.mItemFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PersionalDataActivity.class);
                intent.putExtra("id",mDatas.get(position).getUid());
                intent.putExtra("flag",2);
                mContext.startActivity(intent);
            }
        });
        if (mDatas!=null){
            // Glide loading into a view replaces any earlier request on that ImageView, so a
            // recycled row does not keep loading an old avatar.
            Glide.with(mContext).load(mDatas.get(position).getHeadimg()).centerCrop().into(viewHolder.mUserImg);
            // With a null name the TextView is cleared, so a recycled row shows no earlier text.
            if (mDatas.get(position).getUsername()!=null){
                viewHolder.mTvUserName.setText(mDatas.get(position).getUsername());
            } else {
                viewHolder.mTvUserName.setText("");
            }
        }
        return convertView;
    }
    public void addAll(List<MyFriendModbel.DataBean> list) {
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the avatar, the name and the clickable row container found in one inflated row.
     */
    static class ViewHolder {
        CircleImageView mUserImg;
        TextView mTvUserName;
        LinearLayout mItemFriend;

        ViewHolder(View view) {
            mUserImg =  view.findViewById(R.id.user_img);
            mTvUserName = view.findViewById(R.id.tv_userName);
            mItemFriend = view.findViewById(R.id.item_friend);
        }
    }
}
