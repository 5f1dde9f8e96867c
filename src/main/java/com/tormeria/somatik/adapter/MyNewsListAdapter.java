/*
 * Lists FindBean hot news entries, each with a title, a yyyy.MM.dd date, a class name, collection
 * and reply counts and a picture. Each row view is inflated once and its six child views are
 * cached in a mViewHolder kept in the view tag. Recycled rows take the holder back from that tag.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.FindBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyNewsListAdapter extends BaseAdapter {
    private List<FindBean.HotBean.InfoBean> newsList;
    private Context context;
    /**
     * One formatter serves the whole adapter, using the device's default time zone and locale.
     */
    private SimpleDateFormat format =new SimpleDateFormat("yyyy.MM.dd");
    public MyNewsListAdapter(List<FindBean.HotBean.InfoBean> newsList, Context context) {
        this.context = context;
        this.newsList = newsList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes the list, is only reached when
        // the count is positive.
        return newsList==null?0:newsList.size();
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
        mViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new mViewHolder();
            view = View.inflate(context, R.layout.item_news, null);
            holder.tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
            holder.iv_news_pic = (ImageView) view.findViewById(R.id.iv_news_pic);
            holder.tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
            holder.tv_news_className = (TextView) view.findViewById(R.id.tv_news_className);
            holder.tv_news_colletion = (TextView) view.findViewById(R.id.tv_news_collection);
            holder.tv_news_reply = (TextView) view.findViewById(R.id.tv_news_reply);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (mViewHolder) view.getTag();
        }
        holder.tv_news_title.setText(newsList.get(position).getTitle());
        // createtime holds seconds, and appending "000" turns it into milliseconds before parsing,
        // so 12 becomes 12000. A value that is not numeric throws NumberFormatException.
        holder.tv_news_time.setText(format.format(Long.parseLong(newsList.get(position).getCreatetime()+"000")));
        holder.tv_news_className.setText(newsList.get(position).getClassname());
        // Each count is followed by its localized label string, with no separator added.
        holder.tv_news_colletion.setText(newsList.get(position).getCic() + context.getString(R.string.collection));
        holder.tv_news_reply.setText(newsList.get(position).getRec() + context.getString(R.string.reply));
        // Both branches set the picture, so a recycled row never keeps the previous item's image.
        // The URL is trimmed before Glide loads it.
        if (newsList.get(position).getReg() != null) {
            Glide.with(context).load(newsList.get(position).getReg().trim()).centerCrop().into(holder.iv_news_pic);
        }else{
            holder.iv_news_pic.setImageResource(R.drawable.find_icon_three_test);
        }
        return view;
    }

    /**
     * As a non-static inner class, each holder also keeps a reference to its adapter.
     */
    class mViewHolder {
        private TextView tv_news_title, tv_news_time, tv_news_className, tv_news_colletion,
                tv_news_reply;
        private ImageView iv_news_pic;

    }
}
