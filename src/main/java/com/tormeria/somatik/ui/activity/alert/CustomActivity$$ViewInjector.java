/*
 * Binds the back button and the seven weekday rows of CustomActivity to its fields, and sends
 * every click on them to the activity's single onClick(View) method. inject has to run after the
 * activity's layout is set, because each view is looked up in source by id. reset undoes the field
 * binding.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;

public class CustomActivity$$ViewInjector {
  /**
   * For each id, in turn, this looks up the view, casts it to the field's type and stores it on
   * target. It then attaches a listener that passes the clicked view to target.onClick, so the
   * activity must tell the eight views apart by v.getId(). If the layout uses a different view
   * class for an id, the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.alert.CustomActivity target, Object source) {
    View view;
    // The description string names both the field and the click method bound to this id, and
    // ButterKnife puts it in the error it raises when the id is missing from source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The day rows are cast to ItemRelativeLayout because CustomActivity later walks into their
    // children to find each row's check image.
    view = finder.findRequiredView(source, R.id.ir_sunday, "field 'ir_sunday' and method 'onClick'");
    target.ir_sunday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_monday, "field 'ir_monday' and method 'onClick'");
    target.ir_monday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_tuesday, "field 'ir_tuesday' and method 'onClick'");
    target.ir_tuesday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_wednesday, "field 'ir_wednesday' and method 'onClick'");
    target.ir_wednesday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_thursday, "field 'ir_thursday' and method 'onClick'");
    target.ir_thursday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_friday, "field 'ir_friday' and method 'onClick'");
    target.ir_friday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_saturday, "field 'ir_saturday' and method 'onClick'");
    target.ir_saturday = (ItemRelativeLayout) view;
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
   * Only the eight fields are set to null. The click listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(com.tormeria.somatik.ui.activity.alert.CustomActivity target) {
    target.iv_back = null;
    target.ir_sunday = null;
    target.ir_monday = null;
    target.ir_tuesday = null;
    target.ir_wednesday = null;
    target.ir_thursday = null;
    target.ir_friday = null;
    target.ir_saturday = null;
  }
}
