/*
 * Feeds a ListView with one row per QingyouBean, showing the bean's user name title and content.
 * getView inflates the row layout only when the list offers no recycled view, and keeps the row's
 * child views in a ViewHoler set as the view's tag. On every call it rewrites the texts and click
 * listeners from the bean at the given position. The caller's list is held rather than copied.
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
import com.tormeria.somatik.bean.QingyouBean;

import java.util.List;

public class QingyouAdapter extends BaseAdapter {
    Context mcontext;
    /**
     * size and get are called on this list directly, so it must be non-null, and each position
     * passed to getView must be below its size.
     */
    List<QingyouBean> qingyouBeanList;

    public QingyouAdapter(Context context, List<QingyouBean> qingyouBeanList) {
        this.mcontext = context;
        this.qingyouBeanList = qingyouBeanList;
    }


    @Override
    public int getCount() {
        return qingyouBeanList.size();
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
        // Recycled rows carry their ViewHoler as the tag, so findViewById runs once per inflated
        // row instead of once per bind.
        if (view == null) {
            viewHoler = new ViewHoler();
            view = LayoutInflater.from(mcontext).inflate(R.layout.qingyouquan_adapter_layout, null);
            viewHoler.head_imageview = (ImageView) view.findViewById(R.id.heand_imageview);
            viewHoler.user_name_textview = (TextView) view.findViewById(R.id.qingy_user_name);
            viewHoler.content_textview = (TextView) view.findViewById(R.id.show_zhengwen_content);
            viewHoler.imageView_content = (ImageView) view.findViewById(R.id.showzhengwei_imageview);
            viewHoler.imageview_zan = (ImageView) view.findViewById(R.id.dianzan_iamgeview);
            viewHoler.imageview_comment = (ImageView) view.findViewById(R.id.iamgeview_comment);
            viewHoler.imageview_collection = (ImageView) view.findViewById(R.id.collection_iamgeview);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }

        // Set on each bind because a recycled row still shows the earlier bean's text.
        viewHoler.user_name_textview.setText(qingyouBeanList.get(i).getUser_name_title());
        viewHoler.content_textview.setText(qingyouBeanList.get(i).getContent());


        // New listeners replace any that the recycled row held from its earlier position.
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
