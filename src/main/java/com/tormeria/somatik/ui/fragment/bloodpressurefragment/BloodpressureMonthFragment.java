/*
 * Shows a month of blood pressure readings: a timeline of months, a per-day chart of averages and
 * extremes, a reading-count ring, compliance and abnormal rates, and the mean systolic and
 * diastolic values. onViewCreated binds the views, then initData configures the timeline.
 * Selecting a timeline entry starts a ReadDbTask with the chosen timestamp. The task loads records
 * off the main thread and, if the fragment is still added, hands them to updateUI. updateUI builds
 * one BloodpressViewModel per day, then calls complianceRate for the summary figures.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.BloodpressViewModel;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.view.BloodpressMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @descp 血压-月界面
 */
public class BloodpressureMonthFragment extends Fragment {
	@InjectView(R.id.chart_heart)
	com.tormeria.somatik.ui.view.BloodpressMonthView bloodpressMonthView;
	@InjectView(R.id.progress_bar_heart)
	RingProgressBar ringProgressBar;
	@InjectView(R.id.progressColorValueView)
	ProgressColorValueView progressColorValueView;
	@InjectView(R.id.compliance_rate_tv)
	TextView compliance_rate_tv;
	@InjectView(R.id.compliance_rate_number_tv)
	TextView compliance_rate_number_tv;
	@InjectView(R.id.progressBar_standard_rate)
	ProgressBar progressBar_standard_rate;
	@InjectView(R.id.abnormal_rate_tv)
	TextView abnormal_rate_tv;
	@InjectView(R.id.abnormal_rate_number_tv)
	TextView abnormal_rate_number_tv;
	@InjectView(R.id.progressBar_abnormal_rate)
	ProgressBar progressBar_abnormal_rate;
	@InjectView(R.id.systolic_pressure)
	TextView systolic_pressure;
	@InjectView(R.id.diastolic_pressure)
	TextView diastolic_pressure;
	@InjectView(R.id.bloopressure_analysis_tv)
	TextView bloopressure_analysis_tv;
	@InjectView(R.id.bloodpressure_range_tv)
	TextView bloodpressure_range_tv;
	@InjectView(R.id.timeline)
	TimelineView time_line_view;

	@InjectView(R.id.tv_min)
	TextView tv_min;
	@InjectView(R.id.tv_max)
	TextView tv_max;

