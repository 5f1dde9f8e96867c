/*
 * Binds the news list screen's top bar and progress bar. inject looks up both required views in
 * source, casts them and stores them in the target's fields. reset sets both fields back to null.
 */
package com.tormeria.somatik.ui.activity.news;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.news.NewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296509, "field 'common_topbar'");
    target.common_topbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.find_progress, "field 'findProgress'");
    target.findProgress = (ProgressBar) view;
  }

  public static void reset(com.tormeria.somatik.ui.activity.news.NewsActivity target) {
    target.common_topbar = null;
    target.findProgress = null;
  }
}
