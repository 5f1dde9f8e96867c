/*
 * Binds each view field of EcgMeasureResultActivity2 to the view with the matching layout id, and
 * later undoes that binding. ButterKnife.inject and ButterKnife.reset, which the activity calls
 * from onCreate and onDestroy, reach inject and reset here. inject looks up every view through the
 * Finder in source, casts it to the field's type and stores it on target. The PDF, rotate and
 * pause image views also get a click listener that forwards to target.onClick. reset then nulls
 * the same fields.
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

public class EcgMeasureResultActivity2$$ViewInjector {
  /**
   * Must run after the layout has been set on source, which is why the activity calls
   * setContentView first. Every lookup is required, so a layout without any one of these ids makes
   * the call fail with an exception whose message includes the quoted field description. A view of
   * another class fails its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity2 target, Object source) {
    // Fields are filled in the order written, so a failure partway leaves the earlier fields set
    // and the later ones untouched.
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.toptitle_measure_result, "field 'mCommonTopBar'");
    target.cv_ecg_progress = (CircleView) finder.findRequiredView(source, R.id.cv_ecg_progress, "field 'cv_ecg_progress'");
    target.cv_rhythm_progress = (CircleView) finder.findRequiredView(source, R.id.cv_rhythm_progress, "field 'cv_rhythm_progress'");
    target.activity_ecg_measure_result = (LinearLayout) finder.findRequiredView(source, R.id.activity_ecg_measure_result, "field 'activity_ecg_measure_result'");
    target.ecg_result_rl = (RelativeLayout) finder.findRequiredView(source, R.id.ecg_result_rl, "field 'ecg_result_rl'");
    target.sb = (SeekBar) finder.findRequiredView(source, R.id.sb, "field 'sb'");
    // One local is reused for the three clickable views, since each must be both stored on target
    // and given a listener.
    View view;
    // The description names both the field and onClick because a missing view breaks both bindings
    // at once.
    view = finder.findRequiredView(source, R.id.iv_create_pdf, "field 'mCreatePdf' and method 'onClick'");
    target.mCreatePdf = (ImageView) view;
    // target is final so the anonymous listener can capture it. The click goes to the activity's
    // onClick, which switches on the view id, so all three listeners share one handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // hr_list and the other plain fields get no listener here; the activity attaches its own, such
    // as the item click listener on hr_list.
    target.hr_list = (HorizontalListView) finder.findRequiredView(source, R.id.hr_list, "field 'hr_list'");
    target.mEcgGraphicView = (EcgGraphicView) finder.findRequiredView(source, R.id.ecg_graphic_view, "field 'mEcgGraphicView'");
    target.mTvPlayTime = (TextView) finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mTvMeasureTime = (TextView) finder.findRequiredView(source, R.id.tv_measure_time, "field 'mTvMeasureTime'");
    target.mTvGain = (TextView) finder.findRequiredView(source, R.id.tv_gain, "field 'mTvGain'");
    target.mTvGoSpeed = (TextView) finder.findRequiredView(source, R.id.tv_go_speed, "field 'mTvGoSpeed'");
    target.mTvEcgValue = (TextView) finder.findRequiredView(source, R.id.tv_ecg_value, "field 'mTvEcgValue'");
    // Same pattern as the PDF button: store the view, then route its clicks to target.onClick.
    view = finder.findRequiredView(source, R.id.iv_screen_rotate, "field 'mIvScreenRotate' and method 'onClick'");
    target.mIvScreenRotate = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.pathView2 = (PathView2) finder.findRequiredView(source, R.id.pathview2, "field 'pathView2'");
    // The pause button is the third and last view wired to onClick.
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onClick'");
    target.mIvPause = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.mTvEcgNormalRange = (TextView) finder.findRequiredView(source, R.id.tv_ecg_normal_range, "field 'mTvEcgNormalRange'");
    target.mTvNormalRange = (TextView) finder.findRequiredView(source, R.id.tv_normal_range, "field 'mTvNormalRange'");
    target.mTvSlightly = (TextView) finder.findRequiredView(source, R.id.tv_slightly, "field 'mTvSlightly'");
    target.mTvToo = (TextView) finder.findRequiredView(source, R.id.tv_too, "field 'mTvToo'");
    target.mTvNormalValue = (TextView) finder.findRequiredView(source, R.id.tv_normal_value, "field 'mTvNormalValue'");
    target.mTvSlightlyValue = (TextView) finder.findRequiredView(source, R.id.tv_slightly_value, "field 'mTvSlightlyValue'");
    target.mTvTooValue = (TextView) finder.findRequiredView(source, R.id.tv_too_value, "field 'mTvTooValue'");
    target.mTvRhythmValue = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_value, "field 'mTvRhythmValue'");
    target.mTvRhythmNormalRange = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_normal_range, "field 'mTvRhythmNormalRange'");
    target.mTvRhythmStatus = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_status, "field 'mTvRhythmStatus'");
    target.mTvRhythmNormal = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_normal, "field 'mTvRhythmNormal'");
    target.mTvRhythmMissing = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_missing, "field 'mTvRhythmMissing'");
    target.mTvAtriumQuiver = (TextView) finder.findRequiredView(source, R.id.tv_atrium_quiver, "field 'mTvAtriumQuiver'");
    target.mTvRhythmNormalValue = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_normal_value, "field 'mTvRhythmNormalValue'");
    target.mTvRhythmMissingValue = (TextView) finder.findRequiredView(source, R.id.tv_rhythm_missing_value, "field 'mTvRhythmMissingValue'");
    target.mTvAtriumQuiverValue = (TextView) finder.findRequiredView(source, R.id.tv_atrium_quiver_value, "field 'mTvAtriumQuiverValue'");
    target.mMeasurementAnalysis = (TextView) finder.findRequiredView(source, R.id.measurement_analysis, "field 'mMeasurementAnalysis'");
    target.mTvHrAnalysis = (TextView) finder.findRequiredView(source, R.id.tv_hr_analysis, "field 'mTvHrAnalysis'");
    target.mProgressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'mProgressColorValueView'");
    target.mBpmPercent = (TextView) finder.findRequiredView(source, R.id.bpm_percent, "field 'mBpmPercent'");
    target.mTvEcgValueRange = (TextView) finder.findRequiredView(source, R.id.tv_ecg_value_range, "field 'mTvEcgValueRange'");
    // mSV is the last lookup; the activity later passes this scroll view to ShareUtils.share.
    target.mSV = (ScrollView) finder.findRequiredView(source, R.id.sv_ecg_measure, "field 'mSV'");
  }

  /**
   * Clears every field that inject set, in the same order, so the activity stops holding the
   * views. The click listeners set in inject stay on the views themselves, since nothing here
   * removes them. Calling reset before inject only writes nulls.
   */
  public static void reset(com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity2 target) {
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
