/*
 * Binds the run-start screen's countdown text view by id, and reset clears that field again.
 */
package com.tormeria.somatik.run;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class RunStartActivity2$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RunStartActivity2 target, Object source) {
    target.tvCountdown = (TextView) finder.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown'");
  }

  public static void reset(RunStartActivity2 target) {
    target.tvCountdown = null;
  }
}
