/*
 * Binds the camera screen's views to a CameraActivity. inject finds each required view by id in
 * source, casts it and stores it in the activity's fields. It gives the flash, thumbnail,
 * take-photo, flip and back views click listeners that all forward to the activity's onClick.
 * reset nulls the five stored fields again after the screen is done with them.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.linj.album.view.FilterImageView;
import com.linj.camera.view.CameraContainer;
import com.tormeria.somatik.R;

public class CameraActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source)
  {
    target.mContainer = ((CameraContainer)finder.findRequiredView(source, R.id.container, "field 'mContainer'"));
    View view = finder.findRequiredView(source, R.id.flashBtn, "field 'flashBtn' and method 'onClick'");
    target.flashBtn = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The thumbnail view is stored under the field name mThumbView and is also clickable, so one
    // lookup serves both purposes.
    view = finder.findRequiredView(source, R.id.btn_thumbnail, "field 'mThumbView' and method 'onClick'");
    target.mThumbView = ((FilterImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // camera_library is only stored, with no listener; the activity just toggles its visibility.
    target.camera_library = ((ImageView)finder.findRequiredView(source, R.id.camera_library, "field 'camera_library'"));
    view = finder.findRequiredView(source, R.id.btn_takephoto, "field 'btn_takephoto' and method 'onClick'");
    target.btn_takephoto = ((Button)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The flip and back views only receive listeners and are not kept, so reset leaves them alone.
    finder.findRequiredView(source, R.id.camera_flip, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    finder.findRequiredView(source, R.id.iv_back, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
  }
  
  public static void reset(CameraActivity target)
  {
    target.mContainer = null;
    target.flashBtn = null;
    target.mThumbView = null;
    target.camera_library = null;
    target.btn_takephoto = null;
  }
}
