/*
 * Turns each stored PathRecord of a run into one history row showing its date parts, distance in
 * kilometres, a calorie figure and the elapsed time. It extends MBaseAdapter, handing it the list
 * and context, and implements getItemView. getItemView reuses recycled rows through a ViewHolder
 * whose fields ButterKnife fills once per inflated row. All text is rebuilt from the record on
 * every bind, and several fields get a font loaded from the app's assets.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.PathRecord;

import java.util.List;

public class RunHistoryAdadpter extends MBaseAdapter<PathRecord> {
    private Context mContext;
    private List<PathRecord> datas;

    public RunHistoryAdadpter(List<PathRecord> list, Context context) {
        super(list, context);
        mContext = context;
        datas = list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_run_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The date string must be at least 16 characters long. Characters 0-6, 8-9 and 11-15 go to
        // the month, day and hour fields, matching a yyyy-MM-dd HH:mm layout. A shorter string
        // throws StringIndexOutOfBoundsException.
        holder.tvTimeMonth.setText(datas.get(position).getDate().substring(0, 7));
        holder.tvTimeDay.setText(datas.get(position).getDate().substring(8, 10) + mContext.getResources().getString(R.string.run_dayunit));
        holder.tvTimeHour.setText(datas.get(position).getDate().substring(11, 16));
        // Distance text is parsed as metres and shown in kilometres with two decimals, e.g. "5230"
        // gives 5.23. Non-numeric text throws NumberFormatException, which is not caught here.
        String distance = String.format("%.2f", Float.parseFloat(datas.get(position).getDistance()) / 1000);
        holder.tvLength.setText(distance);
        // Calories are kilometres times 60 times 1.036, cut to an int. For example, 5230 metres
        // gives 5.23 × 62.16 ≈ 325.1, shown as "325 ".
        holder.tvKcal.setText(String.valueOf((int) (Float.parseFloat(datas.get(position).getDistance()) / 1000 * 60 * 1.036)) + " ");

        // Duration is whole seconds, e.g. 3725 gives 01:02:05. Empty or unparsable text leaves
        // tvOuttime blank.
        holder.tvOuttime.setText("");
        if (!TextUtils.isEmpty(datas.get(position).getDuration())) {
            try {
                long totalSeconds = Long.parseLong(datas.get(position).getDuration());//总时间秒单位
                long hours = totalSeconds / 3600;
                long minutes = (totalSeconds / 60) % 60;
                long seconds = (totalSeconds % 3600) % 60;
                String outTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                holder.tvOuttime.setText(outTime);
            } catch (Exception e) {

            }
        }
        // The typeface is created from the asset file on every bind, not once per adapter.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
        holder.tvTimeMonth.setTypeface(typeface);
        holder.tvTimeDay.setTypeface(typeface);
        holder.tvTimeHour.setTypeface(typeface);
        holder.tvLength.setTypeface(typeface);
        holder.tvKcal.setTypeface(typeface);
        holder.tvTimeMonth.setTypeface(typeface);
        holder.tvKm.setTypeface(typeface);

        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.tv_time_month)
        TextView tvTimeMonth;
        @InjectView(R.id.tv_time_day)
        TextView tvTimeDay;
        @InjectView(R.id.tv_time_hour)
        TextView tvTimeHour;
        @InjectView(R.id.iv_ok)
        ImageView ivOk;
        @InjectView(R.id.tv_length)
        TextView tvLength;
        @InjectView(R.id.tv_km)
        TextView tvKm;
        @InjectView(R.id.tv_outtime)
        TextView tvOuttime;
        @InjectView(R.id.tv_kcal)
        TextView tvKcal;
        @InjectView(R.id.tv_k)
        TextView tvK;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
