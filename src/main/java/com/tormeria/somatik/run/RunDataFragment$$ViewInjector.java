/*
 * Binds RunDataFragment's view fields to the views in its layout and releases them again. inject
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target. The map, resume and stop buttons also get click listeners, and all three forward to
 * the single onViewClicked, which tells them apart by view id. reset nulls the same ten fields so
 * the fragment keeps no views once its view is torn down.
 */
package com.tormeria.somatik.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.TextViewCustom;
import com.tormeria.somatik.view.CircleView;

public class RunDataFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.run.RunDataFragment target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error when the id is not found, so a
    // missing view fails at this lookup instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.to_map, "field 'toMap' and method 'onViewClicked'");
    target.toMap = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Display-only views get no listener and are cast straight from the lookup.
    target.runTotalDistance = (TextViewCustom) finder.findRequiredView(source, R.id.runTotalDistance, "field 'runTotalDistance'");
    target.currentSpeed = (TextViewCustom) finder.findRequiredView(source, R.id.currentSpeed, "field 'currentSpeed'");
    target.runTime = (TextViewCustom) finder.findRequiredView(source, R.id.runTime, "field 'runTime'");
    target.runKcal = (TextViewCustom) finder.findRequiredView(source, R.id.runKcal, "field 'runKcal'");
    target.runPause = (CircleView) finder.findRequiredView(source, R.id.runPause, "field 'runPause'");
    view = finder.findRequiredView(source, R.id.runResume, "field 'runResume' and method 'onViewClicked'");
    target.runResume = (CircleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.runStop, "field 'runStop' and method 'onViewClicked'");
    target.runStop = (CircleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.signal = (ImageView) finder.findRequiredView(source, R.id.signal, "field 'signal'");
    target.signalWeak = (TextView) finder.findRequiredView(source, R.id.signal_weak, "field 'signalWeak'");
  }

  /**
   * The fragment calls this from onDestroyView after clearing its pending messages and timer; any
   * field read after this is null.
   */
  public static void reset(com.tormeria.somatik.run.RunDataFragment target) {
    target.toMap = null;
    target.runTotalDistance = null;
    target.currentSpeed = null;
    target.runTime = null;
    target.runKcal = null;
    target.runPause = null;
    target.runResume = null;
    target.runStop = null;
    target.signal = null;
    target.signalWeak = null;
  }
}
