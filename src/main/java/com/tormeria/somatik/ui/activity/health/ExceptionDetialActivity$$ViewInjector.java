/*
 * Looks up the three views of ExceptionDetialActivity by resource id in the given source, casts
 * each to the type of its field and stores it on the activity; reset later sets the same three
 * fields back to null.
 */
package com.tormeria.somatik.ui.activity.health;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.PinnedHeaderListView;

public class ExceptionDetialActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity target, Object source)
	{
		View view;

		// Each lookup is required, so a layout missing this id fails here with the quoted field
		// name in the message.
		view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
		target.mListView = (PinnedHeaderListView) view;

		view = finder.findRequiredView(source, R.id.tv_topbar, "field 'mCommonTopbar'");
		target.mCommonTopbar = (CommonTopBar) view;

		view = finder.findRequiredView(source, R.id.iv_no_data, "field 'mIvNoData'");
		target.mIvNoData = (ImageView) view;

	}

	public static void reset(com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity target)
	{

		target.mListView = null;

		target.mCommonTopbar = null;

		target.mIvNoData = null;

	}


}
