package com.tormeria.somatik.ui.activity.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormeria.somatik.AppApplication;

/**
 * The home list's weekly report: opens the report for the watch's kind of heart-rate records
 * (AppApplication.hasContinueHrF, E, D or plain continuous heart rate), else the hourly one.
 */
public class HealthWeeklyEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> report = AppApplication.hasContinueHrF ? HealthWeeklyHrFActivity.class
                : AppApplication.hasContinueHrE ? HealthWeeklyHrEActivity.class
                : AppApplication.hasContinueHrD ? HealthWeeklyHrDActivity.class
                : AppApplication.hasContinueHr ? HealthWeeklyHrActivity.class
                : HealthWeeklyActivity.class;
        startActivity(new Intent(this, report));
        finish();
    }
}
