/*
 * Binds the camera library screen's views to the activity's fields and routes their clicks to the
 * activity's onClick. inject looks up each view by id in the given source and assigns it to a
 * field. For the five clickable ids it also attaches a listener that forwards to target.onClick.
 * reset later sets the eight assigned fields back to null. inject has to run after the layout is
 * set, or the ids cannot be found.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.linj.album.view.AlbumGridView;
import com.tormeria.somatik.R;

public class CameraLibraryActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its quoted description, which names the field or method,
   * when the id is absent. A layout missing any of these ids therefore stops injection at that
   * view.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.camera.CameraLibraryActivity target, Object source) {
    target.rl_navi = (RelativeLayout) finder.findRequiredView(source, R.id.rl_navi, "field 'rl_navi'");
    target.rl_select = (RelativeLayout) finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.tv_selected_count = (TextView) finder.findRequiredView(source, R.id.tv_selected_count, "field 'tv_selected_count'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'onClick'");
    target.tv_select_all = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mAlbumView = (AlbumGridView) finder.findRequiredView(source, R.id.albumview, "field 'mAlbumView'");
    target.ll_bottom = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The cancel and back views get only a click listener and no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the fields that inject set; the listeners attached to the views stay in place.
   */
  public static void reset(com.tormeria.somatik.ui.activity.camera.CameraLibraryActivity target) {
    target.rl_navi = null;
    target.rl_select = null;
    target.tv_select = null;
    target.tv_selected_count = null;
    target.tv_select_all = null;
    target.mAlbumView = null;
    target.ll_bottom = null;
    target.tv_delete = null;
  }
}
