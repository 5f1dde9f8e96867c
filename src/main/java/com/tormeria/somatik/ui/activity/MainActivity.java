/*
 * Hosts a bottom bar with three tabs: a plain list built from HOME, and two fragments added on
 * demand into main_container. Tapping a list row builds an Intent for the row's screen class and
 * copies its optional extra. For three result screens, it also adds the latest stored reading of
 * the bound watch from the LitePal database. On creation it wires the tabs and signs into the
 * JMessage IM with the saved account, logging only the result.
 */
package com.tormeria.somatik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.activity.bloodpressure.BloodpressureMeasureResultActivity;
import com.tormeria.somatik.ui.activity.heartrate.HeartRateHistoryRecordResultActivity;
import com.tormeria.somatik.ui.activity.oxygen.OxygenMeasureResultActivity;
import com.tormeria.somatik.ui.fragment.MineFragment;
import com.tormeria.somatik.ui.quanzi.fragment.DiscoverFragment;
import com.tormeria.somatik.util.SPUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import org.litepal.LitePal;

import java.util.List;

/**
 * The main screen that a login opens. Its home list holds one entry per screen that nothing else in the app starts:
 * {label, screen} or {label, screen, extra name, extra value}.
 */
public class MainActivity extends BaseActivity {

    /**
     * Each row is {string resource id, Activity class}, with an optional extra name and value.
     * onCreate casts column 0 to Integer, and the click handler casts column 1 to Class and column
     * 2 to String, so every row must keep this shape. An extra is copied only when a row has four
     * columns. A list position is an index into this array, so reordering the rows reorders the
     * list.
     */
    static final Object[][] HOME = {
            // news and community
            {R.string.news, com.tormeria.somatik.ui.activity.news.NewsActivity.class, "classid", 1},
            {R.string.put_cicle, com.tormeria.somatik.ui.CommnetActivity.class, "uri", "android.resource://com.tormeria.somatik/drawable/find_icon_three_test"},
            {R.string.my_message, com.tormeria.somatik.ui.MyMessageActivity.class},
            {R.string.my_realse, com.tormeria.somatik.ui.MyRealseActivity.class},
            {R.string.publish_circle, com.tormeria.somatik.ui.PublishcircleActivity.class},
            {R.string.my_collection, com.tormeria.somatik.ui.activity.mine.MyCollectionActivity.class},
            {R.string.mine_friend, com.tormeria.somatik.ui.activity.mine.MyFriendsActivity.class},
            // profile, settings, about and the keep-alive guides
            {R.string.add_emergency_contact, com.tormeria.somatik.ui.activity.set.AddEmergencyContactActivity.class},
            {R.string.tip95, com.tormeria.somatik.ui.activity.whiteList.AutoStartActivity.class},
            {R.string.tip121, com.tormeria.somatik.ui.activity.whiteList.PowerSavingActivity.class},
            {R.string.lock_guide, com.tormeria.somatik.ui.activity.whiteList.LockActivity.class},
            // steps and sleep
            {R.string.home_step, StepAcitivity.class},
            {R.string.home_sleep, SleepActivity.class},
            // heart rate, blood pressure, oxygen and fatigue
            {R.string.home_heart_rate, com.tormeria.somatik.ui.activity.heartrate.HeartRate2Acitivity.class},
            {R.string.home_heart_rate_result, com.tormeria.somatik.ui.activity.heartrate.HeartRateHistoryRecordResultActivity.class},
            {R.string.home_heart_rate_det, com.tormeria.somatik.ui.HeartRateDetActivity.class, "YE", "HR"},
            {R.string.home_blood_pressure, com.tormeria.somatik.ui.activity.bloodpressure.BloodpressureMeasureResultActivity.class},
            {R.string.home_oxygen, com.tormeria.somatik.ui.activity.oxygen.OxygenMeasureResultActivity.class},
            {R.string.home_fatigue, com.tormeria.somatik.ui.activity.fatigue.FatigueActivity.class},
            // the social circle
            {R.string.daka_paihangbang, com.tormeria.somatik.ui.activity.daka.LeaderboardActivity.class},
            {R.string.quanzi_add_friend_result, com.tormeria.somatik.ui.quanzi.activity.AddFriendsResultActivity.class},
            // runs
            {R.string.motion_record, com.tormeria.somatik.run.MotionRecordActivity.class},
            {R.string.run, com.tormeria.somatik.ui.activity.run.RunActivity.class},
            {R.string.run_start, com.tormeria.somatik.run.RunStartActivity2.class},
            // screens that nothing else starts
            {R.string.test_screen, com.tormeria.somatik.TestActivity.class},
            // ECG
            {R.string.ecg, com.tormeria.somatik.ui.activity.ecg.EcgActivity2.class},
            {R.string.home_ecg_history, com.tormeria.somatik.ui.activity.ecg.EcgHistoryRecordActivity.class},
            {R.string.test_lottie, com.tormeria.somatik.ui.activity.ecg.TestLottie.class},
            // device settings and the watch's extras
            {R.string.calibration_time, com.tormeria.somatik.ui.activity.set.CalibrationTimeActivity.class},
            {R.string.weixin_sport, com.tormeria.somatik.ui.activity.set.WeiXinSportActivity.class},
            {R.string.select_contact, com.tormeria.somatik.kotlin.activity.contack.SelectContactActivity.class},
            {R.string.new_firmware_update, com.tormeria.somatik.ui.activity.update.NewCheckUpdateActivity.class},
            // temperature, immunity, the period assistant and the weekly reports
            {R.string.home_tiwen, com.tormeria.somatik.kotlin.activity.NewTiwenActivity.class},
            {R.string.home_mianyi, com.tormeria.somatik.kotlin.activity.MianyiActivity.class},
            {R.string.home_weekly, com.tormeria.somatik.ui.activity.health.HealthWeeklyEntryActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Labels are resolved in array order, so the ArrayAdapter's positions match HOME's
        // indices, which the click handler relies on.
        String[] labels = new String[HOME.length];
        for (int i = 0; i < HOME.length; i++) {
            labels[i] = getString((Integer) HOME[i][0]);
        }
        ListView list = findViewById(R.id.home_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object[] entry = HOME[position];
            Intent intent = new Intent(this, (Class<?>) entry[1]);
            // Integer values go out as int extras and anything else as its String form. For
            // example, the news row puts int 1 under "classid", and the heart-rate detail row puts
            // "HR" under "YE".
            if (entry.length > 3) {
                if (entry[3] instanceof Integer) {
                    intent.putExtra((String) entry[2], (int) (Integer) entry[3]);
                } else {
                    intent.putExtra((String) entry[2], String.valueOf(entry[3]));
                }
            }
            // Runs for every row but adds extras only for the three result screens.
            putLatestReading(intent, (Class<?>) entry[1]);
            startActivity(intent);
        });
        setUpTabs();
        logInToIm();
    }

