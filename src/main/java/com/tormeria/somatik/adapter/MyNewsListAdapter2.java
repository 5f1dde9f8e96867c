/*
 * Binds a list of news entries to ListView rows, inflating item_news rows and reusing them through
 * a holder kept in each row view's tag. For each position it fills the title, a dotted
 * year.month.day date, the class name, and the collection and reply counts with localized
 * suffixes. It then loads the entry's picture with Glide, or shows a fixed drawable when there is
 * no picture address. The list and context come from the constructor and are read on every getView
 * call.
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
import com.tormeria.somatik.bean.NewsBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyNewsListAdapter2 extends BaseAdapter {

    private Context context;
    private List<NewsBean.InfoBean> newsList;
    /**
     * Four-digit year, two-digit month and two-digit day separated by dots; shared by every row.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");//设置时间格式

    public MyNewsListAdapter2(List<NewsBean.InfoBean> newsList, Context context) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return newsList == null ? 0 : newsList.size();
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
        View view;
        // Only a fresh row inflates the layout and runs findViewById; a recycled convertView
        // already carries its holder in the tag.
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

        // Appending three zeros multiplies the value by 1000 as text, so 1600000000 becomes
        // 1600000000000, the millisecond form that format() expects; a non-numeric value makes
        // parseLong throw NumberFormatException.
        String time = newsList.get(position).getArctime() + "000";
        holder.tv_news_time.setText(format.format(Long.parseLong(time)));
        holder.tv_news_className.setText(newsList.get(position).getClassname());
        // The count is followed directly by a localized suffix string, with no separator added
        // here.
        holder.tv_news_colletion.setText(newsList.get(position).getCic() + context.getString(R.string.collection));
        holder.tv_news_reply.setText(newsList.get(position).getRenum() + context.getString(R.string.reply));

        // The address is trimmed before loading; when it is null the default drawable is set, so a
        // reused row never keeps the previous entry's picture.
        if (newsList.get(position).getReg() != null) {
            Glide.with(context).load(newsList.get(position).getReg().trim()).centerCrop().into(holder.iv_news_pic);
        } else {
            holder.iv_news_pic.setImageResource(R.drawable.find_icon_three_test);
        }
        return view;
    }

    /**
     * Caches the six child views of one row so they are looked up once per inflated view.
     */
    class mViewHolder {
        private TextView tv_news_title;
        private ImageView iv_news_pic;
        private TextView tv_news_time;
        private TextView tv_news_className;
        private TextView tv_news_colletion;
        private TextView tv_news_reply;
    }

}
