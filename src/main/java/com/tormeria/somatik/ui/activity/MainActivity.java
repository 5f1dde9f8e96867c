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
            // profile, settings, about and the keep-alive guides (issue 13)
            {R.string.personal_detail, com.tormeria.somatik.ui.activity.user.PersonalDetailActivity.class},
            {R.string.setting, com.tormeria.somatik.ui.activity.set.SettingActivity.class},
            {R.string.about, com.tormeria.somatik.ui.activity.about.AboutActivity.class},
            {R.string.add_emergency_contact, com.tormeria.somatik.ui.activity.set.AddEmergencyContactActivity.class},
            {R.string.tip95, com.tormeria.somatik.ui.activity.whiteList.AutoStartActivity.class},
            {R.string.tip121, com.tormeria.somatik.ui.activity.whiteList.PowerSavingActivity.class},
            {R.string.lock_guide, com.tormeria.somatik.ui.activity.whiteList.LockActivity.class},
            // health data I
            {R.string.home_step, StepAcitivity.class},
            {R.string.home_sleep, SleepActivity.class},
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
