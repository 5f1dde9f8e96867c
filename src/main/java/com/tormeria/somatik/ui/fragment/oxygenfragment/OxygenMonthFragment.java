/*
 * Shows a month of blood-oxygen readings as a per-day circle month view, the maximum and minimum
 * of a day the view reports, and an overall average with a status text and progress marker.
 * Scrolling the timeline gives a timestamp, which ReadDbTask passes with a field name and a mode
 * value to DataUtilsManager off the main thread. The task then hands the rows and the same
 * timestamp to updateUI. updateUI groups the rows into days for the circle view and averages all
 * rows for the summary.
 */
package com.tormeria.somatik.ui.fragment.oxygenfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.MonthViewModel;
import com.tormeria.somatik.ui.view.CureCircleMonthView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血氧按月显示
 */
public class OxygenMonthFragment extends Fragment {
	private Activity activity;
	@InjectView(R.id.average_tv) TextView average_tv;
	@InjectView(R.id.tv_min) TextView tv_min;//最低值
	@InjectView(R.id.oxygen_analysis) TextView oxygen_analysis;
	@InjectView(R.id.tv_max) TextView tv_max;//最高值
	@InjectView(R.id.timeline) TimelineView time_line_view;//时间轴
	@InjectView(R.id.progressColorValueView) ProgressColorValueView progressColorValueView;//进度条
	@InjectView(R.id.chart_heart) CureCircleMonthView cureCircleMonthView;//饼状图
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Context mContext;
	private ArrayList<String> monthlist;
	private ArrayList<String> monthDatas;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oxygen_month, null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setnumber();
		initData();
	}

	private void setnumber() {
		Typeface number_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
	}

	private void initData() {
		monthlist = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
		time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
		time_line_view.setParameter(2, monthlist, getActivity().getWindowManager().getDefaultDisplay().getWidth(),3f, new
				TimelineView.ScrollListener() {
					@Override
					public void scrolllistener(long timestamp) {
						// Passes the timestamp as text together with the field name and a mode
						// value; ReadDbTask parses them back.
						new ReadDbTask().execute(timestamp + "", "bloodOxygen", "2");
					}
				});
		progressColorValueView.setColors(new int[][]{{0, Color.parseColor("#F24437")}, {4, Color.parseColor("#F24437")}, {8, Color
				.parseColor("#FEAF71")}, {14, Color.parseColor("#7DCA4F")}});
		progressColorValueView.setMaxValue(14);
		progressColorValueView.setTextColor(Color.parseColor("#666666"));
		progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
		progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
		progressColorValueView.setTopStrings(new String[] {getResources().getString(R.string.saturation),"90%","94%",
		"100%"});
		// 12 and 88 match the per-day average mapping in updateUI, where an average of 88 becomes
		// 0 and 100 becomes 12.
		cureCircleMonthView.setMaxValue(12);
		cureCircleMonthView.setAddValue(88);
	}

	/**
	 * 更新UI
	 * @param data
	 * @param time
	 */
	public void updateUI(List<DBModel> data, long time) {
		if (oxygen_analysis == null) {
			return;
		}
		// 分析
		long timeLong = time - DateUtils.getLongForMonth(null, time) * 60 * 60 * 24 * 1000L;
		long startTime_start = DateUtils.getStartTimeStampOfDay(new Date(timeLong));
		List<MonthViewModel> list = new ArrayList<>();
		for (int i = 0; i < DateUtils.getDayCountForMonth(time); i++) {
			startTime_start += (1000 * 60 * 60 * 24);// 对一天的数据进行分析
			MonthViewModel monthViewModel = new MonthViewModel();
			int max_value = 0;
			int min_value = 0;
			// The minimum starts high only when there is data, so a day with no readings in a
			// non-empty month keeps Integer.MAX_VALUE as its minimum and 0 as its maximum.
			if (data.size() > 0) {
				min_value = Integer.MAX_VALUE;
			}
			//总数
			int totalHeart = 0;
			int total = 0;
			for (int j = 0; j < data.size(); j++) {
				// A reading belongs to the day when start <= time < start + 86,399,999 ms.
				if (data.get(j).getTimeInMillis() < startTime_start + 1000 * 60 * 60 * 24 - 1 && data.get(j)
						.getTimeInMillis() > startTime_start - 1) {
					if (max_value < data.get(j).getBloodOxygen()) {
						max_value = data.get(j).getBloodOxygen();
					}
					if (min_value > data.get(j).getBloodOxygen()) {
						min_value = data.get(j).getBloodOxygen();
					}
					total++;
					totalHeart += data.get(j).getBloodOxygen();
				}

			}
			if (total > 0) {// 求平均值的字段
				// Maps the day's truncated average onto a 0 to 12 scale: 97 gives 12 - 3 = 9 and
				// 88 gives 0; days with no readings leave the average unset.
				monthViewModel.setAverage(12 - (100 - totalHeart/ total));
			}
			monthViewModel.setMaxValue(max_value);
			monthViewModel.setMinValue(min_value);
			monthViewModel.setDay(i);
			list.add(monthViewModel);
		}
		// Registered again on every update; it shows the maximum and minimum of whichever day the
		// view reports.
		cureCircleMonthView.setCallBackValue(new CureCircleMonthView.CallBackValue() {
			@Override
			public void getItem(MonthViewModel monthViewModel) {
				tv_max.setText(getString(R.string.highest_value) + ":" + monthViewModel.getMaxValue());
				tv_min.setText(getString(R.string.lowest_value) + ":" + monthViewModel.getMinValue());
			}
		});
		cureCircleMonthView.setLists(list);

		// 获取平均值
		int total = 0;
		for (int y = 0; y < data.size(); y++) {
			total += data.get(y).getBloodOxygen();
		}
		// A zero total covers both an empty list and all-zero rows; it also ensures the list is
		// not empty before dividing by its size.
		if (total != 0) {
			int averate = total / data.size();
			average_tv.setText(averate + getResources().getString(R.string.blood_oxygen_unit));
			// Uses the same offset as the day view, average minus 86, e.g. 95 gives 9 on the
			// 14-step bar.
			progressColorValueView.setMove(averate -86);
			if (averate <= 90) {
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_very_dangerous));
			} else if (averate>90&&averate<=94) {
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_dangerous));
			} else {
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_text2));
			}
		} else {
			average_tv.setText("--");
			progressColorValueView.setMove(0);
			oxygen_analysis.setText("--");
		}

	}

	class ReadDbTask extends AsyncTask<String, Void, Long> {
		List<DBModel> taskModels = null;

		@Override
		protected Long doInBackground(String... params) {
			// Parses the timestamp and mode back, and returns the timestamp so onPostExecute can
			// pass it to updateUI with the rows.
			taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), params[1], Integer.valueOf(params[2]));
			return Long.valueOf(params[0]);
		}

		@Override
		protected void onPostExecute(Long aLong) {
			super.onPostExecute(aLong);
			// Skips the update if the fragment was detached while the query ran.
			if (!isAdded()) {
				return;
			}
			updateUI(taskModels, aLong);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets the bound views to null, which updateUI's null check on oxygen_analysis relies on.
		ButterKnife.reset(this);
	}
}