    // the result screens get the bound watch's latest hourly record that holds their reading; with none, no extra
    private static void putLatestReading(Intent intent, Class<?> screen) {
        DBModel hour;
        // Each branch takes the latest row whose reading for that screen is non-zero. The
        // assignment inside the condition means hour is used only in the branch whose class
        // matched and whose query found a row. The blood-pressure branch checks only the high
        // value but passes both high and low from the same row.
        if (screen == HeartRateHistoryRecordResultActivity.class && (hour = latest("heartRate")) != null) {
            intent.putExtra(HeartRateHistoryRecordResultActivity.HR_HISTORY, hour.getHeartRate());
        } else if (screen == BloodpressureMeasureResultActivity.class && (hour = latest("bloodPressure_high")) != null) {
            intent.putExtra(BloodpressureMeasureResultActivity.OY_HEIGHT, hour.getBloodPressure_high());
            intent.putExtra(BloodpressureMeasureResultActivity.OY_LOW, hour.getBloodPressure_low());
        } else if (screen == OxygenMeasureResultActivity.class && (hour = latest("bloodOxygen")) != null) {
            intent.putExtra("oxygen", hour.getBloodOxygen());
        }
    }

    private static DBModel latest(String column) {
        // Filters to the bound device's rows that have a non-zero value in the given column and
        // sorts them newest first by timeInMillis, so element 0 is the latest.
        List<DBModel> rows = LitePal.where("macAddress = ? and " + column + " != 0", AppApplication.device_address)
                .order("timeInMillis desc").find(DBModel.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // the IM signs in with the jiguang_* account the login screens saved
    private void logInToIm() {
        // An empty saved user name skips the login entirely; a missing password defaults to empty.
        String user = SPUtils.getString(this, "jiguang_username", "");
        if (!user.isEmpty()) {
            JMessageClient.login(user, SPUtils.getString(this, "jiguang_pwd", ""), new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // The outcome is only logged; a failed IM login changes nothing else here.
                    Log.i("MainActivity", "IM login: " + responseCode + " " + responseMessage);
                }
            });
        }
    }

    // the bottom bar's tabs: the home list, Discover (DiscoverFragment) and Mine (MineFragment)
    private void setUpTabs() {
        // The home tab passes null, which shows the list and hides every fragment in the
        // container.
        findViewById(R.id.tab_home).setOnClickListener(v -> showTab(null));
        findViewById(R.id.tab_discover).setOnClickListener(v -> showTab("discover"));
        findViewById(R.id.tab_mine).setOnClickListener(v -> showTab("mine"));
    }

    /** Shows the tab of that fragment tag (null: the home list), adding its fragment the first time. */
    void showTab(String tag) {
        // The list is not a fragment, so it is switched by visibility alongside the fragment
        // transaction.
        findViewById(R.id.home_list).setVisibility(tag == null ? View.VISIBLE : View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every fragment in main_container whose tag differs from the requested one is hidden,
        // leaving at most the requested tab visible.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == R.id.main_container && !fragment.getTag().equals(tag)) {
                transaction.hide(fragment);
            }
        }
        // A tab's fragment is created only on its first visit and found by tag afterwards, so its
        // state survives switching tabs.
        Fragment shown = tag == null ? null : fm.findFragmentByTag(tag);
        if (shown != null) {
            transaction.show(shown);
        } else if ("discover".equals(tag)) {
            transaction.add(R.id.main_container, DiscoverFragment.newInstance(), tag);
        } else if ("mine".equals(tag)) {
            transaction.add(R.id.main_container, MineFragment.newInstance(), tag);
        }
        // commitNow applies the change synchronously, so a quick second tap finds the fragment
        // added by the first through findFragmentByTag instead of adding a second copy.
        transaction.commitNow();
    }
}
