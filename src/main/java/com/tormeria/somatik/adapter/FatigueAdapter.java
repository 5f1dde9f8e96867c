/*
 * Fills a list view with fatigue history rows, each showing a time, a status label and an icon
 * chosen from the fatigue value, and a date header. getView reuses row views through a holder kept
 * as the view tag. The header appears on the first row and wherever a row's date differs from the
 * row before it, so entries of one date must sit next to each other. The first row's header reads
 * as today when its date matches the current date.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.FatigueBean;
import com.tormeria.somatik.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class FatigueAdapter extends BaseAdapter {
    private List<FatigueBean> list;
    private Context context;

    public FatigueAdapter(List<FatigueBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fatigue_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FatigueBean tiredBean = list.get(position);
        // Formats only the hour and minute of the entry's millisecond timestamp in 24-hour form,
        // e.g. a reading at 1:05 pm shows as 13:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        viewHolder.itemFatigueTime.setText(simpleDateFormat.format(tiredBean.getTimeInMillis()));
        // Three bands: 30 or less is good, above 30 up to 60 is mild fatigue, above 60 is bad;
        // e.g. a value of 45 shows the mild label with the rest icon.
        if (tiredBean.getTiredValue() <= 30) {
            viewHolder.itemFatigueData.setText(R.string.good_status);
            viewHolder.itemFatiguePic.setImageResource(R.drawable.smile);
        } else if (tiredBean.getTiredValue() > 30 && tiredBean.getTiredValue() <= 60) {
            viewHolder.itemFatigueData.setText(R.string.mild_fatigue);
            viewHolder.itemFatiguePic.setImageResource(R.drawable.rest);
        } else {
            viewHolder.itemFatigueData.setText(R.string.bad_status);
            viewHolder.itemFatiguePic.setImageResource(R.drawable.sorry);
        }
        // Each branch sets visibility explicitly because a recycled row still carries the
        // visibility set for the row it showed before.
        if (position == 0) {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            String todayDate = DateUtils.getYearDateFromLong(System.currentTimeMillis());
            if (todayDate.equals(tiredBean.getDate())) {
                viewHolder.tv_date.setText(context.getString(R.string.today));
            } else {
                viewHolder.tv_date.setText(tiredBean.getDate());
            }
        } else {
            // TextUtils.equals treats two null dates as equal, so neighbouring rows that both lack
            // a date share one header and this row's is hidden.
            if (TextUtils.equals(list.get(position - 1).getDate(), list.get(position).getDate())) {
                viewHolder.tv_date.setVisibility(View.GONE);
            } else {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.tv_date.setText(tiredBean.getDate());
            }
        }

        return convertView;
    }

    /**
     * Holds one row's four views; its constructor fills the annotated fields through ButterKnife.
     */
    static class ViewHolder {
        @InjectView(R.id.item_fatigue_data)
        TextView itemFatigueData;
        @InjectView(R.id.item_fatigue_time)
        TextView itemFatigueTime;
        @InjectView(R.id.item_fatigue_pic)
        ImageView itemFatiguePic;
        @InjectView(R.id.tv_date)
        TextView tv_date;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
