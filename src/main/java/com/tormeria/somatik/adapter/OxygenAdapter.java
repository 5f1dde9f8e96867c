/*
 * Lists blood-oxygen readings as ListView rows, each showing the reading's time as HH:mm, the
 * value, and a colored risk label chosen by thresholds. A date header appears on the first row and
 * wherever a reading's date differs from the previous one. The header only reads correctly if the
 * list is ordered by date. Row views are reused through a ButterKnife-bound ViewHolder kept in the
 * view tag. The three label colors are resolved once in the constructor.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.OxygenBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class OxygenAdapter extends BaseAdapter {

    private Context context;
    private List<OxygenBean> list;

    public OxygenAdapter(List<OxygenBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Resolved once here rather than on every getView call; these fields are declared further
        // down.
        color1 = context.getResources().getColor(R.color.topbar_bp);
        mColor2 = context.getResources().getColor(R.color.topbar_tired);
        mColor3 = context.getResources().getColor(R.color.g4);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
    private int color1;
    private final int mColor2, mColor3;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bo_history, null);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        OxygenBean bean = list.get(position);
        // A new formatter per row; it formats the reading's millisecond timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        holder.mItemFatigueTime.setText(sdf.format(bean.getTimeInMillis()));
        holder.mTvBoValue.setText(String.valueOf(bean.getBloodOxygen()));
        // Below 90 is very dangerous, 90 to 93 is dangerous, 94 and above is normal; a reading of
        // 92 gets the dangerous text and color.
        if (bean.getBloodOxygen() < 90) {
            holder.mItemFatigueData.setText(R.string.oxygen_very_dangerous);
            holder.mItemFatigueData.setTextColor(color1);
        }else if(bean.getBloodOxygen() >= 90 && bean.getBloodOxygen() < 94){
            holder.mItemFatigueData.setText(R.string.oxygen_dangerous);
            holder.mItemFatigueData.setTextColor(mColor2);
        } else {
            holder.mItemFatigueData.setText(R.string.normal);
            holder.mItemFatigueData.setTextColor(mColor3);
        }
        // Both branches set visibility explicitly, because a recycled row may carry a header state
        // from another position; TextUtils.equals treats two null dates as equal and hides the
        // header.
        if (position == 0) {
            holder.mTvDate.setVisibility(View.VISIBLE);
            String s1 = bean.getDate();
            holder.mTvDate.setText(s1);
        }else{
            if (TextUtils.equals(list.get(position - 1).getDate(),list.get(position).getDate())) {
                holder.mTvDate.setVisibility(View.GONE);
            }else {
                holder.mTvDate.setVisibility(View.VISIBLE);
                String s2 = bean.getDate();
                holder.mTvDate.setText(s2);
            }
        }
        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_date)
       TextView mTvDate;
        @InjectView(R.id.item_fatigue_data)
        TextView mItemFatigueData;
        @InjectView(R.id.item_fatigue_time)
        TextView mItemFatigueTime;
        @InjectView(R.id.tv_bo_value)
        TextView mTvBoValue;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
