/*
 * Fills each row of the pinned day list with a heart-rate reading: the number in the list's number
 * font, plus a state text and colour chosen from the rate.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.HeartRateBean;

/**
 * Heart-rate history with a pinned date header over each day's rows.
 */
public class HRPinnedHeadersListView extends PinnedDayListView<HeartRateBean> {

	public HRPinnedHeadersListView(Context context) {
		super(context);
	}

	public HRPinnedHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HRPinnedHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected long timeOf(HeartRateBean bean) {
		// This time decides which day header the reading falls under.
		return bean.getTimeInMillis();
	}

	@Override
	void bind(ViewHolder holder, HeartRateBean bean) {
		// Example: 59 is slow, 60 and 99 are normal, and 100 is fast. The colours are the ones the
		// base adapter loads.
		holder.mTvValue.setText(String.valueOf(bean.getHeartRate()));
		// Below 60 is slow, 100 and above fast, otherwise normal.
		if (bean.getHeartRate() < 60) {
			holder.mTvState.setText(R.string.hr_slower);
			holder.mTvState.setTextColor(mMColor2);
		} else if (bean.getHeartRate() >= 100) {
			holder.mTvState.setText(R.string.hr_faster);
			holder.mTvState.setTextColor(mColor1);
		} else {
			holder.mTvState.setText(R.string.hr_normal);
			holder.mTvState.setTextColor(mColor3);
		}
		holder.mTvValue.setTypeface(tf);
	}
}
