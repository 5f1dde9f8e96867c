/*
 * Binds the emergency-contact screen's views from a source object onto the activity's fields and
 * routes clicks on the save button to the activity's onClick. inject fills seven fields from view
 * ids, and reset sets the same seven back to null. The activity calls inject after setting its
 * layout and reset when it is destroyed.
 */
package com.tormeria.somatik.ui.activity.set;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class AddEmergencyContactActivity$$ViewInjector {
  /**
   * Each lookup's description string names the field or method it serves, so a failed lookup can
   * say which binding lacked its view.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.set.AddEmergencyContactActivity target, Object source) {
    target.et_name = (android.widget.EditText) finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_number = (android.widget.EditText) finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
    android.view.View view;
    // A single lookup serves both the emergency_save field and the click binding, which is why
    // both appear in the description.
    view = finder.findRequiredView(source, R.id.emergency_save, "field 'emergency_save' and method 'onClick'");
    target.emergency_save = (android.widget.Button) view;
    // The listener only forwards the clicked view to target.onClick, so all save handling stays in
    // the activity.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mCommonTopBar = (com.tormeria.somatik.ui.widge.CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
    target.llEmergency = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_emergency, "field 'llEmergency'");
    target.swipeMenuListView = (com.baoyz.swipemenulistview.SwipeMenuListView) finder.findRequiredView(source, R.id.swipemenulistview_emergency, "field 'swipeMenuListView'");
    target.llListview = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_listview, "field 'llListview'");
  }
  /**
   * Clears the view references that inject set; the click listener set on the save button is left
   * in place.
   */
  public static void reset(com.tormeria.somatik.ui.activity.set.AddEmergencyContactActivity target) {
    target.et_name = null;
    target.et_number = null;
    target.emergency_save = null;
    target.mCommonTopBar = null;
    target.llEmergency = null;
    target.swipeMenuListView = null;
    target.llListview = null;
  }
}
