/*
 * Shows step records as hourly list rows through MBaseAdapter's getItemView hook. The stored
 * counts are treated as running totals. Every row except the last shows its difference from the
 * next entry in steps, calories and distance. The last row, having no next entry, shows its own
 * values. The distance unit label follows the DISTANCE_UNIT preference, and the hour label is
 * built from each record's timestamp.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.TargetUtils;

import java.util.ArrayList;

public class MyStepAdapter extends MBaseAdapter<DBModel> {

    /**
     * Same list reference passed to super; row position and position + 1 index into it.
     */
    private ArrayList<DBModel> dbModels;
    private Context mContext;

    public MyStepAdapter(FragmentActivity activity, ArrayList<DBModel> models) {
        super(models, activity);
        mContext = activity;
        dbModels = models;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_step, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        double distance;
        int stepNum;
        int calory;
        int timeInMills;
        // The last row has no following entry to subtract, so it shows the record's own distance,
        // calories and steps.
        if (position == dbModels.size() - 1) {
            distance = TargetUtils.getDistance(mContext, dbModels.get(position).getStepCount());
            // Any stored value other than "mile" selects the kilometre label.
            if (!SPUtils.getString(mContext,SPUtils.DISTANCE_UNIT).equals("mile")) {
                holder.mUnitDistance.setText(mContext.getResources().getString(R.string.km_unit));
            } else {
                holder.mUnitDistance.setText(mContext.getResources().getString(R.string.mile_unit));
            }
            holder.mTvDistance.setText(distance + "");
            holder.mTvStepKa.setText(dbModels.get(position).getCalory() + "");
            holder.mTvStepNum.setText(dbModels.get(position).getStepCount() + "");
            timeInMills = DateUtils.getHourFromLong(dbModels.get(position).getTimeInMillis());
            if(timeInMills == 0){
                holder.mQuantumTime.setText("23:00~24:00");
            }else{
                // An hour h is labelled as the hour that ends at h, so 14 gives "13:00~14:00";
                // hour 0 is special-cased to "23:00~24:00" because 0 - 1 would print -1.
                holder.mQuantumTime.setText((timeInMills - 1) + ":00~" + timeInMills + ":00");
            }

        } else {
            // Values for this row are the difference to the following entry
            distance = TargetUtils.getDistance(mContext, dbModels.get(position).getStepCount() - dbModels.get(position + 1).getStepCount());
            // If the derived distance comes out negative, the record's own step count is converted
            // instead.
            if (distance < 0) {
                distance = TargetUtils.getDistance(mContext, dbModels.get(position).getStepCount());
            }
            // For example 120 here and 80 in the next entry gives 40; 80 here and 120 next gives
            // -40, which falls back to 80.
            calory = dbModels.get(position).getCalory() - dbModels.get(position + 1).getCalory();
            if (calory < 0) {
                calory = dbModels.get(position).getCalory();
            }
            stepNum = dbModels.get(position).getStepCount() - dbModels.get(position + 1).getStepCount();
            // This test uses <= 0, so equal counts (a zero difference) also fall back to the
            // record's total, e.g. 800 and 800 shows 800, while a zero difference in calories or
            // distance is shown as 0.
            if (stepNum <= 0) {
                stepNum = dbModels.get(position).getStepCount();
            }
            if (!SPUtils.getString(mContext,SPUtils.DISTANCE_UNIT).equals("mile")) {
                holder.mUnitDistance.setText(mContext.getResources().getString(R.string.km_unit));
            } else {
                holder.mUnitDistance.setText(mContext.getResources().getString(R.string.mile_unit));
            }
            holder.mTvDistance.setText(distance + "");
            holder.mTvStepKa.setText(calory + "");
            holder.mTvStepNum.setText(stepNum + "");
            timeInMills = DateUtils.getHourFromLong(dbModels.get(position).getTimeInMillis());
            if (timeInMills == 0) {
                holder.mQuantumTime.setText("23:00~24:00");
            } else {
                holder.mQuantumTime.setText((timeInMills - 1) + ":00~" + timeInMills + ":00");
            }
        }
        // The font is loaded from assets on every call; mTvStepTime gets the typeface although no
        // text is set on it here.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/number.ttf");
        holder.mTvStepNum.setTypeface(typeFace);
        holder.mTvDistance.setTypeface(typeFace);
        holder.mTvStepTime.setTypeface(typeFace);
        holder.mTvStepKa.setTypeface(typeFace);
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
        @InjectView(R.id.tv_step_time)
        TextView mTvStepTime;
        @InjectView(R.id.tv_step_ka)
        TextView mTvStepKa;
        @InjectView(R.id.tv_distance)
        TextView mTvDistance;
        @InjectView(R.id.distance_unit)
        TextView mUnitDistance;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