	/**
	 * Month labels for the timeline; the cast requires DateUtils.getMonthTimeData to return an
	 * ArrayList at runtime.
	 */
	ArrayList<String> monthlist;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with no parent, so the container argument plays no part in building the root
		// view's layout parameters.
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bloodpressure_month, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before initData, which dereferences time_line_view and
		// progressColorValueView.
		ButterKnife.inject(this, view);
		initData();
	}


	private void initData() {
		monthlist = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
		time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
		// The selection callback passes the timestamp, the field name bloodPressure_high and 2,
		// all as strings. ReadDbTask parses them back into a long, a String and an int.
		time_line_view.setParameter(2, monthlist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3f,
				timestamp -> new BloodpressureMonthFragment.ReadDbTask().execute(timestamp + "", "bloodPressure_high", "2"));
		// Pairs four values with colours. The same values become the top labels, and the last one,
		// 210, matches the maximum given to this view and to the chart.
		progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")}, {100, Color.parseColor("#FFB471")},
				{150, Color.parseColor("#6ED249")}, {210, Color.parseColor("#FFB471")}});
		progressColorValueView.setMaxValue(210);
		progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
		progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
		progressColorValueView.setTopStrings(new String[]{"70", "100", "150", "210"});
		bloodpressMonthView.setMaxValue(210);
	}


	/**
	 * Non-static so onPostExecute can reach isAdded and updateUI. taskModels is written in
	 * doInBackground and read in onPostExecute, which AsyncTask runs after it on the main thread.
	 */
	class ReadDbTask extends AsyncTask<String, Void, Long> {
		List<DBModel> taskModels = null;

		@Override
		protected Long doInBackground(String... strings) {
			// A malformed string throws NumberFormatException here. The timestamp is returned so
			// updateUI knows which month was requested.
			taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), strings[1], Integer.valueOf(strings[2]));
			return Long.valueOf(strings[0]);
		}

		@Override
		protected void onPostExecute(Long aLong) {
			super.onPostExecute(aLong);
			// The fragment may be detached by the time loading ends, and getString or the views
			// would then be unusable, so the result is dropped.
			if (!isAdded()) {
				return;
			}
			updateUI(taskModels, aLong);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void updateUI(List<DBModel> result, long date) {
		if (ringProgressBar == null) {
			return;
		}
		// Steps back DateUtils.getLongForMonth(null, date) whole days from date, then snaps to
		// that day's start. Because startTime gains one DAY at the top of each iteration, day i's
		// window starts (i + 1) DAYs after this point.
		long time = date - DateUtils.getLongForMonth(null, date) * DateUtils.DAY;
		long startTime = DateUtils.getStartTimeStampOfDay(new Date(time));
		List<BloodpressViewModel> viewModels = new ArrayList<>();
		for (int i = 0; i < DateUtils.getDayCountForMonth(date); i++) {
			startTime += DateUtils.DAY;
			BloodpressViewModel bloodpressViewModel = new BloodpressViewModel();
			float sumHigh = 0;
			int count = 0;
			float sumLow = 0;
			int maxHeightH = 0;
			int minHeightH = Integer.MAX_VALUE;
			int maxHeightL = 0;
			int minHeightL = Integer.MAX_VALUE;
			for (int j = 0; j < result.size(); j++) {
				// A record counts for the day when startTime <= time <= startTime + 86,399,998 ms.
				// Every record is rescanned for each day.
				if (result.get(j).getTimeInMillis() < startTime + 24 * 60 * 60 * 1000 - 1 && result.get(j).getTimeInMillis() > startTime - 1) {
					count++;
					sumHigh = sumHigh + result.get(j).getBloodPressure_high();
					sumLow = sumLow + result.get(j).getBloodPressure_low();
					if (maxHeightH < result.get(j).getBloodPressure_high()) {
						maxHeightH = result.get(j).getBloodPressure_high();
					}
					if (minHeightH > result.get(j).getBloodPressure_high()) {
						minHeightH = result.get(j).getBloodPressure_high();
					}
					if (maxHeightL < result.get(j).getBloodPressure_low()) {
						maxHeightL = result.get(j).getBloodPressure_low();
					}
					if (minHeightL > result.get(j).getBloodPressure_low()) {
						minHeightL = result.get(j).getBloodPressure_low();
					}
				}
			}
			// A day with no records has count 0, so 0f / 0 gives NaN and the int cast yields 0.
			// Its min fields then stay at Integer.MAX_VALUE and its max fields at 0.
			bloodpressViewModel.setHighBloodpress((int) (sumHigh / count));
			bloodpressViewModel.setLowBloodpress((int) (sumLow / count));
			bloodpressViewModel.setMaxHighBloodpress(maxHeightH);
			bloodpressViewModel.setMinHighBloodpress(minHeightH);
			bloodpressViewModel.setMaxLowBloodpress(maxHeightL);
			bloodpressViewModel.setMinLowBloodpress(minHeightL);
			bloodpressViewModel.setDay(i);
			viewModels.add(bloodpressViewModel);
		}
		// Replaces any earlier callback on each update. The labels show systolic/diastolic, e.g.
		// "highest:150/95" from the day model the chart reports.
		bloodpressMonthView.setCallBackValue(model -> {
			tv_max.setText(getString(R.string.highest_value) + ":" + model.getMaxHighBloodpress() + "/" + model.getMaxLowBloodpress());
			tv_min.setText(getString(R.string.lowest_value) + ":" + model.getMinHighBloodpress() + "/" + model.getMinLowBloodpress());
		});
		bloodpressMonthView.setLists(viewModels);
		// The ring shows the number of readings loaded, not the number of days.
		ringProgressBar.setPercent(result.size() + "");
		ringProgressBar.setTitle(getString(R.string.measure_number));
		complianceRate(result);
		bloopressure_analysis_tv.setText(getString(R.string.analysis2));
	}

	/**
	 * Counts normal and abnormal readings and shows the rates and the average pressures.
	 */
	public void complianceRate(List<DBModel> onePageDBModels) {
		int exceptionRate = 0;
		int sumHeight = 0;
		int sumLow = 0;
		for (int i = 0; i < onePageDBModels.size(); i++) {
			sumHeight = sumHeight + onePageDBModels.get(i).getBloodPressure_high();
			sumLow = sumLow + onePageDBModels.get(i).getBloodPressure_low();
			float heigh = (float) onePageDBModels.get(i).getBloodPressure_high();
			float low = (float) onePageDBModels.get(i).getBloodPressure_low();
			// A reading is abnormal if either value lies outside its BloodPress bounds; values
			// equal to a bound count as normal.
			if ((heigh > BloodPress.highMax || heigh < BloodPress.highMin || low > BloodPress.lowMax || low < BloodPress.lowMin)) {
				exceptionRate = exceptionRate + 1;
			}
		}
		compliance_rate_number_tv.setText((onePageDBModels.size() - exceptionRate) + getString(R.string.time));
		abnormal_rate_number_tv.setText(exceptionRate + getString(R.string.time));
		//用高压来做判断。
		if (onePageDBModels.size() > 0) {
			// Integer division truncates, so systolic readings of 120, 121 and 124 give 121.
			int height = sumHeight / onePageDBModels.size();
			int low = sumLow / onePageDBModels.size();
			// Mean 90 falls in the second branch, 140 in the first, 141 in the third, and 60 or
			// less in the last.
			if (height > 90 && height <= 140) {
				bloodpressure_range_tv.setText(getString(R.string.normal_blood_pressure_overestimate));
			} else if (height > 60 && height <= 90) {
				bloodpressure_range_tv.setText(getString(R.string.normal_low_blood_pressure));
			} else if (height > 140) {
				bloodpressure_range_tv.setText(getString(R.string.high_blood_pressure_abnormal));
			} else {
				bloodpressure_range_tv.setText(getString(R.string.low_blood_pressure_abnormal));
			}
			// (0.1 * abnormal) / size * 100 * 10 equals the abnormal share in percent, truncated
			// toward zero. For example, 3 abnormal of 12 gives 0.3 / 12 * 1000 = 25, so compliance
			// shows 75%.
			float percent = 0.1f * exceptionRate;
			compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + (100 - (int) ((percent / onePageDBModels.size() * 100) * 10)) + "%");
			abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (int) ((percent / onePageDBModels.size() * 100) * 10) + "%");
			systolic_pressure.setText(height + "");
			diastolic_pressure.setText(low + "");
			// Uses the unrounded mean systolic, unlike the truncated int shown in the text above.
			progressColorValueView.setMove(sumHeight * 1.0f / onePageDBModels.size());
			progressBar_standard_rate.setProgress(100 - (int) ((percent / onePageDBModels.size() * 100) * 10));
			progressBar_abnormal_rate.setProgress((int) ((percent / onePageDBModels.size() * 100) * 10));
			// Max is the total number of readings and progress is the number of normal ones, so
			// the ring fills by the compliance share.
			ringProgressBar.setMax(onePageDBModels.size());
			ringProgressBar.setProgress(onePageDBModels.size() - exceptionRate);
		} else {
			// With no readings, the counts set above already show 0; here the rates, means, bars
			// and range text are reset. ringProgressBar's max keeps its previous value.
			ringProgressBar.setProgress(0);
			compliance_rate_tv.setText("0%");
			abnormal_rate_tv.setText("0%");
			bloodpressure_range_tv.setText("");
			systolic_pressure.setText("0");
			diastolic_pressure.setText("0");
			progressColorValueView.setMove(0f);
			progressBar_standard_rate.setProgress(0);
			progressBar_abnormal_rate.setProgress(0);
		}
	}
}
