/*
 * Shows one day of heart-rate readings. A timeline of days reports the selected time, which starts
 * a background database read. When the read finishes, the UI is filled: a chart of the readings,
 * the highest and lowest values, the in-range and out-of-range counts and percentages, and the
 * average with its range label. The background task writes the dayLists field, and the main thread
 * then reads it in updateUI and complianceRate. Views must be injected in onViewCreated before
 * initView and initData run.
 */
package com.tormeria.somatik.ui.fragment.heartContinuously;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.manager.DataUtilsManager;
import com.tormeria.somatik.model.HeartRateDayViewModel;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.view.CureCircleEveryDayView1;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RingProgressBarHr;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRate2DayFragment extends Fragment {
    /**
     * Holds the activity from onAttach; initData uses it for the day list and the display width.
     */
    private Activity content;
    /**
     * Stays null until the first ReadDbTask finishes; complianceRate reads this field rather than
     * taking a parameter.
     */
    List<DBHrBean> dayLists=null;
    @InjectView(R.id.progress_bar_heart)
    RingProgressBarHr ringProgressBar;
    private ArrayList<String> daylist;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;

    @InjectView(R.id.view_exception)
    LinearLayout viewEception;
    @InjectView(R.id.compliance_rate_tv)
    TextView compliance_rate_tv;
    @InjectView(R.id.compliance_rate_number_tv)
    TextView compliance_rate_number_tv;
    @InjectView(R.id.progressBar_up_to_standard_rate)
    ProgressBar progressBar_up_to_standard_rate;


    @InjectView(R.id.abnormal_rate_tv)
    TextView abnormal_rate_tv;
    @InjectView(R.id.abnormal_rate_number_tv)
    TextView abnormal_rate_number_tv;
    @InjectView(R.id.progressBar_up_to_abnormal_rate)
    ProgressBar progressBar_up_to_abnormal_rate;

    @InjectView(R.id.average_heartrate_tv)
    TextView average_heartrate_tv;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;

    @InjectView(R.id.heartrate_analysis_tv)
    TextView heartrate_analysis_tv;

    @InjectView(R.id.heartrate_range_tv)
    TextView heartrate_range_tv;
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;

    @InjectView(R.id.chart_heart)
    CureCircleEveryDayView1 hartRateDayView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        content=activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates with no parent, so the container's layout parameters are not applied to the
        // root view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.hearts_day_fragment_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView and initData, because both use the injected fields.
        ButterKnife.inject(this, view);

        initView();
        initData();
    }

    private void initView() {
        viewEception.setVisibility(View.GONE);
        // A tap on the exception area opens ExceptionDetialActivity.
        viewEception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExceptionDetialActivity.class));
            }
        });
    }



    private void initData() {

        daylist = (ArrayList<String>) DateUtils.getDayTimeData(content);

        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // No readings load until the timeline calls back; each callback starts a new ReadDbTask
        // with the reported time.
        time_line_view.setParameter(0,daylist,content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long times) {
                new ReadDbTask().execute(new Long[]{times});
            }
        });



        // Each row pairs a heart-rate mark with a color. The last mark, 210, matches setMaxValue
        // and the last top label, so the colored scale ends at 210.
        progressColorValueView.setColors(new int[][]{{50, Color.parseColor("#EF746B")}, {100, Color.parseColor("#6ED249")}, {150, Color.parseColor("#FFB471")}, {210, Color.parseColor("#EF746B")}});
        progressColorValueView.setMaxValue(210);
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});

        // The chart uses the same 210 ceiling as the color scale above.
        hartRateDayView.setMaxValue(210);
    }


    /**
     * Reads one day's readings on a background thread, then updates the views in onPostExecute on
     * the main thread.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {
            // The result is stored in the shared field rather than returned, and onPostExecute
            // then reads that field.
            dayLists = DataUtilsManager.getDateOnDayHr(params[0],"heartRate",0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updateUI(dayLists);
        }
    }


    private void updateUI(List<DBHrBean> dayLists) {
        // After onDestroyView, reset has set the view fields to null. This check stops a task that
        // finishes late from touching views that no longer exist.
        if (hartRateDayView == null) {
            return;
        }
        List<HeartRateDayViewModel> lists=new ArrayList<>();
        // Max and min start from the first reading, or from 0 when the day is empty, so an empty
        // day shows 0 for both. For example, readings 72, 58 and 110 give max 110 and min 58.
        int max = dayLists.size()>0?dayLists.get(0).getHeartRate():0;
        int min = dayLists.size()>0?dayLists.get(0).getHeartRate():0;
        for(int i=0;i<dayLists.size();i++){
            if (dayLists.get(i).getHeartRate() > max){
                max = dayLists.get(i).getHeartRate();
            }
            if (dayLists.get(i).getHeartRate() < min){
                min = dayLists.get(i).getHeartRate();
            }

            HeartRateDayViewModel heartRateDayViewModel=new HeartRateDayViewModel();
            heartRateDayViewModel.setHeartRate(dayLists.get(i).getHeartRate() );
            // Each chart point takes its time from DateUtils.getTimeMillisHours applied to the
            // reading's millisecond timestamp.
            heartRateDayViewModel.setTime(DateUtils.getTimeMillisHours(dayLists.get(i).getTimeInMillis()));
            lists.add(heartRateDayViewModel);
        }
        hartRateDayView.setLists(lists);
        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + max);
        tv_min.setText(getResources().getString(R.string.lowest_value)+":"+min);
        ringProgressBar.setTitle(getString(R.string.measure_number));
        // complianceRate works on the dayLists field, which holds the same list passed in here
        // from onPostExecute.
        complianceRate();
        heartrate_analysis_tv.setText(getString(R.string.heart_analysis1));

    }





    /**
     * 达标率排版
     */
    public void complianceRate(){
        // heartRateNumber counts the readings from 60 to 100 inclusive, and heartRateTime sums all
        // readings so that an average can be taken.
        int heartRateNumber=0;
        int heartRateTime=0;

        for(int i=0;i<dayLists.size();i++){
                heartRateTime+=dayLists.get(i).getHeartRate();
                if(dayLists.get(i).getHeartRate()>=60&&dayLists.get(i).getHeartRate()<=100){
                    if(dayLists.get(i).getHeartRate()!=0){
                        heartRateNumber=heartRateNumber+1;
                    }

                }

        }



        compliance_rate_number_tv.setText(heartRateNumber+"  "+getString(R.string.time));
        // The out-of-range count is the total minus the in-range count, so it includes readings
        // below 60, readings above 100 and zero readings.
        abnormal_rate_number_tv.setText(dayLists.size()-heartRateNumber+"  "+getString(R.string.time));

        if(dayLists.size()>0){
            // The rate is computed in float and truncated: (0.1·n)/size·100·10 equals n/size·100.
            // For example, 7 of 9 readings gives 77.7, which shows as 77%, and the abnormal rate
            // shows 100 − 77 = 23%.
            compliance_rate_tv.setText(getString(R.string.compliance_rate)+" :"+(int)((0.1f*heartRateNumber)/(dayLists.size())*100.0f*10)+"%");
            abnormal_rate_tv.setText(getString(R.string.abnorma_rate)+" :"+(100-(int)((0.1f*heartRateNumber)/(dayLists.size())*100.0f*10))+"%");

            // Integer division truncates the average; for example, a sum of 650 over 9 readings
            // shows 72.
            average_heartrate_tv.setText((heartRateTime / (dayLists.size()))+"");




            // An average from 60 to 100 is labelled normal, above 100 fast, and anything lower
            // slow.
            if((heartRateTime / (dayLists.size()))>=60&&(heartRateTime / (dayLists.size()))<=100){
                heartrate_range_tv.setText(getString(R.string.hr_normal) );
            }else if((heartRateTime / (dayLists.size()))>100){
                heartrate_range_tv.setText(getString(R.string.hr_too_fast) );
            }else{
                heartrate_range_tv.setText(getString(R.string.hr_slower) );
            }


            ringProgressBar.setTime(heartRateNumber);
            ringProgressBar.setProgress((int)((0.1f*heartRateNumber)/(dayLists.size())*100.0f*10));
            // Moves the marker on the 0–210 color scale to the truncated average.
            progressColorValueView.setMove(heartRateTime / (dayLists.size()));
            progressBar_up_to_standard_rate.setProgress((int)((0.1f*heartRateNumber)/(dayLists.size())*100.0f*10));
            progressBar_up_to_abnormal_rate.setProgress(100-(int)((0.1f*heartRateNumber)/(dayLists.size())*100.0f*10));


        }else{
            // For an empty day every rate, bar, ring and marker is reset to zero, so the previous
            // day's values do not remain on screen.
            compliance_rate_tv.setText("0%");
            abnormal_rate_tv.setText("0%");
            heartrate_range_tv.setText("");
            average_heartrate_tv.setText("0");
            progressColorValueView.setMove(0);
            progressBar_up_to_standard_rate.setProgress(0);
            progressBar_up_to_abnormal_rate.setProgress(0);
            ringProgressBar.setTime(0);
            ringProgressBar.setProgress(0);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields; updateUI's null check relies on this.
        ButterKnife.reset(this);
    }


}
