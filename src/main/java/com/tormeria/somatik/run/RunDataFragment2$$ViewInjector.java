/*
 * Binds the run-data fragment's views to its fields and wires its click handling. inject looks up
 * each required view by id and casts it into the matching fragment field. Clicks on the map,
 * resume and stop controls all go to the fragment's single onViewClicked handler, which tells them
 * apart by view id. reset nulls the same fields, so the two calls bracket the lifetime of the
 * fragment's view.
 */
package com.tormeria.somatik.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.TextViewCustom;
import com.tormeria.somatik.view.CircleView;

public class RunDataFragment2$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RunDataFragment2 target, Object source) {
    View view;
    // Each description string names the field and the handler, and the finder uses it when it
    // reports a view missing from the layout.
    view = finder.findRequiredView(source, R.id.to_map, "field 'toMap' and method 'onViewClicked'");
    target.toMap = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The pause control gets no click listener here, because the fragment drives it through a
    // touch listener instead.
    target.runTotalDistance = (TextViewCustom) finder.findRequiredView(source, R.id.runTotalDistance, "field 'runTotalDistance'");
    target.currentSpeed = (TextViewCustom) finder.findRequiredView(source, R.id.currentSpeed, "field 'currentSpeed'");
    target.runTime = (TextViewCustom) finder.findRequiredView(source, R.id.runTime, "field 'runTime'");
    target.runKcal = (TextViewCustom) finder.findRequiredView(source, R.id.runKcal, "field 'runKcal'");
    target.runPause = (CircleView) finder.findRequiredView(source, R.id.runPause, "field 'runPause'");
    view = finder.findRequiredView(source, R.id.runResume, "field 'runResume' and method 'onViewClicked'");
    target.runResume = (CircleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.runStop, "field 'runStop' and method 'onViewClicked'");
    target.runStop = (CircleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.signal = (ImageView) finder.findRequiredView(source, R.id.signal, "field 'signal'");
    target.signalWeak = (TextView) finder.findRequiredView(source, R.id.signal_weak, "field 'signalWeak'");
  }

  /**
   * Clears every field that inject set, so the fragment keeps no stale views after its view is
   * destroyed. Listeners already attached stay on the views themselves.
   */
  public static void reset(RunDataFragment2 target) {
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
