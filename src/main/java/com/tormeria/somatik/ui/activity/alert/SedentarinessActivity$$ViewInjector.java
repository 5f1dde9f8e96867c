/*
 * Fills the sedentariness activity's view fields from a view source and wires its three tappable
 * rows to the activity's click handler. inject runs each lookup through the finder, casts the
 * result to the field's type, and stores it on the target. For ir_noti_on, rl_start and rl_end it
 * also attaches a listener. reset nulls the same twelve fields, so it pairs with inject at the end
 * of the screen's life.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.pickerview.LoopView;

public class SedentarinessActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SedentarinessActivity target, Object source)
  {
    // The top bar is found by a literal resource id. The quoted text names the field so that a
    // missing view can be reported.
    target.mCommonTopBar = ((CommonTopBar)finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'"));
    // One local view is reused for each clickable row, so the field and its listener share a
    // single lookup.
    View view = finder.findRequiredView(source, R.id.ir_noti_on, "field 'ir_noti_on' and method 'onClick'");
    target.ir_noti_on = ((ItemRelativeLayout)view);
    // The listener captures the final target and passes the tapped view on, so the activity's
    // switch on the view id decides the action.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rl_start' and method 'onClick'");
    target.rl_start = ((RelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tv_start = ((TextView)finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'"));
    target.tv_time_start = ((TextView)finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start'"));
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rl_end' and method 'onClick'");
    target.rl_end = ((RelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tv_end = ((TextView)finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'"));
    target.tv_time_end = ((TextView)finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_time_end'"));
    target.rl_time = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'"));
    target.loopview_hour = ((LoopView)finder.findRequiredView(source, R.id.loopview_hour, "field 'loopview_hour'"));
    target.loopview_min = ((LoopView)finder.findRequiredView(source, R.id.loopview_min, "field 'loopview_min'"));
    target.jiuzhuo = ((LinearLayout)finder.findRequiredView(source, R.id.jiuzhuo, "field 'jiuzhuo'"));
  }

  /**
   * Called from the activity's onDestroy, so the activity stops holding its views after teardown.
   */
  public static void reset(SedentarinessActivity activity)
  {
    activity.mCommonTopBar = null;
    activity.ir_noti_on = null;
    activity.rl_start = null;
    activity.tv_start = null;
    activity.tv_time_start = null;
    activity.rl_end = null;
    activity.tv_end = null;
    activity.tv_time_end = null;
    activity.rl_time = null;
    activity.loopview_hour = null;
    activity.loopview_min = null;
    activity.jiuzhuo = null;
  }
}
