/*
 * Shows a RecyclerView list of group names, inflating each row from the layout id given to the
 * constructor. Taps on a row go to the registered click listener along with the row's position.
 * The listener must be set through setItemClickListener before a row is tapped, since the click
 * handler calls it without a null check.
 */
package com.tormeria.somatik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.GroupBean;

import java.util.List;

/**
 * 群列表适配器
 */

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    private List<GroupBean> list;
    private int layoutId;
    private ContactsAdapter.ItemClickListener onItemClickListener;

    public GroupAdapter(List<GroupBean> list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout parameters are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId,null);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder groupViewHolder, final int position) {
        String groupName = list.get(position).getGroupName();
        groupViewHolder.groupName.setText(groupName);
        // The position is captured at bind time, and each bind replaces the previous listener, so
        // a recycled row reports the position it now shows.
        groupViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView groupName;
        public RelativeLayout rlItem;

        /**
         * Looks up the row's image, name and clickable container once per holder, so binding only
         * sets values.
         */
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.headImage);
            groupName = itemView.findViewById(2131296670);
            rlItem = itemView.findViewById(R.id.item_view);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View v, int position);
    }

    public void setItemClickListener(ContactsAdapter.ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
