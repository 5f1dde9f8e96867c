/*
 * Fills a list view with heart-rate history rows showing the reading, its time, a rate category in
 * a matching colour and a date header. Rows are reused through a holder kept in the view tag. The
 * header appears on the first row, reading today when its date matches the current date, and
 * otherwise only where a row's date differs from the previous row's. setHeartRateBeanList swaps
 * the data and asks the view to redraw.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.HeartRateBean;
import com.tormeria.somatik.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class HeartRateAdapter extends BaseAdapter {

    private Context context;
    private List<HeartRateBean> heartRateBeanList;

    public HeartRateAdapter(Context context, List<HeartRateBean> heartRateBeanList) {
        this.context = context;
        this.heartRateBeanList = heartRateBeanList;
    }

    /**
     * Assigns the new list and calls notifyDataSetChanged so the attached list view requests its
     * rows again from it.
     */
    public void setHeartRateBeanList(List<HeartRateBean> mHeartRateBeanList) {
        this.heartRateBeanList = mHeartRateBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing until data is set.
        return heartRateBeanList == null ? 0 : heartRateBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return heartRateBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_heart_pressure,null);
            viewHolder.item_heart = (TextView) convertView.findViewById(R.id.item_heart);
            viewHolder.item_heart_time = (TextView) convertView.findViewById(R.id.item_heart_time);
            viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
            viewHolder.item_heart_state = (TextView) convertView.findViewById(R.id.item_heart_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HeartRateBean heartRateBean = heartRateBeanList.get(position);
        int heartRate = heartRateBean.getHeartRate();
        // Formats the timestamp's hour and minute in 24-hour form, e.g. a reading at 9:07 pm shows
        // as 21:07.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        viewHolder.item_heart_time.setText(simpleDateFormat.format(heartRateBean.getTimeInMillis()));
        viewHolder.item_heart.setText(String.valueOf(heartRate));

        // Visibility is set in every branch because a recycled row keeps whatever visibility its
        // previous row had.
        if (position == 0) {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            String todayDate = DateUtils.getYearDateFromLong(System.currentTimeMillis());
            if (todayDate.equals(heartRateBean.getDate())) {
                viewHolder.tv_date.setText(context.getString(R.string.today));
            } else {
                viewHolder.tv_date.setText(heartRateBean.getDate());
            }
        } else {
            if (TextUtils.equals(heartRateBeanList.get(position - 1).getDate(), heartRateBeanList.get(position).getDate())) {
                viewHolder.tv_date.setVisibility(View.GONE);
            } else {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.tv_date.setText(heartRateBean.getDate());
            }
        }

        // Branches are tested in order: up to 60 is slower, then below 100 normal, below 130
        // faster, and 130 or more too fast. For example, 115 shows faster, and 60 is caught by the
        // first branch. Text and colour are set in each branch because recycled rows keep their
        // last colour.
        if (heartRate <= 60) {
            viewHolder.item_heart_state.setText(context.getString(R.string.slower));
            viewHolder.item_heart_state.setTextColor(0xffefd6bd);
        } else if (heartRate >= 60 && heartRate < 100) {
            viewHolder.item_heart_state.setText(context.getString(R.string.normal));
            viewHolder.item_heart_state.setTextColor(0xffbddfa5);
        } else if (heartRate >= 100 && heartRate < 130) {
            viewHolder.item_heart_state.setText(context.getString(R.string.faster));
            viewHolder.item_heart_state.setTextColor(0xffefd6bd);
        } else if (heartRate >= 130) {
            viewHolder.item_heart_state.setText(context.getString(R.string.too_fast));
            viewHolder.item_heart_state.setTextColor(context.getResources().getColor(R.color.topbar_ecg));
        }

        return convertView;
    }

    /**
     * Caches one row's four text views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView item_heart;
        TextView item_heart_time;
        TextView item_heart_state;
        TextView tv_date;
    }
}
