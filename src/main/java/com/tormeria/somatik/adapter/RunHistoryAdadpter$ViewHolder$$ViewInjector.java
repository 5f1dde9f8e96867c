/*
 * Binds and unbinds the nine row views of RunHistoryAdadpter.ViewHolder. ButterKnife.inject,
 * called from that holder's constructor, finds this class by its name and calls inject. inject
 * looks each id up in the row through the finder and casts the result to the field's type. reset
 * sets every field back to null.
 */
package com.tormeria.somatik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class RunHistoryAdadpter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RunHistoryAdadpter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails for an id missing from the row layout, and its last argument names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_time_month, "field 'tvTimeMonth'");
    target.tvTimeMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_day, "field 'tvTimeDay'");
    target.tvTimeDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_hour, "field 'tvTimeHour'");
    target.tvTimeHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_ok, "field 'ivOk'");
    target.ivOk = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tvKm'");
    target.tvKm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_outtime, "field 'tvOuttime'");
    target.tvOuttime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kcal, "field 'tvKcal'");
    target.tvKcal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_k, "field 'tvK'");
    target.tvK = (TextView) view;
  }

  public static void reset(RunHistoryAdadpter.ViewHolder target) {
    target.tvTimeMonth = null;
    target.tvTimeDay = null;
    target.tvTimeHour = null;
    target.ivOk = null;
    target.tvLength = null;
    target.tvKm = null;
    target.tvOuttime = null;
    target.tvKcal = null;
    target.tvK = null;
  }
}
