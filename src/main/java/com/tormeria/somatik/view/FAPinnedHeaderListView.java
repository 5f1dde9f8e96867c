package com.tormeria.somatik.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.FatigueBean;

/**
 * Fatigue history with a pinned date header over each day's rows.
 */
public class FAPinnedHeaderListView extends PinnedDayListView<FatigueBean> {

	public FAPinnedHeaderListView(Context context) {
		super(context);
	}

	public FAPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FAPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected long timeOf(FatigueBean bean) {
		return bean.getTimeInMillis();
	}

	@Override
	void bind(ViewHolder holder, FatigueBean bean) {
		holder.mTvValue.setText(String.valueOf(bean.getTiredValue()));
		// The fatigue bands of the fatigue charts: up to 30 not tired, under 80 mild, else rest.
		if (bean.getTiredValue() <= 30) {
			holder.mTvState.setText(R.string.no_tired);
			holder.mTvState.setTextColor(mColor3);
		} else if (bean.getTiredValue() < 80) {
			holder.mTvState.setText(R.string.mild_tired);
			holder.mTvState.setTextColor(mMColor2);
		} else {
			holder.mTvState.setText(R.string.need_rest);
			holder.mTvState.setTextColor(mColor1);
		}
		holder.mTvValue.setTypeface(tf);
	}
}
