/*
 * Binds the upload screen's views from the inflated layout into a BaseUploadWatchActivity, and
 * wires its three buttons to that activity's single click handler. `reset` clears the same
 * references again. `inject` must run after the content view is set, because each ButterKnife
 * required lookup throws when its id is absent.
 */
package com.tormeria.somatik.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.view.CommonTitleLayout;

public class BaseUploadWatchActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BaseUploadWatchActivity target, Object source) {
        target.watchBgIv = (ImageView) finder.findRequiredView(source, R.id.watch_bg_iv, "field 'watchBgIv'");
        target.title = (CommonTitleLayout) finder.findRequiredView(source, R.id.title, "field 'title'");
        View view;
        // The select, reselect and send buttons all call the same `onViewClicked`, which tells
        // them apart by view id.
        view = finder.findRequiredView(source, R.id.select, "field 'select' and method 'onViewClicked'");
        target.select = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.re_select, "field 'reSelect' and method 'onViewClicked'");
        target.reSelect = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls every field that `inject` set, so the activity no longer holds the views once unbound.
     */
    public static void reset(BaseUploadWatchActivity target) {
        target.watchBgIv = null;
        target.title = null;
        target.select = null;
        target.reSelect = null;
        target.send = null;
    }
}
