/*
 * Binds the six views of the landscape ECG screen by id to LandscapeActivity's package-visible
 * fields, casting each to its field type. These are the trace view, duration and time labels, PDF
 * layout, back image and PDF button. reset nulls all six again, so the activity holds no view
 * references afterwards.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ecg.PathView3;

public class LandscapeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LandscapeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.path_view1, "field 'mPathView1'");
    target.mPathView1 = (PathView3) view;
    view = finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mTvPlayTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_pdf, "field 'mRlPdf'");
    target.mRlPdf = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bt_create_pdf, "field 'mBtCreatePdf'");
    target.mBtCreatePdf = (Button) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
  }

  /**
   * Clears every field that inject set.
   */
  public static void reset(LandscapeActivity target) {
    target.mPathView1 = null;
    target.mTvPlayTime = null;
    target.mRlPdf = null;
    target.mBack = null;
    target.mBtCreatePdf = null;
    target.mTime = null;
  }
}
