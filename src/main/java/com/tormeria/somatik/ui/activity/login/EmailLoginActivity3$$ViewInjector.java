/*
 * Binds EmailLoginActivity3 to its layout. inject looks up six required views by id and stores
 * them in the activity's fields. It then attaches a click listener to each of seven more views,
 * and every listener forwards the clicked view to target.onViewClicked, so that method must branch
 * on the view's id. reset sets the six view fields back to null, while the click listeners stay on
 * their views.
 */
package com.tormeria.somatik.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class EmailLoginActivity3$$ViewInjector {
    /**
     * The finder searches source (the activity or a root view) for each id. findRequiredView
     * raises an error that includes the description text passed as its third argument when an id
     * is missing, so every id here must exist in the bound layout.
     */
    public static void inject(ButterKnife.Finder finder, final EmailLoginActivity3 target, Object source) {
        // Stays a plain View because it only serves as the anchor when the activity shows its
        // third-party login popup at the bottom of the screen.
        target.loginRoot = finder.findRequiredView(source, R.id.login_root, "field 'loginRoot'");
        target.guider_ll_point = (LinearLayout) finder.findRequiredView(source, R.id.guider_ll_point, "field 'guider_ll_point'");
        target.progress = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.PrivacyAgreement = (LinearLayout) finder.findRequiredView(source, R.id.privacy_agreement, "field 'PrivacyAgreement'");
        target.emailEt = (EditText) finder.findRequiredView(source, R.id.et_email, "field 'emailEt'");
        target.passwordEt = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'passwordEt'");
        // All seven listeners are identical; the per-button behaviour is chosen inside
        // onViewClicked by view id, so adding a button means adding both a binding here and a case
        // there.
        finder.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.tv_thrid_login, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.agreement, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.privacy, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.forget_pwd, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.register, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        finder.findRequiredView(source, R.id.login, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Only the six field references are cleared; the activity calls this through ButterKnife.reset
     * in onDestroy, and code that runs later must null-check these fields.
     */
    public static void reset(EmailLoginActivity3 target) {
        target.loginRoot = null;
        target.guider_ll_point = null;
        target.progress = null;
        target.PrivacyAgreement = null;
        target.emailEt = null;
        target.passwordEt = null;
    }
}
