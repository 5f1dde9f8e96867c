/*
 * Binds the views of StepAcitivity's layout onto its fields and clears them again. inject looks up
 * each view by id through the ButterKnife Finder and casts it to the field's type.
 * findRequiredView throws if the id is absent, using the given description in its message. reset
 * nulls the same seven fields.
 */
package com.tormeria.somatik.ui.activity;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class StepAcitivity$$ViewInjector {
    /**
     * Call only after the layout is set. Each cast assumes the view with that id is of the
     * matching widget type, otherwise a ClassCastException follows.
     */
    public static void inject(ButterKnife.Finder finder, final StepAcitivity target, Object source) {
        target.mRb1 = (RadioButton) finder.findRequiredView(source, R.id.rb_1, "field 'mRb1'");
        target.mRb2 = (RadioButton) finder.findRequiredView(source, R.id.rb_2, "field 'mRb2'");
        target.mRb3 = (RadioButton) finder.findRequiredView(source, R.id.rb_3, "field 'mRb3'");
        target.mStepRg = (RadioGroup) finder.findRequiredView(source, R.id.step_rg, "field 'mStepRg'");
        target.mStepFragment = (FrameLayout) finder.findRequiredView(source, R.id.step_fragment, "field 'mStepFragment'");
        target.mCommonTopbar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopbar'");
        target.mRlStep = (RelativeLayout) finder.findRequiredView(source, R.id.rl_step, "field 'mRlStep'");
    }

    /**
     * Clears exactly the fields inject filled, so the activity no longer holds references to the
     * views.
     */
    public static void reset(StepAcitivity target) {
        target.mRb1 = null;
        target.mRb2 = null;
        target.mRb3 = null;
        target.mStepRg = null;
        target.mStepFragment = null;
        target.mCommonTopbar = null;
        target.mRlStep = null;
    }
}
