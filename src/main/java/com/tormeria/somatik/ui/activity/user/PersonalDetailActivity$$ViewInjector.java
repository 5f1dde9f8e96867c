/*
 * Connects the views of the personal-detail screen to fields of a PersonalDetailActivity, sends
 * their clicks to it, and clears those fields again. inject looks up each view by resource id
 * through the ButterKnife Finder. It casts the view to the field's declared type and stores it.
 * For clickable rows it also attaches a listener that forwards the click to target.onClick, where
 * a switch on the view id picks the action. reset nulls the same fields. The activity calls inject
 * after setContentView and reset in onDestroy, so it keeps no view references once it is gone.
 */
package com.tormeria.somatik.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.view.SegmentButton;

/**
 * Holds no state of its own; all binding lives in the target's fields, so both methods are static
 * and can serve any number of activity instances.
 */
public class PersonalDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails at once when an id is missing from source instead of returning null. A
   * layout missing any of these ids therefore breaks here, not at first use. The quoted
   * description string only feeds that error message. target is final because every anonymous
   * listener below captures it.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.user.PersonalDetailActivity target, Object source) {
    // The top bar is only stored; the activity attaches its back and save actions itself in
    // initTopBar.
    target.mCommonTopbar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopbar'");
    // Reused for each view that needs both a field and a click listener, so each listener goes
    // onto the view that was just looked up and cast.
    View view;
    view = finder.findRequiredView(source, R.id.item_sex_man, "field 'mItemSexMan' and method 'onClick'");
    target.mItemSexMan = (TextView) view;
    // Each listener in this method forwards to the same target.onClick(View), which tells sources
    // apart with getId(). A new clickable row needs a case in that switch as well as a listener
    // here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_sex_woman, "field 'mItemSexWoman' and method 'onClick'");
    target.mItemSexWoman = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_hands_left, "field 'mItemHandsLeft' and method 'onClick'");
    target.mItemHandsLeft = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_hands_right, "field 'mItemHandsRight' and method 'onClick'");
    target.mItemHandsRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The profile rows from here on are ItemLinearLayout, the type that offers the setRightText
    // the activity uses to show each current value.
    view = finder.findRequiredView(source, R.id.item_userinfo_birthday, "field 'mItemUserinfoBirthday' and method 'onClick'");
    target.mItemUserinfoBirthday = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_height, "field 'mItemUserinfoHeight' and method 'onClick'");
    target.mItemUserinfoHeight = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_weight, "field 'mItemUserinfoWeight' and method 'onClick'");
    target.mItemUserinfoWeight = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_step_length, "field 'mItemStepLength' and method 'onClick'");
    target.mItemStepLength = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_target_step, "field 'mItemTargetStep' and method 'onClick'");
    target.mItemTargetStep = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The four segment buttons get no click listener; the activity attaches selection-change
    // listeners to them in setSegmentButtonListener, and those react to toggles instead of clicks.
    target.mSbDistance = (SegmentButton) finder.findRequiredView(source, R.id.sb_distance, "field 'mSbDistance'");
    target.mSbHeight = (SegmentButton) finder.findRequiredView(source, R.id.sb_height, "field 'mSbHeight'");
    target.mSbWeight = (SegmentButton) finder.findRequiredView(source, R.id.sb_weight, "field 'mSbWeight'");
    target.mSbCf = (SegmentButton) finder.findRequiredView(source, R.id.sb_cf, "field 'mSbCf'");
    view = finder.findRequiredView(source, R.id.item_fall_asleep_time, "field 'mItemFallAsleepTime' and method 'onClick'");
    target.mItemFallAsleepTime = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_wake_up_time, "field 'mItemWakeUpTime' and method 'onClick'");
    target.mItemWakeUpTime = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // One view is stored in two fields for this id and the three after it. setVisibility reads the
    // unprefixed names while freshUI and onClick read the m-prefixed ones, so both must be set
    // here and both cleared in reset.
    view = finder.findRequiredView(source, R.id.item_systaltic_pressure, "field 'mItemSystalticPressure', field 'itemSystalticPressure', and method 'onClick'");
    target.itemSystalticPressure = target.mItemSystalticPressure = (ItemLinearLayout) view;
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    view = finder.findRequiredView(source, R.id.item_diastolic_pressure, "field 'mItemDiastolicPressure', field 'itemDiastolicPressure', and method 'onClick'");
    target.itemDiastolicPressure = target.mItemDiastolicPressure = (ItemLinearLayout) view;
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    view = finder.findRequiredView(source, R.id.item_hr, "field 'mItemHR', field 'itemHr', and method 'onClick'");
    target.itemHr = target.mItemHR = (ItemLinearLayout) view;
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    view = finder.findRequiredView(source, R.id.item_bo, "field 'mItemBO', field 'itemBo', and method 'onClick'");
    target.itemBo =target.mItemBO = (ItemLinearLayout) view;
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    // These three containers are only stored and get no listener; taps on them reach onClick only
    // through their clickable children.
    target.mItemSex = (RelativeLayout) finder.findRequiredView(source, R.id.item_sex, "field 'mItemSex'");
    target.mTvCommonDiliver = (TextView) finder.findRequiredView(source, R.id.tv_common_diliver, "field 'mTvCommonDiliver'");
    target.mItemHands = (RelativeLayout) finder.findRequiredView(source, R.id.item_hands, "field 'mItemHands'");
    // The reference row is an ItemRelativeLayout; the activity finds the switch image inside it by
    // child position, so its inner layout must keep that order.
    view = finder.findRequiredView(source, R.id.ir_bloodpress_reference, "field 'mIrBloodpressReference' and method 'onClick'");
    target.mIrBloodpressReference = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_systaltic_pressure, "field 'mItemUserinfoSystalticPressure' and method 'onClick'");
    target.mItemUserinfoSystalticPressure = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_diastolic_pressure, "field 'mItemUserinfoDiastolicPressure' and method 'onClick'");
    target.mItemUserinfoDiastolicPressure = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTvUserinfoTip = (TextView) finder.findRequiredView(source, R.id.tv_userinfo_tip, "field 'mTvUserinfoTip'");
    // Same aliasing for the blood-pressure block: setVisibility hides it through llBp, and reset
    // clears both names.
    target.llBp=target.mLlBp = (LinearLayout) finder.findRequiredView(source, R.id.ll_bp, "field 'mLlBp' and field 'llBp'");
    target.mPersonalImg = (LinearLayout) finder.findRequiredView(source, R.id.personal_img, "field 'mPersonalImg'");
    view = finder.findRequiredView(source, R.id.item_auto_measure, "field 'item_auto_measure' and method 'onClick'");
    target.item_auto_measure = (ItemLinearLayout) view;
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    // The lookups from here to itemCf are plain fields read by onCreate, setVisibility and the
    // avatar upload; none of these views gets a listener.
    target.measureWarn = (TextView)finder.findRequiredView(source,R.id.measure_warn,"field 'measureWarn'");
    target.spinner = (Spinner)finder.findRequiredView(source, R.id.spinner,"field 'spinner'");
    target.rlHongwai = (RelativeLayout)finder.findRequiredView(source, R.id.rl_hongwai,"field 'rlHongwai'");
    target.headImage = (ImageView)finder.findRequiredView(source, R.id.headImage,"field 'headImage'");
    target.userNameTx = (TextView)finder.findRequiredView(source, R.id.mUserName,"field 'userNameTx'");
    target.itemCf = (RelativeLayout)finder.findRequiredView(source, R.id.item_cf,"field 'itemCf'");
    // edit_head and edit_username have no field at all, so no cast is needed; only the click
    // listener is attached, and onClick handles them by id like the rest.
    view = finder.findRequiredView(source, R.id.edit_head, "method 'onClick'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
    view=finder.findRequiredView(source,R.id.edit_username,"method 'onClick'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                      android.view.View p0
              ) {
                target.onClick(p0);
              }
            });
  }
  /**
   * Nulls every field inject assigned, including both aliases of each shared view. The listeners
   * stay on the views themselves. A field added to inject should be added here too, or the
   * activity keeps a reference to its view after onDestroy.
   */
  public static void reset(com.tormeria.somatik.ui.activity.user.PersonalDetailActivity target) {
    target.mCommonTopbar = null;
    target.mItemSexMan = null;
    target.mItemSexWoman = null;
    target.mItemHandsLeft = null;
    target.mItemHandsRight = null;
    target.mItemUserinfoBirthday = null;
    target.mItemUserinfoHeight = null;
    target.mItemUserinfoWeight = null;
    target.mItemStepLength = null;
    target.mItemTargetStep = null;
    target.mSbDistance = null;
    target.mSbHeight = null;
    target.mSbWeight = null;
    target.mSbCf = null;
    target.mItemFallAsleepTime = null;
    target.mItemWakeUpTime = null;
    target.mItemSystalticPressure = null;
    target.itemSystalticPressure = null;
    target.mItemDiastolicPressure = null;
    target.itemDiastolicPressure = null;
    target.mItemHR = null;
    target.itemHr = null;
    target.mItemBO = null;
    target.itemBo = null;
    target.mItemSex = null;
    target.mTvCommonDiliver = null;
    target.mItemHands = null;
    target.mIrBloodpressReference = null;
    target.mItemUserinfoSystalticPressure = null;
    target.mItemUserinfoDiastolicPressure = null;
    target.mTvUserinfoTip = null;
    target.llBp = null;
    target.mLlBp = null;
    target.mPersonalImg = null;
    target.item_auto_measure=null;
    target.measureWarn=null;
    target.spinner=null;
    target.rlHongwai=null;
    target.headImage=null;
    target.userNameTx=null;
    target.itemCf=null;
  }
}
