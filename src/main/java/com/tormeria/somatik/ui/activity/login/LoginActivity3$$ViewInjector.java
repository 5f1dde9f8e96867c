/*
 * Binds the login screen's views into LoginActivity3 and wires its click handlers. inject looks up
 * six views by resource id and assigns them to the activity's package-visible fields. It then
 * attaches a listener to seven clickable views, and each listener forwards the click to the one
 * onViewClicked method, which switches on the view id. reset clears only the six view fields and
 * leaves the listeners on the views. inject must run after the activity's layout is set, because
 * every lookup is a required one whose description string names the field or method.
 */
package com.tormeria.somatik.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class LoginActivity3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.login.LoginActivity3 target, Object source) {
    // loginRoot is kept as a plain View and needs no cast; the next five are cast to their field
    // types, so a layout whose view has another type fails here with a ClassCastException.
    target.loginRoot = finder.findRequiredView(source, R.id.login_root, "field 'loginRoot'");
    target.guider_ll_point = (LinearLayout) finder.findRequiredView(source, R.id.guider_ll_point, "field 'guider_ll_point'");
    target.progress = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.PrivacyAgreement = (LinearLayout) finder.findRequiredView(source, R.id.privacy_agreement, "field 'PrivacyAgreement'");
    target.phoneEt = (EditText) finder.findRequiredView(source, R.id.phone, "field 'phoneEt'");
    target.passwordEt = (EditText) finder.findRequiredView(source, R.id.password, "field 'passwordEt'");
    // All seven listeners call the same target method, so a new clickable id needs both a block
    // like this and a matching case in onViewClicked's switch.
    finder.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.tv_thrid_login, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.agreement, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.privacy, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.forget_pwd, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.register, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    finder.findRequiredView(source, R.id.login, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Called from the activity's onDestroy; afterwards the six fields are null, which is why code
   * that can run later, such as the delayed progress-hiding runnable, checks progress for null
   * first.
   */
  public static void reset(com.tormeria.somatik.ui.activity.login.LoginActivity3 target) {
    target.loginRoot = null;
    target.guider_ll_point = null;
    target.progress = null;
    target.PrivacyAgreement = null;
    target.phoneEt = null;
    target.passwordEt = null;
  }
}
