/*
 * Binds ScanActivity2's four view fields to views found by resource id, and clears them again.
 */
package com.tormeria.somatik.ui.activity.device;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class ScanActivity2$$ViewInjector {

    /**
     * Each lookup goes through findRequiredView, which fails if the id is absent from source; the
     * quoted label names the field in that error.
     */
    public static void inject(ButterKnife.Finder finder, final ScanActivity2 target, Object source) {
        target.commonTopbar = (CommonTopBar) finder.findRequiredView(source, R.id.commonTopbar, "field 'commonTopbar'");
        target.ivSearchAnim1 = (ImageView) finder.findRequiredView(source, R.id.iv_search_anim1, "field 'ivSearchAnim1'");
        target.ivSearchAnim2 = (ImageView) finder.findRequiredView(source, R.id.iv_search_anim2, "field 'ivSearchAnim2'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    }

    /**
     * Nulls every field that inject set, so the activity no longer holds these views.
     */
    public static void reset(ScanActivity2 target) {
        target.commonTopbar = null;
        target.ivSearchAnim1 = null;
        target.ivSearchAnim2 = null;
        target.mRecyclerView = null;
    }
}
