/*
 * Fills a grid of login options from a list of platform keys, turning each known key into a label
 * and an icon. Cells are reused through a holder kept in the view tag, and a null list yields no
 * cells.
 */
package com.tormeria.somatik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.R;

import java.util.List;

public class LoginAdapter  extends BaseAdapter {

    List<String> list;

    public LoginAdapter(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LoginAdapter.ViewHolder  viewHolder = null;
        if (view == null) {
            viewHolder = new LoginAdapter.ViewHolder ();
            // Inflates with the parent's context, since the adapter keeps no context of its own.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popu_grid, null);
            viewHolder.item_popu_grid_text = view.findViewById(R.id.item_popu_grid_text);
            viewHolder.item_popu_grid_pic =view.findViewById(R.id.item_popu_grid_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (LoginAdapter.ViewHolder ) view.getTag();
        }
        // Keys are matched exactly and case-sensitively, so "WeChat" matches nothing. The wechat
        // label comes from a string resource, while the others are literal text. List entries must
        // be non-null because equals is called on them. A key that matches no branch, kakaotalk
        // included, leaves the cell with the label and icon it already held.
        if(list.get(i).equals("wechat")){
            viewHolder.item_popu_grid_text.setText(R.string.wechat);
            viewHolder.item_popu_grid_pic.setImageResource(R.drawable.weixin);
        }else if(list.get(i).equals("qq")){
            viewHolder.item_popu_grid_text.setText("QQ");
            viewHolder.item_popu_grid_pic.setImageResource(R.drawable.qq);
        }else if(list.get(i).equals("twitter")){
            viewHolder.item_popu_grid_text.setText("Twitter");

            viewHolder.item_popu_grid_pic.setImageResource(R.drawable.twitter);
        }else if(list.get(i).equals("facebook")){
            viewHolder.item_popu_grid_text.setText("Facebook");
            viewHolder.item_popu_grid_pic.setImageResource(R.drawable.fb);
        } else if (list.get(i).equals("linkedin")) {
            viewHolder.item_popu_grid_text.setText("Linked in");
            viewHolder.item_popu_grid_pic.setImageResource(R.drawable.linkedin);
        } else if (list.get(i).equals("kakaotalk")) {
        }
        return view;
    }
    /**
     * Holds one grid cell's icon and label.
     */
    class ViewHolder {
        ImageView item_popu_grid_pic;
        TextView item_popu_grid_text;
    }
}
