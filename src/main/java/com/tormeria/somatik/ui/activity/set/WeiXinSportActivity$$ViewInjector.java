/*
 * Binds the four view fields of WeiXinSportActivity to views in a source and clears them again.
 * inject must run after the layout is in place, and reset drops the references.
 */
package com.tormeria.somatik.ui.activity.set;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class WeiXinSportActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at once with the quoted field name in
   * its message instead of leaving a null field for later.
   */
  public static void inject(ButterKnife.Finder finder, final WeiXinSportActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'");
    target.tv_creating_qrcode = (TextView) finder.findRequiredView(source, R.id.tv_creating_qrcode, "field 'tv_creating_qrcode'");
    target.iv_qrcode = (ImageView) finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.tv_hint = (TextView) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
  }

  /**
   * Only nulls the fields and does not touch the views themselves; after this any use of the
   * fields throws until inject runs again.
   */
  public static void reset(WeiXinSportActivity target) {
    target.mCommonTopBar = null;
    target.tv_creating_qrcode = null;
    target.iv_qrcode = null;
    target.tv_hint = null;
  }
}
