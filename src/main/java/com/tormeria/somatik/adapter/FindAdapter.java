/*
 * Supplies list rows for a feed of posts, showing each poster's name and the post text. getView
 * inflates a row only when no view is offered for reuse, caches its seven child views in a holder
 * stored as the view tag, and on every call rebinds the name and content text from the item at
 * that position.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.QingyouquanFindBean;

import java.util.List;

public class FindAdapter extends BaseAdapter {

    /**
     * Holds the item bound by the latest getView call and is overwritten on every call, so it
     * reflects only the most recently drawn row.
     */
    QingyouquanFindBean qingyouquanFindBean;
    Context mcontxt;
    List<QingyouquanFindBean> qingyoquanBean_list;

    public FindAdapter(Context mcontxt,List<QingyouquanFindBean> qingyoquanBean_list) {
        this.mcontxt = mcontxt;
        this.qingyoquanBean_list = qingyoquanBean_list;
    }

    @Override
    public int getCount() {
         // The list must be non-null here, since its size is read without a check.
         return qingyoquanBean_list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Child lookups run only when a new row is inflated, so recycled rows skip the
        // findViewById calls.
        if(convertView==null){
            holer=new ViewHoler();
            convertView= LayoutInflater.from(mcontxt).inflate(R.layout.find_adapter_layout,null);
            holer.head_imageview=(ImageView)convertView.findViewById(R.id.find_heand_imageview);
            holer.user_name_textview=(TextView)convertView.findViewById(R.id.find_qingy_user_name) ;
            holer.content_textview=(TextView)convertView.findViewById(R.id.find_show_zhengwen_content);
            holer.imageView_content=(ImageView)convertView.findViewById(R.id.find_showzhengwei_imageview);
            holer.imageview_zan=(ImageView)convertView.findViewById(R.id.find_dianzan_iamgeview);
            holer.imageview_comment=(ImageView)convertView.findViewById(R.id.find_iamgeview_comment);
            holer.imageview_collection=(ImageView)convertView.findViewById(R.id.find_collection_iamgeview);

            convertView.setTag(holer);
        }else{
            holer=(ViewHoler)convertView.getTag();

        }
        qingyouquanFindBean=qingyoquanBean_list.get(position);

        holer.user_name_textview.setText(qingyouquanFindBean.getUser_name_title());
        holer.content_textview.setText(qingyouquanFindBean.getContent());
        return convertView;
    }

    /**
     * Plain holder for one row's child views, reached through the row's tag.
     */
    class ViewHoler{
        ImageView head_imageview,imageView_content,imageview_zan,imageview_comment,imageview_collection;
        TextView user_name_textview,content_textview;

    }
}
