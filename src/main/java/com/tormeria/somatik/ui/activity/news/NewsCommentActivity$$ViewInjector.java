/*
 * Binds the comment screen's top bar, list, edit box and three action views to NewsCommentActivity
 * fields. Clicks on send, collection and share all go to the target's single onClick, which tells
 * them apart by view id. reset nulls all six fields.
 */
package com.tormeria.somatik.ui.activity.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;

public class NewsCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.news.NewsCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296509, "field 'commonTopbar'");
    target.commonTopbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.new_comment_listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.news_editText, "field 'newsEditText'");
    target.newsEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.news_send, "field 'newsSend' and method 'onClick'");
    target.newsSend = (TextView) view;
    // The target parameter is final so this anonymous listener can capture it and forward the
    // clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Collection forwards to the same onClick as send, so the activity decides by id what a click
    // does.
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
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.tormeria.somatik.ui.activity.news.NewsCommentActivity target) {
    target.commonTopbar = null;
    target.listView = null;
    target.newsEditText = null;
    target.newsSend = null;
    target.newsCollection = null;
    target.newsShare = null;
  }
}
