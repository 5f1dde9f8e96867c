/*
 * Drives the step and sleep screens end to end under Robolectric against a simulated watch. Each
 * test seeds the watch with hourly step rows and sleep stages, binds it through the scan screen so
 * its history is synced, then opens a screen from the home list and reads back texts, bar entries
 * and list rows. Every activity a test opens is recorded in a shared list so teardown can
 * disconnect, drain the main looper and destroy them. Background tasks run inline, so each query
 * has finished before the next assertion. After each tap the main looper is advanced a fixed five
 * seconds so posted and delayed work settles.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.SleepActivity;
import com.tormeria.somatik.ui.activity.StepAcitivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.ui.view.HorizontalProgressBarView;
import com.tormeria.somatik.ui.view.RingProgressBar;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;
import com.tormeria.somatik.util.TargetUtils;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watch.Watch;

/** Steps and sleep by day, week and month, and the step target, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StepsAndSleepTest {

    private static final String MAC = "C4:7C:8D:6A:21:5E";
    /**
     * Millisecond lengths used to place rows at clock times relative to midnight.
     */
    private static final long HOUR = 3600000L, MINUTE = 60000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by a helper or test is appended here and teardown destroys each one,
     * so a test that destroys a screen itself must take it off this list first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Midnight at the start of the current day, fixed when the test instance is built; every
     * seeded row and every expected chart position is an offset from it.
     */
    private final long today = DateUtils.getStartTimeStampOfDay(new Date());
    private Watch watch;

    @Before
    public void watchWithHistory() {
        // Runs AsyncTask work on the calling thread, so a screen's query completes inside the
        // click or setup that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Location access, the Bluetooth LE feature and an enabled adapter are all set up before
        // any scan screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A fresh watch per test keeps seeded rows and received values from carrying over between
        // tests.
        watch = new Watch("S20", MAC, -60);
        // today: the day's steps so far at the end of 08:00, 09:00 and 10:00; yesterday closes at 00:00 with 7000
        watch.hours.add(new long[]{today, 7000, 280, 70, 120, 80, 98, 20});
        // Rows hold running totals for the day, so the hourly bars are differences: 1000, then
        // 3000 − 1000 = 2000, then 5000 − 3000 = 2000.
        watch.hours.add(new long[]{today + 8 * HOUR, 1000, 40, 70, 120, 80, 98, 20});
        watch.hours.add(new long[]{today + 9 * HOUR, 3000, 120, 70, 120, 80, 98, 20});
        watch.hours.add(new long[]{today + 10 * HOUR, 5000, 200, 70, 120, 80, 98, 20});
        // last night: light 60, deep 90, awake 10, light 240 minutes (types 1 light, 2 deep, 3 awake)
        watch.sleep.add(new long[]{today - 2 * HOUR, 1, 60});
        watch.sleep.add(new long[]{today - HOUR, 2, 90});
        watch.sleep.add(new long[]{today + 30 * MINUTE, 3, 10});
        watch.sleep.add(new long[]{today + 40 * MINUTE, 1, 240});
        // Added to the shared nearby list the scan screen lists from; teardown clears it.
        Watch.NEARBY.add(watch);
    }

    @After
    public void leave() {
        // Disconnecting and idling first lets the link's callbacks run while the screens still
        // exist; only then are the controllers destroyed.
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        Watch.NEARBY.clear();
        // Restores the default AsyncTask executor so the inline override does not leak into other
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // Advances the paused main looper's clock by five seconds, running every message and
        // delayed runnable that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Binds the watch through the scan screen, which syncs its history. */
    private void connect() {
        // Setup takes the scan screen through create, start and resume; the first row is then
        // tapped, and after idling the binding and history sync have run.
        ActivityController<ScanActivity2> scan = Robolectric.buildActivity(ScanActivity2.class).setup();
        opened.add(scan);
        idle();
        RecyclerView list = scan.get().findViewById(R.id.mRecyclerView);
        // Position 0 is the seeded watch, the only entry in the nearby list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** Taps the home entry with this label and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromHome(int label) {
        // A new main screen is built on every call, so two calls leave two home screens open, each
        // recorded for teardown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        ListView list = main.get().findViewById(R.id.home_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each adapter item with the label's text; with no match position stays −1
            // and the click and the started-intent lookup that follow fail.
            if (app.getString(label).equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(null, position, position);
        // The shadow only records the started intent, so start() builds the target activity from
        // it.
        return (T) start(shadowOf(main.get()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            // Resolves the component class named in the intent so the activity is built with that
            // exact intent and its extras.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Setup runs the activity through resume; the idle after it lets delayed queries run.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static View fragment(FragmentActivity activity, String tag) {
        // Found by the tag the host added it under; an unknown tag gives null and the next line
        // throws.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the label of the period this many steps back from the current one. */
    private static void back(View root, int periods) {
        // The timeline's first child is the strip of period labels, with the current period last.
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.timeline)).getChildAt(0);
        // The index counts back from the last label, so back(root, 2) is two periods before the
        // current one, not two more steps from the previous tap; 0 would tap the current period.
        strip.getChildAt(strip.getChildCount() - 1 - periods).performClick();
        idle();
    }

    private static List<BarEntry> bars(View root, int id) {
        BarChart chart = root.findViewById(id);
        // An empty list stands for a chart given no data at all, so callers can test emptiness
        // without a null check.
        return chart.getData() == null ? new ArrayList<>() : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues();
    }

    @Test
    public void stepsByDayWeekAndMonthAlongTheTimeline() {
        connect();
        // Stored straight to the database under another address, 9000 steps at 11:00 today; the
        // day screen still showing 5000 proves rows are filtered by the bound watch.
        DBModel otherWatch = new DBModel(); // another watch's row is not this one's
        otherWatch.setMacAddress("00:11:22:33:44:55");
        otherWatch.setTimeInMillis(today + 11 * HOUR);
        otherWatch.setStepCount(9000);
        otherWatch.save();
        StepAcitivity step = fromHome(R.string.home_step);
        View day = fragment(step, "StepDayFragment");
        assertEquals("5000", text(day, R.id.tv_step_count));
        assertEquals("200", text(day, R.id.tv_calorie));
        assertEquals("3.5", text(day, R.id.tv_distance)); // 5000 steps of 70 cm
        // 63 matches 5000 steps against an 8000 target, 62.5 percent rounded.
        assertEquals(63, ((HorizontalProgressBarView) day.findViewById(R.id.horizontalProgressBar)).getProgress());
        List<BarEntry> hours = bars(day, R.id.chart);
        assertEquals(3, hours.size());
        // Bars are keyed by hour of day: the first, at 8, holds the 1000 steps of the 08:00 row.
        assertEquals(8f, hours.get(0).getX(), 0);
        assertEquals(1000f, hours.get(0).getY(), 0);
        assertEquals(2000f, hours.get(2).getY(), 0);
        ListView rows = day.findViewById(R.id.lv_step_detail);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 0 is the latest hour, so the detail list runs newest first.
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("9:00~10:00", text(newest, R.id.quantum_time));
        assertEquals("2000", text(newest, R.id.tv_step_num));

        // yesterday holds only its closing row at 00:00, drawn at 24:00; the day before has no rows
        back(day, 1);
        assertEquals("7000", text(day, R.id.tv_step_count));
        // Yesterday's midnight row is drawn at x 24, the end of that day, rather than at 0.
        assertEquals(24f, bars(day, R.id.chart).get(0).getX(), 0);
        back(day, 2);
        assertEquals("0", text(day, R.id.tv_step_count));
        assertEquals("0", text(day, R.id.tv_distance));
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(bars(day, R.id.chart).isEmpty());

        step.findViewById(R.id.rb_2).performClick();
        idle();
        View week = fragment(step, "StepWeekFragment");
        // Today's zero-based index in the week; at 0 yesterday falls in the previous week and only
        // today's 5000 is counted.
        int todayInWeek = DateUtils.getLongForWeek(app, today);
        boolean yesterdayInWeek = todayInWeek > 0;
        // With yesterday in the week: total 7000 + 5000 = 12000, average over the two days 6000,
        // calories 280 + 200 = 480.
        assertEquals(yesterdayInWeek ? "12000" : "5000", text(week, R.id.step_count));
        assertEquals(yesterdayInWeek ? "6000" : "5000", text(week, R.id.tv_step_count));
        assertEquals(yesterdayInWeek ? "480.00" : "200.00", text(week, R.id.tv_calorie));
        assertEquals("0", text(week, R.id.target_count));
        List<BarEntry> days = bars(week, R.id.chart);
        // The last bar is today, placed at its index within the week.
        assertEquals(todayInWeek, days.get(days.size() - 1).getX(), 0);
        assertEquals(5000f, days.get(days.size() - 1).getY(), 0);
        back(week, 2);
        // Two weeks back has no rows; "--" marks that, distinct from "0".
        assertEquals("--", text(week, R.id.step_count));
        assertEquals(0, ((RingProgressBar) week.findViewById(R.id.progress_bar_heart)).getProgress());

        step.findViewById(R.id.rb_3).performClick();
        idle();
        View month = fragment(step, "StepMounthFragment");
        boolean yesterdayInMonth = DateUtils.getLongForMonth(app, today) > 0;
        assertEquals(yesterdayInMonth ? "12000" : "5000", text(month, R.id.step_count));
        List<BarEntry> monthDays = bars(month, R.id.chart);
        // Month bars are keyed by day of month, one more than today's zero-based index.
        assertEquals(DateUtils.getLongForMonth(app, today) + 1, monthDays.get(monthDays.size() - 1).getX(), 0);
        back(month, 2);
        assertEquals("--", text(month, R.id.step_count));
        assertEquals("--", text(month, R.id.tv_step_count));

        // a month tapped just before leaving answers after the screen is gone, and is dropped
        ViewGroup months = (ViewGroup) ((ViewGroup) month.findViewById(R.id.timeline)).getChildAt(0);
        // Taps the current month label, which starts a query; the host is torn down before its
        // answer is delivered.
        months.getChildAt(months.getChildCount() - 1).performClick();
        // The last controller on the list is the step screen; removing it keeps teardown from
        // destroying it twice, and the idle then delivers the late answer to the closed screen,
        // which must not throw.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        idle();
    }

    @Test
    public void sleepByDayWeekAndMonthAlongTheTimeline() {
        connect();
        SleepActivity sleep = fromHome(R.string.home_sleep);
        View day = fragment(sleep, "SleepDayFragment");
        // Asleep time leaves out the awake stage: 60 + 90 + 240 = 390 minutes, shown as 6 h 30.
        assertEquals("6", text(day, R.id.sleep_data1)); // 390 minutes asleep
        assertEquals("30", text(day, R.id.sleep_data2));
        // Light is 60 + 240 = 300 minutes, shown as 5 h 0; deep is 90 minutes, 1 h 30.
        assertEquals("5", text(day, R.id.sleep_light_data1));
        assertEquals("0", text(day, R.id.sleep_light_data2));
        assertEquals("1", text(day, R.id.sleep_deep_data1));
        assertEquals("30", text(day, R.id.sleep_deep_data2));
        assertEquals("1", text(day, R.id.sleep_wake_data1));
        assertEquals(app.getString(R.string.sleep_good), text(day, R.id.sleep_evaluate)); // deep / light = 0.3
        ListView stages = day.findViewById(R.id.listView_sleep);
        // One list row per seeded stage.
        assertEquals(4, stages.getAdapter().getCount());
        back(day, 1);
        // The night before has no stages: zero hours, no rating and an empty list.
        assertEquals("0", text(day, R.id.sleep_data1));
        assertEquals("--", text(day, R.id.sleep_evaluate));
        assertEquals(0, stages.getAdapter().getCount());

        sleep.findViewById(R.id.sleep_week).performClick();
        idle();
        View week = fragment(sleep, "SleepWeekFragment");
        assertEquals("6", text(week, R.id.sleep_data1));
        assertEquals("30", text(week, R.id.sleep_data2));
        assertEquals("22:00", text(week, R.id.sleep_light_data1)); // the night began at 22:00
        assertEquals("1.0", text(week, R.id.sleep_wake));
        List<BarEntry> nights = bars(week, R.id.barChar);
        // One stacked bar per weekday; today's, found at its week index, splits into light, deep
        // and awake minutes.
        assertEquals(7, nights.size());
        float[] tonight = nights.get(DateUtils.getLongForWeek(app, today)).getYVals();
        assertEquals(300f, tonight[0], 0);
        assertEquals(90f, tonight[1], 0);
        assertEquals(10f, tonight[2], 0);
        back(week, 1);
        assertEquals("0", text(week, R.id.sleep_data1));
        // An empty week leaves the chart with no data object at all rather than seven zero bars.
        assertNull(((BarChart) week.findViewById(R.id.barChar)).getData());

        sleep.findViewById(R.id.sleep_month).performClick();
        idle();
        View month = fragment(sleep, "SleepMonthFragment");
        assertEquals("6", text(month, R.id.sleep_data1));
        assertEquals("1", text(month, R.id.sleep_deep_data1));
        List<BarEntry> monthNights = bars(month, R.id.barChar);
        // One bar per day of the current month.
        assertEquals(DateUtils.getDayCountForMonth(today), monthNights.size());
        // Today's bar, at its zero-based month index, holds about 390 minutes; the tolerance of 10
        // covers 390 or 400.
        assertEquals(390f, monthNights.get(DateUtils.getLongForMonth(app, today)).getY(), 10f);
        back(month, 1);
        assertEquals("0", text(month, R.id.sleep_data1));
    }

    @Test
    public void eachScreenSharesAPictureOfItself() {
        connect();
        StepAcitivity step = fromHome(R.string.home_step);
        SleepActivity sleep = fromHome(R.string.home_sleep);
        // Day, week and month tab ids for each screen, in the same order as the screens array.
        int[][] tabs = {{R.id.rb_1, R.id.rb_2, R.id.rb_3}, {R.id.sleep_day, R.id.sleep_week, R.id.sleep_month}};
        Activity[] screens = {step, sleep};
        for (int s = 0; s < 2; s++) {
            for (int tab : tabs[s]) {
                screens[s].findViewById(tab).performClick();
                idle();
                CommonTopBar bar = topBar(screens[s]);
                // The top bar's last child is the share button; tapping it starts a chooser and
                // writes share.png to the cache directory.
                bar.getChildAt(bar.getChildCount() - 1).performClick();
                Intent chooser = shadowOf(screens[s]).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                // The chooser carries the actual send intent in EXTRA_INTENT.
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("image/png", send.getType());
                Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertNotNull(picture);
                // Checked after every tap, so each tab's share must leave a non-empty picture
                // file.
                assertTrue(new File(app.getCacheDir(), "share.png").length() > 0);
            }
        }
    }

    @Test
    public void stepTargetIsSetSentToTheWatchAndMeasuredAgainst() {
        connect();
        // A saved profile whose 8000-step target the target screen starts from.
        UserModel user = new UserModel();
        user.setSex("1");
        user.setAge("30");
        user.setHeight("175");
        user.setWeight("70");
        user.setStepLength("70");
        user.setStep_count("8000");
        user.save();
        StepAcitivity step = fromHome(R.string.home_step);
        step.findViewById(R.id.rb_2).performClick();
        idle();
        View week = fragment(step, "StepWeekFragment");
        assertEquals("0", text(week, R.id.target_count)); // no day above 8000
        step.findViewById(R.id.rb_1).performClick();
        idle();
        View day = fragment(step, "StepDayFragment");

        // leaving with the back arrow keeps the target and tells the watch nothing
        day.findViewById(R.id.iv_edit).performClick();
        // The edit icon starts the target screen for a result; it is built here from the recorded
        // intent.
        Activity target = start(shadowOf(step).getNextStartedActivityForResult().intent);
        TargetView picker = target.findViewById(R.id.target_view);
        assertEquals(4, picker.getCurrentItem()); // the saved 8000
        picker.scrollBy(-4);
        // Child 0 of the top bar is the back arrow, which drops the moved wheel.
        topBar(target).getChildAt(0).performClick();
        assertTrue(target.isFinishing());
        assertEquals(8000, TargetUtils.getTarget(app));
        // The watch got no target, so its field keeps the default 0.
        assertEquals(0, watch.stepTarget);

        // saving 4000 keeps it, sends it with the profile and the step screens measure against it
        day.findViewById(R.id.iv_edit).performClick();
        // The request is kept so the same intent can be answered with a result further down.
        ShadowActivity.IntentForResult request = shadowOf(step).getNextStartedActivityForResult();
        target = start(request.intent);
        picker = target.findViewById(R.id.target_view);
        picker.scrollBy(-4);
        // Child 2 of the top bar saves: the target is stored, sent to the watch with the profile,
        // and written back to the user row.
        topBar(target).getChildAt(2).performClick();
        idle();
        assertTrue(target.isFinishing());
        assertEquals(4000, TargetUtils.getTarget(app));
        assertEquals(4000, watch.stepTarget);
        // The profile's height, 175, arrives in what the watch received.
        assertEquals(175, watch.user[2]);
        assertEquals("4000", LitePal.findFirst(UserModel.class).getStep_count());
        // Answered with RESULT_CANCELED, yet the day screen still redraws against the new stored
        // target.
        shadowOf(step).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        HorizontalProgressBarView bar = day.findViewById(R.id.horizontalProgressBar);
        assertEquals(4000, bar.getStepCount());
        // 5000 / 4000 = 125 percent; progress is not capped at 100.
        assertEquals(125, bar.getProgress()); // 5000 of 4000
        step.findViewById(R.id.rb_2).performClick();
        idle();
        boolean yesterdayInWeek = DateUtils.getLongForWeek(app, today) > 0;
        // Days that reach 4000: today's 5000, plus yesterday's 7000 when it is in the same week.
        assertEquals(yesterdayInWeek ? "2" : "1", text(week, R.id.target_count));
    }

    @Test
    public void leavingTheSleepScreenAsItOpensRunsNoQueryOnTheClosedScreen() {
        // the day's query starts 300 ms after the screen opens; leaving before then must not crash
        Robolectric.buildActivity(SleepActivity.class).setup().destroy();
        idle();
    }

    @Test
    public void sleepRatingFollowsTheNightsLengthAndDeepShare() {
        // One day in milliseconds.
        long day = 24 * HOUR;
        // nights 1..5 days back: 300 min light; 700 light; 400 light + 70 deep; 400 light + 90 deep; 400 deep
        long[][] nights = {{300, 0}, {700, 0}, {400, 70}, {400, 90}, {0, 400}};
        for (int n = 0; n < nights.length; n++) {
            // Night n + 1 sits around the midnight n + 1 days back: light from 22:00 before it,
            // deep from 03:00 after it.
            long night = today - (n + 1) * day;
            // Zero-minute stages are not added, so nights 1 and 2 have light only and night 5 deep
            // only.
            if (nights[n][0] > 0) watch.sleep.add(new long[]{night - 2 * HOUR, 1, nights[n][0]});
            if (nights[n][1] > 0) watch.sleep.add(new long[]{night + 3 * HOUR, 2, nights[n][1]});
        }
        connect();
        SleepActivity sleep = fromHome(R.string.home_sleep);
        View screen = fragment(sleep, "SleepDayFragment");
        // Expected in order for 300 minutes; 700; 470 with deep / light 0.175; 490 with 0.225; 400
        // deep with no light.
        int[] ratings = {R.string.sleep_not_good, R.string.sleep_good, R.string.sleep_normal, R.string.sleep_little_good, R.string.sleep_normal};
        for (int n = 0; n < ratings.length; n++) {
            // back counts from the current day, so n + 1 days back reaches night n + 1.
            back(screen, n + 1);
            // The message names the night so a failure shows which one.
            assertEquals("night " + (n + 1), app.getString(ratings[n]), text(screen, R.id.sleep_evaluate));
        }
    }

    private static CommonTopBar topBar(Activity activity) {
        // Every screen's top bar has the same id; callers reach its buttons by child position.
        return activity.findViewById(R.id.common_topbar);
    }
}
