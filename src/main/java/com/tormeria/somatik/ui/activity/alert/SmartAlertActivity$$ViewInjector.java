/*
 * Binds SmartAlertActivity's views for ButterKnife. inject looks up each layout id in the source
 * and stores the top bar and five item views into the activity's package-visible fields. It also
 * attaches a click listener to eight items, and every listener forwards the click to the
 * activity's single onClick, which then switches on the view id. reset undoes only the field
 * assignments, so the listeners stay on the views until the layout itself is discarded.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;

public class SmartAlertActivity$$ViewInjector
{
    /**
     * target is final because each anonymous listener captures it. findRequiredView fails with the
     * quoted description when an id is missing from the inflated layout, so a layout that drops
     * any of these ids breaks at inject time rather than on the first click.
     */
    public static void inject(ButterKnife.Finder finder, final SmartAlertActivity target, Object source)
    {
        target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.mCommonTopBar, "field 'mCommonTopBar'");
        // One local is reused for every item that needs both a field and a listener, so each field
        // assignment and setOnClickListener must use the view fetched just before it.
        View view;
        view = finder.findRequiredView(source, R.id.ir_incall_noti, "field 'ir_incall_noti' and method 'onClick'");
        target.ir_incall_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ir_sms_noti, "field 'ir_sms_noti' and method 'onClick'");
        target.ir_sms_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ir_anti_lost, "field 'ir_anti_lost' and method 'onClick'");
        target.ir_anti_lost = (ItemRelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.il_disturbance_model, "field 'ilDisturbanceModel' and method 'onClick'");
        target.ilDisturbanceModel = (ItemLinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.drink_notice, "field 'drinkNotice' and method 'onClick'");
        target.drinkNotice = (ItemLinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // The clock, sedentariness and app alarm items get a listener but no field, because the
        // activity never reads them; for the same reason they are left out of reset.
        finder.findRequiredView(source, R.id.il_clock_alarm, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.il_sedentariness_alarm, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.il_app_alarm, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the six references assigned in inject so the activity no longer holds the views after
     * destruction; it is reached through ButterKnife.reset in onDestroy.
     */
    public  static void reset(SmartAlertActivity target)
    {
        target.mCommonTopBar = null;
        target.ir_incall_noti = null;
        target.ir_sms_noti = null;
        target.ir_anti_lost = null;
        target.ilDisturbanceModel = null;
        target.drinkNotice = null;
    }
}
