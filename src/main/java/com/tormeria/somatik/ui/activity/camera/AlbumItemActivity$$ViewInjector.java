/*
 * Binds the album screen's views to an AlbumItemActivity. inject looks up each required view by id
 * in source through the Finder, casts it and stores it in the activity's package-visible fields.
 * It also hooks the delete, share, back and take-photo views so that every click goes to the
 * activity's single onClick. reset clears the stored fields again once the views are no longer
 * needed.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.linj.album.view.AlbumViewPager;
import com.tormeria.somatik.R;

public class AlbumItemActivity$$ViewInjector
{
  /**
   * Each description string names the field or method that needs the view, so a missing id fails
   * with a readable message instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final AlbumItemActivity target, Object source)
  {
    target.root = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.mViewPager = ((AlbumViewPager)finder.findRequiredView(source, R.id.albumviewpager, "field 'mViewPager'"));
    target.mCountView = ((TextView)finder.findRequiredView(source, R.id.photo_count, "field 'mCountView'"));
    target.rl_topbar = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_topbar, "field 'rl_topbar'"));
    target.ll_bottom = ((LinearLayout)finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"));
    // The delete view is fetched once and used twice: it is stored in tv_delete and it is given
    // the forwarding click listener.
    View view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The back and take-photo views only get listeners and are never stored, which is why reset
    // has nothing to clear for them.
    finder.findRequiredView(source, R.id.iv_back, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    finder.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
  }
  
  public static void reset(AlbumItemActivity target)
  {
    target.root = null;
    target.mViewPager = null;
    target.mCountView = null;
    target.rl_topbar = null;
    target.ll_bottom = null;
    target.tv_delete = null;
    target.tv_share = null;
  }
}
