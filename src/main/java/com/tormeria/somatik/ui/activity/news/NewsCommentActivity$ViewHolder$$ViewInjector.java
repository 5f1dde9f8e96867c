/*
 * Fills a comment row's holder with the avatar image and the name, time and content text views
 * found in the row view passed as source. reset nulls the four fields. The ViewHolder constructor
 * in NewsCommentActivity triggers this once for each newly inflated row.
 */
package com.tormeria.somatik.ui.activity.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;

public class NewsCommentActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.news.NewsCommentActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_comment_pic, "field 'itemCommentPic'");
    target.itemCommentPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_comment_name, "field 'itemCommentName'");
    target.itemCommentName = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_comment_time, "field 'itemCommentTime'");
    target.itemCommentTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_comment_content, "field 'itemCommentContent'");
    target.itemCommentContent = (TextView) view;
  }

  public static void reset(com.tormeria.somatik.ui.activity.news.NewsCommentActivity.ViewHolder target) {
    target.itemCommentPic = null;
    target.itemCommentName = null;
    target.itemCommentTime = null;
    target.itemCommentContent = null;
  }
}
