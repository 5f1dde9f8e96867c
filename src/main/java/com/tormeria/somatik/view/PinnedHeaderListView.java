/*
 * Adapts the day-grouped base list to ExceptionModel entries: it hands the base class each entry's
 * time, and fills a row with the value and the label for the entry's type in mColor1, with the
 * value in bold until the entry is read.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tormeria.somatik.bean.ExceptionModel;

/**
 * The abnormal readings, with a pinned date header over each day's rows; unread ones in bold.
 */
public class PinnedHeaderListView extends PinnedDayListView<ExceptionModel> {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected long timeOf(ExceptionModel bean) {
		return bean.getTimeInMillis();
	}

	@Override
	void bind(ViewHolder holder, ExceptionModel bean) {
		holder.mTvValue.setText(bean.getValue());
		holder.mTvState.setText(ExceptionModel.label(bean.getType()));
		holder.mTvState.setTextColor(mColor1);
		// tf stays the family and only the style changes, so a row keeps its face when its entry
		// turns from unread to read.
		holder.mTvValue.setTypeface(tf, bean.isRead() ? Typeface.NORMAL : Typeface.BOLD);
	}
}
