/*
 * Shows a week of heart-rate readings. Scrolling the date timeline reads that day's records off
 * the main thread; the results fill a seven-day min/max chart, the overall highest and lowest
 * values, a measurement-count ring, normal and abnormal rates and an average with its range text.
 * onViewCreated binds the views, then initData configures the timeline and the colour scale. Each
 * scroll starts a ReadDbTask, which hands its list to updateUI, and updateUI then calls
 * complianceRate. A reading counts as normal when it is from 60 to 100 inclusive.
 */
package com.tormeria.somatik.ui.fragment.heartratefragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//心率周视图
public class HeartRateWeekFragment extends Fragment {

		@InjectView(R.id.chart_heart) RectCircleWeekView rectCircleWeekView;
		@InjectView(R.id.progress_bar_heart) RingProgressBar ringProgressBar;
		@InjectView(R.id.progressColorValueView) ProgressColorValueView progressColorValueView;
		@InjectView(R.id.view_exception) LinearLayout viewEception;
		@InjectView(R.id.compliance_rate_tv) TextView compliance_rate_tv;  //达标率
		@InjectView(R.id.compliance_rate_number_tv) TextView compliance_rate_number_tv;//达标次数
		@InjectView(R.id.progressBar_up_to_standard_rate) ProgressBar progressBar_up_to_standard_rate;
		@InjectView(R.id.abnormal_rate_tv) TextView abnormal_rate_tv;//异常率
		@InjectView(R.id.abnormal_rate_number_tv) TextView abnormal_rate_number_tv;//异常次数
		@InjectView(R.id.progressBar_up_to_abnormal_rate) ProgressBar progressBar_up_to_abnormal_rate;
		@InjectView(R.id.average_heartrate_tv) TextView average_heartrate_tv;//平均心率
		@InjectView(R.id.heartrate_range_tv) TextView heartrate_range_tv;//心率范围
		@InjectView(R.id.heartrate_analysis_tv) TextView heartrate_analysis_tv;//心率分析
		@InjectView(R.id.timeline) TimelineView time_line_view;
		@InjectView(R.id.tv_min) TextView tv_min;
		@InjectView(R.id.tv_max) TextView tv_max;
		/**
		 * Date labels from DateUtils.getWeekTimeData, handed to the timeline in initData.
		 */
		private ArrayList<String> weeklist;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
				// With a null root, the layout's top-level layout_ attributes have no parent to
				// apply to, and container is ignored.
				return LayoutInflater.from(getActivity()).inflate(R.layout.heart_week_fragment_layout, null);
		}

		@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
				// Binding must happen before initData, because initData uses the injected views at
				// once.
				ButterKnife.inject(this, view);
				initData();
		}

		private void initData() {
				// The cast assumes getWeekTimeData returns an ArrayList; any other List type
				// throws a ClassCastException here.
				weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
				time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
				// The width passed is the display width in pixels. Each scroll reports a time in
				// milliseconds, which is passed to the task as a string together with "heartRate"
				// and "1".
				time_line_view.setParameter(1, weeklist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3.0f,
						new TimelineView.ScrollListener() {
								@Override public void scrolllistener(long timeInMillis) {
										//更新页面
										new ReadDbTask().execute(timeInMillis + "", "heartRate", "1");
								}
						});
				// Each row pairs a value with a colour; the four stops at 50, 100, 150 and 210
				// match topStrings and the maximum of 210.
				int[][] colors = new int[][] { { 50, Color.parseColor("#EF746B") } ,{ 100, Color.parseColor("#6ED249") },{
						150, Color.parseColor("#FFB471") }, { 210, Color.parseColor("#EF746B") } };
				progressColorValueView.setColors(colors);
				progressColorValueView.setMaxValue(210.0f);//最大值
				progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
				progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
				String[] topStrings = { "50", "100", "150", "210" };
				progressColorValueView.setTopStrings(topStrings);
				// The chart's top-left value is 210, the same as the colour scale's maximum.
				rectCircleWeekView.setLeftTopValue(210);

		}

		/**
		 * An inner class, so each task keeps a reference to the fragment. taskModels is written in
		 * doInBackground and read in onPostExecute, after the background step has finished.
		 */
		class ReadDbTask extends AsyncTask<String, Void, Long> {
				List<DBModel> taskModels = null;

				@Override
				protected Long doInBackground(String... strings) {
						// strings[0] and strings[2] must be numeric, or parsing throws a
						// NumberFormatException. The same time is returned, so onPostExecute knows
						// which date the records belong to.
						taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(strings[0]), strings[1],
								Integer.valueOf(strings[2]));
						return Long.valueOf(strings[0]);
				}

				@Override
				protected void onPostExecute(Long timeInMillis) {
						super.onPostExecute(timeInMillis);
						// The read can finish after the fragment is detached; getString and
						// getResources in updateUI would then throw.
						if (!isAdded()) {
								return;
						}
						updateUI(taskModels, timeInMillis);
				}
		}

		private void updateUI(List<DBModel> list, long timeInMillis) {
				// inject and reset set and clear all fields together, so one null check shows that
				// the view has been destroyed.
				if (ringProgressBar == null) {
						return;
				}
				// Moves back getLongForWeek days' worth of milliseconds from the selected time;
				// for example, 3 gives mWeek three days earlier.
				long mWeek = timeInMillis - DateUtils.getLongForWeek(null, timeInMillis) * 24L * 60 * 60 * 1000;
				long startTimeStampOfDay = DateUtils.getStartTimeStampOfDay(new Date(mWeek));
				List<WeekViewModel> weekViewModels = new ArrayList<>();
				for (int j = 0; j < 7; j++) {
						WeekViewModel castViewModel = new WeekViewModel();
						// The day is added before it is used, so the seven days shown run from one
						// to seven days after the start of mWeek's day.
						startTimeStampOfDay += (long) 24 * 60 * 60 * 1000;
						castViewModel.setDay(DateUtils.formatTime(startTimeStampOfDay, "MM.dd"));
						int max = 0;
						int min = Integer.MAX_VALUE;
						for (int i = 0; i < list.size(); i++) {
								// Keeps only readings that fall within this day, from its start up
								// to just before the next day begins.
								if (list.get(i).getTimeInMillis() < startTimeStampOfDay + (long) 24 * 60 * 60 * 1000 - 1
										&& list.get(i).getTimeInMillis() > startTimeStampOfDay - 1) {
										if (max < list.get(i).getHeartRate()) {
												max = list.get(i).getHeartRate();
										}
										if (min > list.get(i).getHeartRate()) {
												min = list.get(i).getHeartRate();
										}

								}
						}
						// A day with no readings keeps max 0 and min Integer.MAX_VALUE, and both
						// reach the chart as floats.
						castViewModel.setMax(new float[] { max });
						castViewModel.setMin(new float[] { min });
						weekViewModels.add(castViewModel);
				}
				rectCircleWeekView.setLists(weekViewModels);
				// Seeding min from the first reading lets an empty list show 0 for both the
				// highest and the lowest value.
				int min = list.size() > 0 ? list.get(0).getHeartRate() : 0;
				int max = 0;
				for (int i = 0; i < list.size(); i++) {
						if (max < list.get(i).getHeartRate()) {
								max = list.get(i).getHeartRate();
						}
						if (min > list.get(i).getHeartRate()) {
								min = list.get(i).getHeartRate();
						}
				}
				tv_max.setText(getResources().getString(R.string.highest_value) + ":" + max);
				tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + min);
				// The ring's text is the number of readings.
				ringProgressBar.setPercent(list.size() + "");
				ringProgressBar.setTitle(getString(R.string.measure_number));
				//计算心率达标率
				complianceRate(list);
				heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));
		}

		//心率达标与平均心率
		public void complianceRate(List<DBModel> list) {
				//正常次数
				int normalrate = 0;
				int sum = 0;
				for (int i = 0; i < list.size(); i++) {
						sum += list.get(i).getHeartRate();
						if (list.get(i).getHeartRate() >= 60 && list.get(i).getHeartRate() <= 100) {
								normalrate++;
						}
				}
				// The abnormal count is every reading outside 60 to 100.
				compliance_rate_number_tv.setText(normalrate + "  " + getString(R.string.time));
				abnormal_rate_number_tv.setText((list.size() - normalrate) + "  " + getString(R.string.time));
				if (list.size() > 0) {
						// normalrate × 0.1 / size × 100 × 10 is the percentage, truncated to an
						// int; for example, 7 of 9 gives 77.78, shown as 77%.
						compliance_rate_tv.setText(getString(R.string.compliance_rate)
								+ " :" + (int) ((float) normalrate * 0.1f / (float) list.size() * 100 * 10) + "%");
						// Abnormal is taken as 100 minus the truncated compliance value, so 7 of 9
						// shows 23% and the two rates always add up to 100.
						abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + (100 - (int) ((float) normalrate * 0.1f
								/ (float) list.size() * 100 * 10)) + "%");
						// Integer division truncates; for example, a sum of 455 over 6 readings
						// gives 75.
						int avage = sum / list.size();
						average_heartrate_tv.setText(avage + "");
						// The range text follows the average: 60 to 100 is normal, above 100 is
						// too fast, and below 60 is slower.
						if (avage >= 60 && avage <= 100) {
								heartrate_range_tv.setText(getString(R.string.hr_normal));
						} else if (avage > 100) {
								heartrate_range_tv.setText(getString(R.string.hr_too_fast));
						} else {
								heartrate_range_tv.setText(getString(R.string.hr_slower));
						}

						// Moves the marker to the truncated average on the scale set up in
						// initData.
						progressColorValueView.setMove(sum / list.size());

						progressBar_up_to_standard_rate.setProgress((int) ((float) normalrate * 0.1f / (float) list.size() * 100 * 10));
						progressBar_up_to_abnormal_rate.setProgress(
								100 - (int) ((float) normalrate * 0.1f / (float) list.size() * 100 * 10));
						// With max set to the reading count and progress to the normal count, the
						// ring's fill shows the share of normal readings.
						ringProgressBar.setMax(list.size());
						ringProgressBar.setProgress(normalrate);
				} else {
						// For an empty list the rates are shown without their labels, and the
						// ring's max and progress keep their previous values.
						compliance_rate_tv.setText("0%");
						abnormal_rate_tv.setText("0%");
						heartrate_range_tv.setText("");
						average_heartrate_tv.setText("0");
						progressColorValueView.setMove(0f);
						progressBar_up_to_standard_rate.setProgress(0);
						progressBar_up_to_abnormal_rate.setProgress(0);
				}
		}

		@Override
		public void onDestroyView() {
				super.onDestroyView();
				// Clears the bound fields, so a task that finishes later stops at updateUI's null
				// check.
				ButterKnife.reset(this);
		}
}
