/*
 * Shows one day of blood-oxygen readings for the device address kept in SPUtils as a line chart,
 * with the minimum, maximum, average and a status text. Scrolling the timeline hands a day-start
 * timestamp to ReadDbTask. ReadDbTask queries LitePal off the main thread and then, on the main
 * thread, feeds the same list first to updateUI for the summary and then to setData for the chart.
 * setChart must run before initData so the chart is configured before any load can reach it. The
 * context saved in onAttach is what the background query uses to read the device address.
 */
package com.tormeria.somatik.ui.fragment.oxygenfragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.OxygenBean;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 血氧日数据
 */
public class OxygenDayFragment extends Fragment implements OnChartValueSelectedListener {

	@InjectView(R.id.linechart)
	LineChart lineChart;// 血氧折线图
	@InjectView(R.id.timeline)
	TimelineView time_line_view;// 时间轴
	@InjectView(R.id.progressColorValueView)
	ProgressColorValueView progressColorValueView;// 进度条
	@InjectView(R.id.oxygen_status)
	TextView oxygen_status;// 血氧状态
	@InjectView(R.id.min_tv)
	TextView min_tv;
	@InjectView(R.id.max_tv)
	TextView max_tv;
	@InjectView(R.id.oxygen_analysis)
	TextView oxygen_analysis;
	@InjectView(R.id.average_number)
	TextView average_number;// 平均值
	private Context context;
	private ArrayList<String> daylist;
	/**
	 * Holds the latest query result; setData reverses this list in place, so after a load it is in
	 * oldest-first order.
	 */
	private List<OxygenBean> oxygenBeen;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oxygen_day, null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setChart runs before initData because the timeline listener registered there starts
		// loads that draw into the chart.
		setnumber();
		setChart();
		initData();
	}

	private void initData() {
		daylist = (ArrayList<String>) DateUtils.getDayTimeData(getActivity());
		time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_bp));
		// Each scroll position reports a day start in milliseconds, and each report starts a new
		// ReadDbTask.
		time_line_view.setParameter(0, daylist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 5f, new
				TimelineView.ScrollListener() {
			@Override
			public void scrolllistener(long timestamp) {
				new ReadDbTask().execute(timestamp);
			}
		});

		progressColorValueView.setBottomTriangleColor(getResources().getColor(R.color.topbar_tired));
		progressColorValueView.setBottomLineColor(getResources().getColor(R.color.topbar_tired));
		progressColorValueView.setTextColor(getResources().getColor(R.color.textcolor));
		// Colour stops on a 0 to 14 scale; with the offset used in updateUI (average minus 86),
		// the stops at 4, 8 and 14 line up with the 90%, 94% and 100% labels.
		progressColorValueView.setColors(new int[][]{{0, Color.parseColor("#F24437")}, {4, Color.parseColor("#F24437")}, {8, Color
				.parseColor("#FEAF71")}, {14, Color.parseColor("#7DCA4F")}});
		progressColorValueView.setMaxValue(14);
		progressColorValueView.setTopStrings(new String[]{getResources().getString(R.string.saturation), "90%", "94%", "100%"});
		progressColorValueView.invalidate();
	}

	/**
	 * 更新UI
	 *
	 * @param data
	 */
	private void updateUI(List<OxygenBean> data) {

		// Minimum, maximum and an integer average come from the readings; the average is
		// truncated, e.g. 95 and 96 give 191 / 2 = 95.
		if (data != null && data.size() > 0) {
			List<Integer> mlist = new ArrayList<>();
			int total = 0;
			for (OxygenBean item : data) {
				mlist.add(item.getBloodOxygen());
				total += item.getBloodOxygen();
			}
			int averate = total / data.size();
			int max = Collections.max(mlist);
			int min = Collections.min(mlist);
			Log.i("zgy", "max:" + max + "min:" + min + "average:" + averate);
			max_tv.setText(max + "%");
			min_tv.setText(min + "%");
			average_number.setText(averate + "%");
			// Three bands (90 or below, 91 to 94, 95 and above) each get their own string, shown
			// in both the status and the analysis texts.
			if (averate <= 90) {
				oxygen_status.setText(getResources().getString(R.string.oxygen_very_dangerous));
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_very_dangerous));
			} else if (averate > 90 && averate <= 94) {
				oxygen_status.setText(getResources().getString(R.string.oxygen_dangerous));
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_dangerous));
			} else {
				oxygen_status.setText(getResources().getString(R.string.oxygen_text2));
				oxygen_analysis.setText(getResources().getString(R.string.oxygen_text2));
			}
			// Moves the marker to average minus 86, e.g. 96 gives 10 on the 14-step bar and 90
			// gives 4.
			progressColorValueView.setMove(averate - 86);
		} else {
			// With no readings the marker goes to 0 and every number and status shows dashes.
			progressColorValueView.setMove(0);
			average_number.setText("--");
			max_tv.setText("--");
			min_tv.setText("--");
			oxygen_status.setText("--");
			oxygen_analysis.setText("--");
		}
	}

	private void setChart() {
		lineChart.setNoDataText(getResources().getString(R.string.no_data));
		lineChart.setOnChartValueSelectedListener(this);
		lineChart.setScaleEnabled(false);
		lineChart.setTouchEnabled(true);
		lineChart.setDragDecelerationFrictionCoef(0.9f);
		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setDrawGridBackground(false);
		lineChart.setHighlightPerDragEnabled(true);
		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(true);

		// set an alternative background color
		lineChart.setBackgroundColor(Color.TRANSPARENT);
		// x动画。
		lineChart.animateX(2500);
		// 隐藏图例说明
		lineChart.setDescription(null);
		// 隐藏图例
		Legend legend = lineChart.getLegend();
		lineChart.getLegend().setEnabled(false);
		// modify the legend ...
		legend.setForm(Legend.LegendForm.LINE);
		legend.setTextSize(11f);
		// 图例的位置
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		legend.setDrawInside(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setEnabled(false);

		YAxis leftAxis = lineChart.getAxisLeft();
		// A fixed 70 to 100 range keeps the line's vertical scale the same from one day's readings
		// to the next.
		leftAxis.setAxisMaximum(100f);
		leftAxis.setAxisMinimum(70f);
		leftAxis.setEnabled(false);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	/**
	 * 设置数据
	 *
	 * @param data
	 */
	private void setData(List<OxygenBean> data) {
		// Uses a shorter 500 ms animation on each reload than the 2500 ms one set in setChart.
		lineChart.animateX(500);
		ArrayList<Entry> values = new ArrayList<Entry>();
		// 将数据倒叙显示
		Collections.reverse(data);
		if (data == null || data.size() == 0) {
			lineChart.clear();
		} else {
			for (int i = 0; i < data.size(); i++) {
				// x is the reading's position in the list, not its time, so readings are evenly
				// spaced whatever the gaps between them.
				values.add(new Entry(i, data.get(i).getBloodOxygen()));
				Log.i("zgy", data.get(i).getBloodOxygen() + "--" + i);
			}
			LineDataSet set1;

			// An existing data set is reused by swapping in the new values and notifying both the
			// data and the chart, which keeps the styling applied when the set was first created.
			if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
				set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
				set1.setValues(values);
				lineChart.getData().notifyDataChanged();
				lineChart.notifyDataSetChanged();
			} else {
				// create a dataset and give it a type
				set1 = new LineDataSet(values, "DataSet 1");
				set1.setAxisDependency(YAxis.AxisDependency.LEFT);
				set1.setColor(getResources().getColor(R.color.red_line));
				set1.setLineWidth(2f);
				set1.setCircleRadius(3f);
				set1.setFillAlpha(65);
				set1.setFillColor(getResources().getColor(R.color.red_line));

				set1.setDrawCircleHole(false);

				// create a data object with the datasets
				LineData data1 = new LineData(set1);
				data1.setValueTextSize(9f);
				// set data
				lineChart.setData(data1);

				// toggle values, circles and fill of each data set
				for (ILineDataSet iSet : lineChart.getData().getDataSets()) {

					LineDataSet lineDataSet = (LineDataSet) iSet;
					lineDataSet.setDrawValues(!lineDataSet.isDrawValuesEnabled());
					if (lineDataSet.isDrawCirclesEnabled()) {
						lineDataSet.setDrawCircles(false);
					} else {
						lineDataSet.setDrawCircles(true);
					}
					if (lineDataSet.isDrawFilledEnabled()) {
						lineDataSet.setDrawFilled(false);
					} else {
						lineDataSet.setDrawFilled(true);
					}
				}
			}
		}
		lineChart.invalidate();
	}

	private void setnumber() {
		Typeface number_font = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		// Pans the chart to centre the tapped entry over 500 ms, using the axis its data set
		// depends on (LEFT, as set in setData).
		lineChart.centerViewToAnimated(e.getX(), e.getY(), lineChart.getData().getDataSetByIndex(h.getDataSetIndex())
				.getAxisDependency(), 500);

	}

	@Override
	public void onNothingSelected() {

	}

	private class ReadDbTask extends AsyncTask<Long, Void, Void> {

		List<DBModel> taskModels = null;
		List<OxygenBean> taskBeans = null;

		@Override
		protected Void doInBackground(Long... params) {
			// Filled on the worker thread and handed to the fragment in onPostExecute on the main thread.
			taskBeans = new ArrayList<>();
			Long timestamp = params[0];
			// Selects this device's rows whose time lies within 24 hours (86,400,000 ms) of the
			// given start, inclusive at both ends under SQL BETWEEN, skips zero oxygen values and
			// orders them newest first.
			taskModels = LitePal.where("macAddress = ? and timeInMillis between ? and ?  and bloodOxygen!=0", SPUtils.getString
					(context, SPUtils.DEVICE_ADDRESS_GET_DATA), String.valueOf(timestamp), String.valueOf(timestamp + 60 * 60 * 24 *
					1000)).order
					("timeInMillis desc").find(DBModel.class);

			// Copies each row's time, oxygen value, address and type into an OxygenBean.
			for (DBModel model : taskModels) {
				OxygenBean oxygenBean = new OxygenBean();
				oxygenBean.setTimeInMillis(model.getTimeInMillis());
				oxygenBean.setBloodOxygen(model.getBloodOxygen());
				oxygenBean.setMacAddress(model.getMacAddress());
				oxygenBean.setType(model.getType());
				taskBeans.add(oxygenBean);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The task can finish after the fragment has left its activity, and getResources in
			// updateUI needs the fragment attached.
			if (!isAdded()) {
				return;
			}
			oxygenBeen = taskBeans;
			// Draws only while the bound chart view is still set.
			if (lineChart != null) {
				updateUI(oxygenBeen);
				setData(oxygenBeen);
			}
		}
	}
}
