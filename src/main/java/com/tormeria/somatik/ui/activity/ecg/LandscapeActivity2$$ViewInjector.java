/*
 * Binds the screen's view fields to its layout and later clears them. inject looks up each
 * required id through the finder and casts the result into the matching field. reset sets the same
 * six fields back to null.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.view.PathView4;

public class LandscapeActivity2$$ViewInjector {
    /**
     * Each lookup passes a field description that the finder can use in its error when a required
     * view is missing. Each cast assumes the id belongs to that widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.ecg.LandscapeActivity2 target, Object source) {
        target.mPathView4 = (PathView4) finder.findRequiredView(source, R.id.path_view4, "field 'mPathView4'");
        target.mTvPlayTime = (TextView) finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
        target.mRlPdf = (RelativeLayout) finder.findRequiredView(source, R.id.rl_pdf, "field 'mRlPdf'");
        target.mBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'mBack'");
        target.mBtCreatePdf = (Button) finder.findRequiredView(source, R.id.bt_create_pdf, "field 'mBtCreatePdf'");
        target.mTime = (TextView) finder.findRequiredView(source, R.id.time, "field 'mTime'");
    }

    public static void reset(com.tormeria.somatik.ui.activity.ecg.LandscapeActivity2 target) {
        target.mPathView4 = null;
        target.mTvPlayTime = null;
        target.mRlPdf = null;
        target.mBack = null;
        target.mBtCreatePdf = null;
        target.mTime = null;
    }
}
