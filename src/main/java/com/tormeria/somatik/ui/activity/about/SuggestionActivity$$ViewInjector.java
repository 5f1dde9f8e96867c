/*
 * Binds the suggestion screen's views to SuggestionActivity fields and sends clicks on five help
 * items to its onClick. Each lookup uses findRequiredView, so inject has to run after the layout
 * is set and fails if any bound view is absent. Each view is cast to the widget type its field
 * declares. reset nulls the nine view fields again but does not remove the click listeners that
 * inject attached.
 */
package com.tormeria.somatik.ui.activity.about;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class SuggestionActivity$$ViewInjector {
    /**
     * finder searches source for each id and target receives the cast views. A layout that
     * declares a different widget class under one of these ids makes the cast throw a
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final SuggestionActivity target, Object source) {
        View view;
        // The top bar is found by a literal numeric id, not an R constant. In each lookup, the
        // quoted label only names the field or method in the error raised when the view is
        // missing.
        view = finder.findRequiredView(source, 2131296509, "field 'commonTopBar'");
        target.commonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.radio_Bracelet, "field 'radioBracelet'");
        target.radioBracelet = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_app_suggestion, "field 'radioAppSuggestion'");
        target.radioAppSuggestion = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_app_error, "field 'radioAppError'");
        target.radioAppError = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
        target.button2 = (Button) view;
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.suggest_editext, "field 'suggestEditext'");
        target.suggestEditext = (EditText) view;
        view = finder.findRequiredView(source, R.id.content_empty, "field 'contentEmpty'");
        target.contentEmpty = (TextView) view;
        view = finder.findRequiredView(source, R.id.contact_edit, "field 'contactEdit'");
        target.contactEdit = (EditText) view;
        // The five help views are not kept in fields, and each gets its own anonymous listener.
        // Every listener forwards the clicked view to target.onClick, which tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.help_solve_how_charged, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Same forwarding as above, for the how-updated help item.
        view = finder.findRequiredView(source, R.id.help_solve_how_updated, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Same forwarding, for the no-data help item.
        view = finder.findRequiredView(source, R.id.help_solve_no_data, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Same forwarding, for the bluetooth-disconnected help item.
        view = finder.findRequiredView(source, R.id.help_solve_ble_disconnected, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Same forwarding, for the connect-failure help item.
        view = finder.findRequiredView(source, R.id.help_solve_connect_failure, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only clears the injected fields. The listeners set in inject stay on their views and still
     * hold target.
     */
    public static void reset(SuggestionActivity target) {
        target.commonTopBar = null;
        target.radioBracelet = null;
        target.radioAppSuggestion = null;
        target.radioAppError = null;
        target.button2 = null;
        target.radioGroup = null;
        target.suggestEditext = null;
        target.contentEmpty = null;
        target.contactEdit = null;
    }
}
