/*
 * Shows sleep segments as list rows through MBaseAdapter's getItemView hook. Each row gets a
 * colored label for the segment type (wake, light or deep), the start and end times as HH:mm, and
 * the duration next to a minute unit. Numbers are drawn in a font loaded from the app's assets.
 * The same list is passed to the superclass and kept in dbModels, and rows are read from dbModels
 * by position.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.SleepChartModel;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;

public class MySleepAdapter extends MBaseAdapter<SleepChartModel> {

    /**
     * Same list reference handed to super; position indexes straight into it.
     */
    private ArrayList<SleepChartModel> dbModels;
    private Context mContext;

    public MySleepAdapter(FragmentActivity activity, ArrayList<SleepChartModel> models) {
        super(models, activity);
        mContext = activity;
        dbModels = models;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sleep, null);

            // The ViewHolder constructor binds its fields from this row view; the tag keeps it for
            // reuse.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_step_icon.setBackgroundResource(R.drawable.icon_home_sleep);
        // Types other than 0, 1 and 2 leave the label alone, so a recycled row keeps the text and
        // color it had for its previous item.
        int type = dbModels.get(position).getType();
        if (type == 0) {
            holder.sleep_type.setText(R.string.sleep_wake);
            holder.sleep_type.setTextColor(mContext.getResources().getColor(R.color.topbar_tired));
        } else if (type == 1) {
            holder.sleep_type.setText(R.string.sleep_light);
            holder.sleep_type.setTextColor(mContext.getResources().getColor(R.color.sleep_light));
        }else if (type == 2) {
            holder.sleep_type.setText(R.string.sleep_deep);
            holder.sleep_type.setTextColor(mContext.getResources().getColor(R.color.sleep_deep));
        }
        // Produces a range such as "22:30~23:15" from the start and end times.
        holder.mQuantumTime.setText(DateUtils.formatTime(dbModels.get(position).getStartTime(),"HH:mm") + "~" + DateUtils.formatTime(dbModels.get(position).getEndTime(),"HH:mm"));

        holder.mTvStepNumBu.setText(R.string.min);

        // The duration is shown as stored, next to the minute label set just above.
        holder.mTvStepNum.setText(String.valueOf(dbModels.get(position).getDuration()));

        // The typeface is created from the asset on each getView call.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/number.ttf");
        holder.mTvStepNum.setTypeface(typeFace);
        holder.mQuantumTime.setTypeface(typeFace);
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.quantum_time)
       TextView mQuantumTime;
        @InjectView(R.id.tv_step_num)
        TextView mTvStepNum;
        @InjectView(R.id.tv_step_num_bu)
        TextView mTvStepNumBu;
        @InjectView(R.id.sleep_type)
        TextView sleep_type;
        @InjectView(R.id.item_step_icon)
        ImageView item_step_icon;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
