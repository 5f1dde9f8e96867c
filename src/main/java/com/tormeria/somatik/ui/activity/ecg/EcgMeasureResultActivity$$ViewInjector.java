/*
 * Binds the views of the ECG result layout to EcgMeasureResultActivity's package-visible fields
 * and wires three image buttons to its onClick. ButterKnife.inject(this) in the activity's
 * onCreate leads to inject, with the activity itself as source. ButterKnife.reset(this) in its
 * onDestroy leads to reset, which clears the same fields. inject only works after setContentView,
 * because each id must already be in the view tree, and each field it writes must exist in the
 * activity with the type it casts to.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.EcgGraphicView;
import com.tormeria.somatik.ui.view.HorizontalListView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.PathView2;

/**
 * ------------Don't modify this file----------------
 */
public class EcgMeasureResultActivity$$ViewInjector {
  /**
   * Looks up each id in source through finder, casts the view to the field's declared type and
   * stores it on target, reusing the single local view for every lookup. The third string is the
   * description the finder puts in its error for a missing id, so a layout lacking any of these
   * ids makes inject fail at once instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity target, Object source) {
    View view;
    // If the layout holds a view of another class under this id, the cast throws
    // ClassCastException, so changing a widget type in the layout also needs the field type
    // changed.
    view = finder.findRequiredView(source, R.id.toptitle_measure_result, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.cv_ecg_progress, "field 'cv_ecg_progress'");
    target.cv_ecg_progress = (CircleView) view;
    view = finder.findRequiredView(source, R.id.cv_rhythm_progress, "field 'cv_rhythm_progress'");
    target.cv_rhythm_progress = (CircleView) view;
    view = finder.findRequiredView(source, R.id.activity_ecg_measure_result, "field 'activity_ecg_measure_result'");
    target.activity_ecg_measure_result = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ecg_result_rl, "field 'ecg_result_rl'");
    target.ecg_result_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sb, "field 'sb'");
    target.sb = (SeekBar) view;
    // iv_create_pdf, iv_screen_rotate and iv_pause each get both a field and a click listener, and
    // the description names both bindings so a missing view reports which one failed.
    view = finder.findRequiredView(source, R.id.iv_create_pdf, "field 'mCreatePdf' and method 'onClick'");
    target.mCreatePdf = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          // Each of the three listeners forwards to the same target.onClick, which tells the
          // buttons apart by view id; a button added here without a matching case there would do
          // nothing when clicked.
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.hr_list, "field 'hr_list'");
    target.hr_list = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.ecg_graphic_view, "field 'mEcgGraphicView'");
    target.mEcgGraphicView = (EcgGraphicView) view;
    view = finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mTvPlayTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_measure_time, "field 'mTvMeasureTime'");
    target.mTvMeasureTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gain, "field 'mTvGain'");
    target.mTvGain = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_go_speed, "field 'mTvGoSpeed'");
    target.mTvGoSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ecg_value, "field 'mTvEcgValue'");
    target.mTvEcgValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_screen_rotate, "field 'mIvScreenRotate' and method 'onClick'");
    target.mIvScreenRotate = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    // pathView2 is the surface the activity's playback handler draws the ECG trace on, one sample
    // per tick.
    view = finder.findRequiredView(source, R.id.pathview2, "field 'pathView2'");
    target.pathView2 = (PathView2) view;
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onClick'");
    target.mIvPause = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ecg_normal_range, "field 'mTvEcgNormalRange'");
    target.mTvEcgNormalRange = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_normal_range, "field 'mTvNormalRange'");
    target.mTvNormalRange = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_slightly, "field 'mTvSlightly'");
    target.mTvSlightly = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_too, "field 'mTvToo'");
    target.mTvToo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_normal_value, "field 'mTvNormalValue'");
    target.mTvNormalValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_slightly_value, "field 'mTvSlightlyValue'");
    target.mTvSlightlyValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_too_value, "field 'mTvTooValue'");
    target.mTvTooValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_value, "field 'mTvRhythmValue'");
    target.mTvRhythmValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_normal_range, "field 'mTvRhythmNormalRange'");
    target.mTvRhythmNormalRange = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_status, "field 'mTvRhythmStatus'");
    target.mTvRhythmStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_normal, "field 'mTvRhythmNormal'");
    target.mTvRhythmNormal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_missing, "field 'mTvRhythmMissing'");
    target.mTvRhythmMissing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_atrium_quiver, "field 'mTvAtriumQuiver'");
    target.mTvAtriumQuiver = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_normal_value, "field 'mTvRhythmNormalValue'");
    target.mTvRhythmNormalValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rhythm_missing_value, "field 'mTvRhythmMissingValue'");
    target.mTvRhythmMissingValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_atrium_quiver_value, "field 'mTvAtriumQuiverValue'");
    target.mTvAtriumQuiverValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.measurement_analysis, "field 'mMeasurementAnalysis'");
    target.mMeasurementAnalysis = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hr_analysis, "field 'mTvHrAnalysis'");
    target.mTvHrAnalysis = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressColorValueView, "field 'mProgressColorValueView'");
    target.mProgressColorValueView = (ProgressColorValueView) view;
    view = finder.findRequiredView(source, R.id.bpm_percent, "field 'mBpmPercent'");
    target.mBpmPercent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ecg_value_range, "field 'mTvEcgValueRange'");
    target.mTvEcgValueRange = (TextView) view;
    // mSV is the scroll view the top bar share button passes to ShareUtils.share.
    view = finder.findRequiredView(source, R.id.sv_ecg_measure, "field 'mSV'");
    target.mSV = (ScrollView) view;
  }

  /**
   * Sets each field inject assigned back to null, in the same order, so the destroyed activity
   * keeps no references to its views. Afterwards any activity code that still touches these fields
   * meets null; the activity's onDestroy removes its queued handler messages right after this
   * call.
   */
  public static void reset(com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity target) {
    target.mCommonTopBar = null;
    target.cv_ecg_progress = null;
    target.cv_rhythm_progress = null;
    target.activity_ecg_measure_result = null;
    target.ecg_result_rl = null;
    target.sb = null;
    target.mCreatePdf = null;
    target.hr_list = null;
    target.mEcgGraphicView = null;
    target.mTvPlayTime = null;
    target.mTvMeasureTime = null;
    target.mTvGain = null;
    target.mTvGoSpeed = null;
    target.mTvEcgValue = null;
    target.mIvScreenRotate = null;
    target.pathView2 = null;
    target.mIvPause = null;
    target.mTvEcgNormalRange = null;
    target.mTvNormalRange = null;
    target.mTvSlightly = null;
    target.mTvToo = null;
    target.mTvNormalValue = null;
    target.mTvSlightlyValue = null;
    target.mTvTooValue = null;
    target.mTvRhythmValue = null;
    target.mTvRhythmNormalRange = null;
    target.mTvRhythmStatus = null;
    target.mTvRhythmNormal = null;
    target.mTvRhythmMissing = null;
    target.mTvAtriumQuiver = null;
    target.mTvRhythmNormalValue = null;
    target.mTvRhythmMissingValue = null;
    target.mTvAtriumQuiverValue = null;
    target.mMeasurementAnalysis = null;
    target.mTvHrAnalysis = null;
    target.mProgressColorValueView = null;
    target.mBpmPercent = null;
    target.mTvEcgValueRange = null;
    target.mSV = null;
  }
}
