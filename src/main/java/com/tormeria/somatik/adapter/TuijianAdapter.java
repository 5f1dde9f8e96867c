/*
 * Feeds a ListView with one row per TuijianBean, showing the bean's user name title and content.
 * It binds rows the same way as QingyouAdapter, but with its own layout and tuijian_-prefixed view
 * ids. getView inflates a row only when none is recycled and caches its child views in a ViewHoler
 * kept as the view's tag. On every call it rewrites texts and click listeners from the bean at
 * that position. The caller's list is kept, not copied.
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
import com.tormeria.somatik.bean.TuijianBean;

import java.util.List;

public class TuijianAdapter extends BaseAdapter {
    Context mcontext;
    /**
     * getCount calls size on this list, so it must not be null once a list view uses the adapter.
     * It is also read live on each bind.
     */
    List<TuijianBean> tuijianBeanList;

    public TuijianAdapter(Context context, List<TuijianBean> tuijianBeanList) {
        this.mcontext = context;
        this.tuijianBeanList = tuijianBeanList;
    }


    @Override
    public int getCount() {
        return tuijianBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler;
        // Only a freshly inflated row pays for the seven findViewById lookups; a recycled one gets
        // its holder back from the tag.
        if (view == null) {
            viewHoler = new ViewHoler();
            view = LayoutInflater.from(mcontext).inflate(R.layout.tuijian_adapter_layout, null);
            viewHoler.head_imageview = (ImageView) view.findViewById(R.id.tuijian_heand_imageview);
            viewHoler.user_name_textview = (TextView) view.findViewById(R.id.tuijian_qingy_user_name);
            viewHoler.content_textview = (TextView) view.findViewById(R.id.tuijian_show_zhengwen_content);
            viewHoler.imageView_content = (ImageView) view.findViewById(R.id.tuijian_showzhengwei_imageview);
            viewHoler.imageview_zan = (ImageView) view.findViewById(R.id.tuijian_dianzan_iamgeview);
            viewHoler.imageview_comment = (ImageView) view.findViewById(R.id.tuijian_iamgeview_comment);
            viewHoler.imageview_collection = (ImageView) view.findViewById(R.id.tuijian_collection_iamgeview);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }

        // Rewritten on every bind so a recycled row drops the previous bean's text.
        viewHoler.user_name_textview.setText(tuijianBeanList.get(i).getUser_name_title());
        viewHoler.content_textview.setText(tuijianBeanList.get(i).getContent());


        // Each bind installs new listeners, replacing whatever the recycled row had.
        viewHoler.imageview_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewHoler.imageview_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewHoler.imageview_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    class ViewHoler {
        ImageView head_imageview;
        ImageView imageView_content;
        TextView user_name_textview;
        TextView content_textview;

        ImageView imageview_zan;
        ImageView imageview_comment;
        ImageView imageview_collection;

    }

}
