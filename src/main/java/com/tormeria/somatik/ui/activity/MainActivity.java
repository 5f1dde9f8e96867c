package com.tormeria.somatik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;

/**
 * The main screen that a login opens. Its home list holds one entry per screen that nothing else in the app starts:
 * {label, screen} or {label, screen, extra name, extra value}.
 */
public class MainActivity extends BaseActivity {

    static final Object[][] HOME = {
            // news and community (issue 16)
            {R.string.news, com.tormeria.somatik.ui.activity.news.NewsActivity.class, "classid", 1},
            {R.string.put_cicle, com.tormeria.somatik.ui.CommnetActivity.class, "uri", "android.resource://com.tormeria.somatik/drawable/find_icon_three_test"},
            {R.string.my_message, com.tormeria.somatik.ui.MyMessageActivity.class},
            {R.string.my_realse, com.tormeria.somatik.ui.MyRealseActivity.class},
            {R.string.publish_circle, com.tormeria.somatik.ui.PublishcircleActivity.class},
            {R.string.my_collection, com.tormeria.somatik.ui.activity.mine.MyCollectionActivity.class},
            {R.string.mine_friend, com.tormeria.somatik.ui.activity.mine.MyFriendsActivity.class},
            // health data II (issue 8)
            {R.string.home_heart_rate, com.tormeria.somatik.ui.activity.heartrate.HeartRate2Acitivity.class},
            {R.string.home_heart_rate_result, com.tormeria.somatik.ui.activity.heartrate.HeartRateHistoryRecordResultActivity.class},
            {R.string.home_heart_rate_det, com.tormeria.somatik.ui.HeartRateDetActivity.class, "YE", "HR"},
            {R.string.home_blood_pressure, com.tormeria.somatik.ui.activity.bloodpressure.BloodpressureMeasureResultActivity.class},
            {R.string.home_oxygen, com.tormeria.somatik.ui.activity.oxygen.OxygenMeasureResultActivity.class},
            {R.string.home_fatigue, com.tormeria.somatik.ui.activity.fatigue.FatigueActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] labels = new String[HOME.length];
        for (int i = 0; i < HOME.length; i++) {
            labels[i] = getString((Integer) HOME[i][0]);
        }
        ListView list = findViewById(R.id.home_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object[] entry = HOME[position];
            Intent intent = new Intent(this, (Class<?>) entry[1]);
            if (entry.length > 3) {
                if (entry[3] instanceof Integer) {
                    intent.putExtra((String) entry[2], (int) (Integer) entry[3]);
                } else {
                    intent.putExtra((String) entry[2], String.valueOf(entry[3]));
                }
            }
            startActivity(intent);
        });
    }
}
