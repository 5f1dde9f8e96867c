/*
 * Binds AboutActivity's views and its click handler. inject fetches each view by id through the
 * Finder, stores four of them in fields, and wires three views to the activity's single onClick,
 * which tells them apart by view id. The two views that only take clicks are not kept in fields.
 * So reset clears just the four stored views and leaves every listener attached.
 */
package com.tormeria.somatik.ui.activity.about;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;

public class AboutActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
        // Reused holder for each view that needs a click listener.
        View view;
        target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, 2131296509, "field 'mCommonTopBar'");
        target.tv_versionName = (TextView) finder.findRequiredView(source, R.id.tv_versionName, "field 'tv_versionName'");
        target.tv_newVersionName = (TextView) finder.findRequiredView(source, R.id.tv_newVersionName, "field 'tv_newVersionName'");
        // This view is both stored in a field and clicked, so one lookup serves both and its
        // description names the field and the method.
        view = finder.findRequiredView(source, R.id.item_version_help, "field 'itemVersionHelp' and method 'onClick'");
        target.itemVersionHelp = (ItemLinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the listener is wired here; the view itself is not stored, because the activity has
        // no field for it.
        view = finder.findRequiredView(source, R.id.item_version_detection, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    public static void reset(AboutActivity target) {
        target.mCommonTopBar = null;
        target.tv_versionName = null;
        target.tv_newVersionName = null;
        target.itemVersionHelp = null;
    }
}
