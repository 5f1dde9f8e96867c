/*
 * Binds HeartRateDetActivity's views and its back-image click. inject looks up the day, week and
 * month tabs, the title and the fragment frame by id, and routes clicks on ecg_back_imageview to
 * target.onClick. reset nulls the five view fields but leaves that click listener in place.
 */
package com.tormeria.somatik.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class HeartRateDetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.HeartRateDetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day, "field 'ri'");
    target.ri = (TextView) view;
    view = finder.findRequiredView(source, R.id.week, "field 'zhou'");
    target.zhou = (TextView) view;
    view = finder.findRequiredView(source, R.id.month, "field 'yue'");
    target.yue = (TextView) view;
    view = finder.findRequiredView(source, R.id.heart_rate_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.frame, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // This view is not stored on the target; only its listener keeps a reference to it.
    view = finder.findRequiredView(source, R.id.ecg_back_imageview, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.tormeria.somatik.ui.HeartRateDetActivity target) {
    target.ri = null;
    target.zhou = null;
    target.yue = null;
    target.title = null;
    target.frameLayout = null;
  }
}
