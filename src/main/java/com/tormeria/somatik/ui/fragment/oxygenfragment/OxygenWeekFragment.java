/*
 * Shows one week of blood-oxygen readings. After inflation the bound views are set up: a timeline
 * of week dates and a coloured value bar. Each scroll of the timeline starts a ReadDbTask that
 * queries DataUtilsManager off the main thread and passes the rows and the scrolled time to
 * updateUI. updateUI splits the rows into seven daily buckets for the chart, computes the overall
 * highest, lowest and average values, and picks one of three analysis texts. Both updateUI and the
 * task return early once the view or the fragment is gone.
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
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.view.RectCircleWeekView;
import com.tormeria.somatik.ui.view.TimelineView;
import com.tormeria.somatik.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OxygenWeekFragment extends Fragment {


    @InjectView(R.id.chart_heart)
    RectCircleWeekView rectCircleWeekView;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;
    @InjectView(R.id.average_tv)
    TextView average_tv;
    @InjectView(R.id.oxygen_analysis)
    TextView oxygen_analysis;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;

    private ArrayList<String> weeklist;
    @InjectView(R.id.tv_min)
    TextView tv_min;
    @InjectView(R.id.tv_max)
    TextView tv_max;
    private Activity activity;
    private Context mContext;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oxygen_week, null);
        // Fills the @InjectView fields; this must happen before onViewCreated, because initData
        // uses them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setnumber();
        initData();
    }

    private void initData() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        time_line_view.setSelectedColor(getResources().getColor(R.color.topbar_hr));
        // Each scroll starts a new ReadDbTask. The time travels as a string together with the
        // column name and a 1, and comes back to updateUI as the anchor of the week.
        time_line_view.setParameter(1, weeklist, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 3.0F, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                ReadDbTask readDbTask = new ReadDbTask();
                //数据查询
                readDbTask.execute(time + "", "bloodOxygen", "1");
            }
        });
        // Colour stops sit at 0, 4, 8 and 14 on a scale of 14. With the offset of 86 used in
        // updateUI these are 86%, 90%, 94% and 100%, matching the top labels.
        progressColorValueView.setColors(new int[][]{{0, Color.parseColor("#F24437")}, {4, Color.parseColor("#F24437")}, {8, Color.parseColor("#FEAF71")}, {14, Color.parseColor("#7DCA4F")}});
        progressColorValueView.setMaxValue(14);
        progressColorValueView.setTextColor(Color.parseColor("#666666"));

        progressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        progressColorValueView.setTopStrings(new String[]{getResources().getString(R.string.saturation), "90%", "94%", "100%"});
        // 12 plus 88 is 100: updateUI plots a reading x as 12 - (100 - x), that is x - 88, so 97
        // becomes 9.
        rectCircleWeekView.setLeftTopValue(12);
        rectCircleWeekView.setAddValue(88);
    }

    public void updateUI(List<DBModel> dbModels, long time) {
        // Returns once ButterKnife.reset has cleared the fields, so a task finishing after
        // onDestroyView does not touch released views.
        if (oxygen_analysis == null) {
            return;
        }
        // Steps back a whole number of days from time, as given by DateUtils.getLongForWeek, then
        // snaps to that day's midnight, the week's Monday; each bucket then moves on one day.
        long timeInMillis = time - DateUtils.getLongForWeek(null, time) * DateUtils.DAY;
        long result = DateUtils.getStartTimeStampOfDay(new Date(timeInMillis));
        long max;
        long min;
        List<WeekViewModel> listss = new ArrayList<>();
        int maxNumber = 0;
        int minNumber = Integer.MAX_VALUE;
        for (int i = 0; i < 7; i++) {
            WeekViewModel models = new WeekViewModel();
            models.setDay(DateUtils.formatTime(result, "MM.dd"));
            max = result + DateUtils.DAY - 1;
            min = result - 1;
            maxNumber = 0;
            // Starting at Integer.MAX_VALUE lets the day's first reading replace it, while an
            // empty list starts it at 0. A day with no readings keeps max at 0 and min at its
            // starting value.
            minNumber = dbModels.size() <= 0 ? 0 : Integer.MAX_VALUE;

            for (int h = 0; h < dbModels.size(); h++) {
                // Both bounds are strict: with min = start - 1 and max = start + DAY - 1, a row
                // counts when its time lies from start to start + DAY - 2.
                if (dbModels.get(h).getTimeInMillis() < max && dbModels.get(h).getTimeInMillis() > min) {
                    if (maxNumber < dbModels.get(h).getBloodOxygen()) {
                        maxNumber = dbModels.get(h).getBloodOxygen();
                    }
                    if (minNumber > dbModels.get(h).getBloodOxygen()) {
                        minNumber = dbModels.get(h).getBloodOxygen();
                    }
                }
            }
            // A daily max of 97 gives 12 - 3 = 9; a day with no readings gives 12 - 100 = -88.
            models.setMax(new float[]{12 - (100 - maxNumber)});
            models.setMin(new float[]{12 - (100 - minNumber)});
            listss.add(models);
            result = result + DateUtils.DAY;
        }
        rectCircleWeekView.setLists(listss);
        // These figures cover every returned row, not only the rows that fell into the seven
        // buckets.
        maxNumber = 0;
        minNumber = dbModels.size() <= 0 ? 0 : Integer.MAX_VALUE;
        for (int i = 0; i < dbModels.size(); i++) {
            if (maxNumber < dbModels.get(i).getBloodOxygen()) {
                maxNumber = dbModels.get(i).getBloodOxygen();
            }
            if (minNumber > dbModels.get(i).getBloodOxygen()) {
                minNumber = dbModels.get(i).getBloodOxygen();
            }
        }
        tv_max.setText(getResources().getString(R.string.highest_value) + ":" + maxNumber);
        tv_min.setText(getResources().getString(R.string.lowest_value) + ":" + minNumber);
        int average = 0;
        for (int i = 0; i < dbModels.size(); i++) {
            average += dbModels.get(i).getBloodOxygen();
        }

        // The sum is tested instead of the size, so an empty list, or readings that sum to 0,
        // shows "--" and skips the division.
        if (average != 0) {
            average = average / dbModels.size();
            average_tv.setText(average + getResources().getString(R.string.blood_oxygen_unit));
            // Integer division truncates, so readings of 94 and 95 average 94. The bar position is
            // the average minus 86: an average of 96 moves it to 10 of 14.
            int pro = average - 86;
            progressColorValueView.setMove(pro);
            // Three bands: 90 or below, 91 to 94, and above 94.
            if (average <= 90) { //重度缺氧(窒息)
                oxygen_analysis.setText(getResources().getString(R.string.oxygen_very_dangerous));
            } else if (average > 90 && average <= 94) {
                oxygen_analysis.setText(getResources().getString(R.string.oxygen_dangerous));
            } else {//正常
                oxygen_analysis.setText(getResources().getString(R.string.oxygen_text2));
            }
        } else {
            average_tv.setText("--");
            progressColorValueView.setMove(0);
            oxygen_analysis.setText("--");
        }

    }

    private void setnumber() {
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so a ReadDbTask that finishes later hits the null check in
        // updateUI.
        ButterKnife.reset(this);
    }

    class ReadDbTask extends AsyncTask<String, Void, Long> {

        List<DBModel> taskModels = null;

        @Override
        protected Long doInBackground(String... params) {
            // Runs off the main thread. taskModels is set here and read in onPostExecute, which
            // AsyncTask runs on the main thread after this method returns.
            taskModels = DataUtilsManager.getDateOnDay(Long.valueOf(params[0]), params[1], Integer.valueOf(params[2]));
            return Long.valueOf(params[0]);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Skips the update once the fragment is detached, because updateUI calls getResources.
            if (!isAdded()) {
                return;
            }
            updateUI(taskModels, aLong);

        }
    }
}
