/*
 * Binds the article screen's views to NewsCotentActivity: the edit box, four action views, the web
 * view and the top bar. The comment icon, collection, send and share all forward clicks to the
 * target's onClick. The web view and the top bar get no listener. reset nulls all eight fields,
 * including both fields that hold the comment icon.
 */
package com.tormeria.somatik.ui.activity.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class NewsCotentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.news.NewsCotentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_editText, "field 'newsEditText'");
    target.newsEditText = (EditText) view;
    // One lookup fills two fields, because the activity marks both newsComment and news_comment
    // with the same id.
    view = finder.findRequiredView(source, R.id.news_comment, "field 'newsComment', field 'news_comment', and method 'onClick'");
    target.newsComment = (ImageView) view;
    target.news_comment = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_collection, "field 'newsCollection' and method 'onClick'");
    target.newsCollection = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_send, "field 'newsSend' and method 'onClick'");
    target.newsSend = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_share, "field 'newsShare' and method 'onClick'");
    target.newsShare = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Bound without listeners; the activity only loads a page into the web view and styles the
    // bar.
    view = finder.findRequiredView(source, R.id.news_content_webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, 2131296509, "field 'common_topbar'");
    target.common_topbar = (CommonTopBar) view;
  }

  /**
   * Clears the fields only; the click listeners set in inject stay on the views.
   */
  public static void reset(com.tormeria.somatik.ui.activity.news.NewsCotentActivity target) {
    target.newsEditText = null;
    target.newsComment = null;
    target.news_comment = null;
    target.newsCollection = null;
    target.newsSend = null;
    target.newsShare = null;
    target.webView = null;
    target.common_topbar = null;
  }
}
