/*
 * Fills BloodpressureMeasureResultActivity's eleven view fields from the inflated layout for
 * ButterKnife, and reset sets each of them back to null. No listeners are attached here; the
 * activity registers its own click handlers in initData and initTopBar.
 */
package com.tormeria.somatik.ui.activity.bloodpressure;

import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class BloodpressureMeasureResultActivity$$ViewInjector
{
    /**
     * Every lookup is required, so a layout missing any of these ids fails here with the quoted
     * field name instead of leaving a null field for later code.
     */
    public static void inject(ButterKnife.Finder finder, BloodpressureMeasureResultActivity target, Object source)
    {
        target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'");
        target.root = (RelativeLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.average_state = (TextView) finder.findRequiredView(source, R.id.average_state, "field 'average_state'");
        target.average_value = (TextView) finder.findRequiredView(source, R.id.average_value, "field 'average_value'");
        target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
        target.analysis_result_state = (TextView) finder.findRequiredView(source, R.id.analysis_result_state, "field 'analysis_result_state'");
        // The day, week and month options are stored as TextView, and the activity uses them only
        // as click targets.
        target.radio_day = (TextView) finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
        target.radio_week = (TextView) finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
        target.radio_month = (TextView) finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
        target.mTvResult = (TextView) finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
        target.mRadioGroup = (RadioGroup) finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    }

    /**
     * Called through ButterKnife.reset from onDestroy; nulls the same fields that inject set.
     */
    public  static void reset(BloodpressureMeasureResultActivity target)
    {
        target.mCommonTopBar = null;
        target.root = null;
        target.average_state = null;
        target.average_value = null;
        target.progressColorValueView = null;
        target.analysis_result_state = null;
        target.radio_day = null;
        target.radio_week = null;
        target.radio_month = null;
        target.mTvResult = null;
        target.mRadioGroup = null;
    }
}
