/*
 * Binds the title, image and divider views of an image-text row holder from a row view and nulls
 * them in reset; every lookup is required, so a layout missing one fails at inject.
 */
package com.tormeria.somatik.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class ImageTextAdapter$MainHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageTextAdapter.MainHolder target, Object source) {
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivImage = (ImageView) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  public static void reset(ImageTextAdapter.MainHolder target) {
    target.tvTitle = null;
    target.ivImage = null;
    target.line = null;
  }
}
