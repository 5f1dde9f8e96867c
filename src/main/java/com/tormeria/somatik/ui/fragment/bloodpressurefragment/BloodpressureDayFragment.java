/*
 * Shows one day of blood pressure readings. A timeline picks the day, and a background task loads
 * that day's systolic and diastolic records. The result fills a chart, a reading-count ring,
 * min/max labels, compliance and abnormal rates, mean values and a range verdict. Views are bound
 * in onViewCreated before initData wires the timeline listener, and any scroll then starts a
 * ReadDbTask. That task stores its lists in bloodPressureHighs and bloodPressureLows on the main
 * thread, then calls updateUI; updateUI builds the chart from the highs list and calls
 * complianceRate, which reads both fields.
 */
package com.tormeria.somatik.ui.fragment.bloodpressurefragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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
import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.BloodpressViewModel;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.view.BloodpressDayView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodpressureDayFragment extends Fragment {
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.chart_heart)
    BloodpressDayView bloodpressDayView;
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
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;
    @InjectView(R.id.view_exception)
    LinearLayout view_exception;

    /**
     * Replaced, not refilled, by each finished ReadDbTask; complianceRate pairs the two lists by
     * position.
     */
    List<DBModel> bloodPressureHighs = new ArrayList<DBModel>();
    List<DBModel> bloodPressureLows = new ArrayList<DBModel>();
    private ArrayList<String> daylist;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout parameters are not applied here;
        // the fragment manager attaches the returned view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bloodpressure_day, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, which dereferences the injected views right away.
        ButterKnife.inject(this, view);
        initData();
    }

    private void initData() {
        // The cast requires DateUtils to return an ArrayList; the list is handed to the timeline
        // as its entries.
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // Each timeline scroll reports a time in milliseconds and starts a new ReadDbTask for it;
        // the task, not the listener, updates the views.
        time_line_view.setParameter(0, daylist, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                5, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long currentTimeInMillis) {
                       new ReadDbTask().execute(currentTimeInMillis);
                    }
                });

        // Four value/colour pairs at 70, 100, 150 and 210 match the top labels below and the
        // maximum of 210 set next; complianceRate later moves the marker to the mean systolic
        // value on this scale.
        progressColorValueView.setColors(new int[][]{{70, Color.parseColor("#EF746B")}, {100, Color.parseColor("#FFB471")}, {150, Color.parseColor("#6ED249")}, {210, Color.parseColor("#FFB471")}});
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"70", "100", "150", "210"});//顶部显示文字

        // Tapping the abnormal-readings area opens ExceptionDetialActivity with no extras.
        view_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ExceptionDetialActivity.class);
                startActivity(intent);
            }
        });

        // Uses the same 210 ceiling as the colour scale above, so the chart and the scale share
        // one range.
        bloodpressDayView.setMaxValue(210);


    }

    @TargetApi(Build.VERSION_CODES.M)
    private void updateUI(List<DBModel> bloodPressureHighs,List<DBModel> bloodPressureLows) {
        // Returns when the views are not bound, for example after the injector's reset has nulled
        // them.
        if (tv_max == null) return;

        List<BloodpressViewModel> bloodpressViewModels=new ArrayList<BloodpressViewModel>();
        // Maxima start at 0 and minima at the first reading, so an empty list leaves all four at
        // 0. Both systolic and diastolic values are read from the highs list.
        int maxH = 0, minH = bloodPressureHighs.size() > 0 ? bloodPressureHighs.get(0).getBloodPressure_high() : 0;
        int maxL = 0, minL = bloodPressureHighs.size() > 0 ? bloodPressureHighs.get(0).getBloodPressure_low() : 0;
        for (int i = 0; i < bloodPressureHighs.size(); i++) {
            if (bloodPressureHighs.get(i).getBloodPressure_high() > maxH) {
                maxH = bloodPressureHighs.get(i).getBloodPressure_high();
            }
            if (bloodPressureHighs.get(i).getBloodPressure_high() < minH) {
                minH = bloodPressureHighs.get(i).getBloodPressure_high();
            }

            // Diastolic max and min are tracked apart from systolic, so a shown pair may mix
            // readings: 120/90 and 135/80 give a highest of 135/90 and a lowest of 120/80.
            if (bloodPressureHighs.get(i).getBloodPressure_low() > maxL) {
                maxL = bloodPressureHighs.get(i).getBloodPressure_low();
            }
            if (bloodPressureHighs.get(i).getBloodPressure_low() < minL) {
                minL = bloodPressureHighs.get(i).getBloodPressure_low();
            }

            BloodpressViewModel viewModel=new BloodpressViewModel();
            viewModel.setHighBloodpress(bloodPressureHighs.get(i).getBloodPressure_high());
            viewModel.setLowBloodpress(bloodPressureHighs.get(i).getBloodPressure_low());
            // Each reading becomes one chart point, timed by DateUtils.getTimeMillisHour of its
            // timestamp.
            viewModel.setTime(DateUtils.getTimeMillisHour(bloodPressureHighs.get(i).getTimeInMillis()));
            bloodpressViewModels.add(viewModel);
        }
        bloodpressDayView.setLists(bloodpressViewModels);

        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + maxH + "/" + maxL);
        tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + minH + "/" + minL);

        // The ring's centre text is the number of readings, e.g. "3" for three; complianceRate
        // then sets the ring's max and progress from the same count.
        ringProgressBar.setPercent(bloodPressureHighs.size() + "");
        ringProgressBar.setTitle(getString(R.string.measure_number));
        complianceRate();
        bloopressure_analysis_tv.setText(getString(R.string.analysis2));
    }

    /**
     * Works from the fields rather than parameters, so ReadDbTask must assign them before calling
     * updateUI. Entries are paired by index, so bloodPressureLows must hold at least as many
     * entries as bloodPressureHighs.
     */
    public void complianceRate() {
        int unusualNub = 0;
        int systolicMeanTotal = 0;
        int diastolicMeanTotal = 0;
        for (int i = 0; i < bloodPressureHighs.size(); i++) {
            systolicMeanTotal += bloodPressureHighs.get(i).getBloodPressure_high();
            diastolicMeanTotal += bloodPressureLows.get(i).getBloodPressure_low();
            float high = bloodPressureHighs.get(i).getBloodPressure_high();
            float low = bloodPressureLows.get(i).getBloodPressure_low();
            // A reading counts as abnormal when either value falls strictly outside the BloodPress
            // bounds; a value equal to a bound is still normal.
            if (high > BloodPress.highMax
                    || high < BloodPress.highMin
                    || low > BloodPress.lowMax
                    || low < BloodPress.lowMin) {
                unusualNub++;
            }
        }
        // The normal and abnormal counts are shown whatever the list size; with no readings both
        // show 0.
        compliance_rate_number_tv.setText((bloodPressureHighs.size() - unusualNub) + getString(R.string.time));
        abnormal_rate_number_tv.setText(unusualNub + getString(R.string.time));

        if (bloodPressureHighs.size() > 0) {
            // Integer mean, truncated: totals of 251 over 2 readings give 125.
            int systolicMean = systolicMeanTotal / bloodPressureHighs.size();
            // Branches are tested in order, so a mean of exactly 90 takes the first one. A mean of
            // 60 to 89 gives the low-normal text, above 140 the high text, and below 60 the last
            // one.
            if (systolicMean >= 90 && systolicMean <= 140) {
                bloodpressure_range_tv.setText(getString(R.string.normal_blood_pressure_overestimate));
            } else if (systolicMean >= 60 && systolicMean <= 90) {
                bloodpressure_range_tv.setText(getString(R.string.normal_low_blood_pressure));
            } else if (systolicMean > 140) {
                bloodpressure_range_tv.setText(getString(R.string.high_blood_pressure_abnormal));
            } else {
                bloodpressure_range_tv.setText(getString(R.string.low_blood_pressure_abnormal));
            }

            // unusualNub * 0.1f / size * 100 * 10 is the abnormal share in percent, truncated. For
            // 1 abnormal of 3 it gives 33.33, so 33% abnormal and 67% compliance; these two texts
            // always sum to 100.
            compliance_rate_tv.setText(getString(R.string.compliance_rate) + " :" + (100 - (int) (unusualNub * 0.1f / bloodPressureLows.size() * 100 * 10)) + "%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate) + " :" + ((int) (unusualNub * 0.1f / bloodPressureLows.size() * 100 * 10)) + "%");
            systolic_pressure.setText(systolicMeanTotal / bloodPressureHighs.size() + "");
            diastolic_pressure.setText(diastolicMeanTotal / bloodPressureLows.size() + "");
            // The marker uses the float mean, unlike the text above, so totals of 251 over 2 move
            // it to 125.5 while the text shows 125.
            progressColorValueView.setMove(systolicMeanTotal * 1.0f / bloodPressureHighs.size());
            progressBar_standard_rate.setProgress(100 - (int) (unusualNub * 0.1f / bloodPressureHighs.size() * 100 * 10));
            progressBar_abnormal_rate.setProgress((int) (unusualNub * 0.1f / bloodPressureHighs.size() * 100 * 10));
            // With 3 readings and 1 abnormal the ring shows 2 of 3.
            ringProgressBar.setMax(bloodPressureHighs.size());
            ringProgressBar.setProgress(bloodPressureHighs.size() - unusualNub);
        } else {
            // With no readings every figure is zeroed, but the ring's max keeps its previous value
            // and the rate texts show only "0%", without their labels.
            ringProgressBar.setProgress(0);
            compliance_rate_tv.setText("0%");
            abnormal_rate_tv.setText("0%");
            bloodpressure_range_tv.setText("");
            systolic_pressure.setText("0");
            diastolic_pressure.setText("0");
            progressColorValueView.setMove(0);
            progressBar_standard_rate.setProgress(0);
            progressBar_abnormal_rate.setProgress(0);
        }
    }

    /**
     * Loads one day of readings off the main thread. Each scroll creates a fresh task, so no
     * instance is executed twice.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Written in doInBackground and read only in onPostExecute of the same task.
         */
        private List<DBModel> highs;
        private List<DBModel> lows;

        @Override
        protected Void doInBackground(Long... params) {
            // The new lists are loaded here and copied into the fields on the main thread in
            // onPostExecute.
            highs = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_high", 0);
            lows = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_low", 0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while the query ran; updateUI calls getString
            // and getResources, which need it attached, so the result is dropped instead.
            if (!isAdded()) return;
            bloodPressureHighs = highs;
            bloodPressureLows = lows;
            updateUI(bloodPressureHighs,bloodPressureLows);
        }
    }

}
