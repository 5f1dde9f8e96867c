/*
 * Runs the vital-sign screens under Robolectric against a simulated watch that the scan screen
 * finds in Watch.NEARBY. Each test seeds the watch's hour rows or heart-rate rows, binds it
 * through connect(), which syncs those rows into the LitePal database, then opens screens from the
 * home list and compares the texts they show. The tests share a fixed order: watchInReach()
 * prepares Bluetooth and the watch before anything runs, and connect() must come before any screen
 * that reads synced rows. Every controller built goes into opened, so leave() can destroy it and
 * clear the watch between tests.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.bean.ExceptionModel;
import com.tormeria.somatik.bean.FatigueBean;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.WeekViewModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.bloodpressure.BloodpressureMeasureResultActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.ui.activity.fatigue.FatigueActivity;
import com.tormeria.somatik.ui.activity.fatigue.FatigueMeasureResultActivity;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.activity.heartrate.HeartRate2Acitivity;
import com.tormeria.somatik.ui.activity.heartrate.HeartRateHistoryRecordResult2Activity;
import com.tormeria.somatik.ui.activity.oxygen.OxygenMeasureResultActivity;
import com.tormeria.somatik.ui.view.ObservableScrollView1;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watch.Watch;

/** Heart rate, blood pressure, oxygen, fatigue and the abnormal readings, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class VitalSignsTest {

    /**
     * The bound watch's address; queries below filter rows by it, so records saved under another
     * address stay apart.
     */
    private static final String MAC = "C4:7C:8D:6A:21:5E";
    /**
     * Milliseconds in an hour; rows at today + n * HOUR fall inside the current day, and rows at
     * today - n * HOUR fall before it.
     */
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller the test builds, in the order built. Some tests index it from the
     * end, so helpers must add to it in that order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Start of the current day in epoch milliseconds, the base for every seeded row time.
     */
    private final long today = DateUtils.getStartTimeStampOfDay(new Date());
    private Watch watch;

    @Before
    public void watchInReach() {
        // Makes AsyncTasks run inline on the calling thread, so database work is done before the
        // next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Scanning needs location permission, the BLE feature and an enabled adapter; without any
        // of these the scan screen would find nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Watch("S20", MAC, -60);
        // The scan screen lists the watches in NEARBY, so this is what connect() taps.
        Watch.NEARBY.add(watch);
    }

    @After
    public void leave() {
        // Disconnects first, then idles so the disconnect's callbacks run while the screens still
        // exist.
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        // Clearing the watch and resetting the executor means the next test starts with no watch
        // in reach and the default AsyncTask behaviour.
        Watch.NEARBY.clear();
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // Runs every main-looper task due within the next five simulated seconds. Longer waits,
        // such as the fatigue measurement, call idleFor directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Binds the watch through the scan screen, which syncs its history. */
    private void connect() {
        ActivityController<ScanActivity2> scan = Robolectric.buildActivity(ScanActivity2.class).setup();
        opened.add(scan);
        // Idling lets the scan find the watch before its row is tapped. Position 0 assumes the
        // simulated watch is the first row listed.
        idle();
        RecyclerView list = scan.get().findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** Taps the home entry with this label and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromHome(int label) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        ListView list = main.get().findViewById(R.id.home_list);
        // The last matching entry wins; if none matches, position stays -1.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (app.getString(label).equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(null, position, position);
        // getNextStartedActivity consumes the intent, so each started screen is opened once.
        return (T) start(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            // Needs an explicit intent, because the class is taken from its component name.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test as an assertion error rather than a checked
            // exception.
            throw new AssertionError(e);
        }
        // setup() takes the screen through create, start and resume, and the idle that follows
        // runs whatever those posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view of the fragment the host shows now. */
    private static View shown(androidx.fragment.app.FragmentActivity host) {
        // Tabbed hosts keep their other fragments hidden, so the first visible one is the tab on
        // screen.
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getView();
        }
        throw new AssertionError("no fragment shown");
    }

    /**
     * Opens the live heart rate from its home entry. Its heart beats for ever, which Robolectric's
     * looper would follow frame by frame without end: frames wait for their time while it opens,
     * then the beat is stopped.
     */
    private HeartRate2Acitivity openLive() {
        ShadowChoreographer.setPaused(true);
        HeartRate2Acitivity live = fromHome(R.string.home_heart_rate);
        live.findViewById(R.id.iv_beat).clearAnimation();
        ShadowChoreographer.setPaused(false);
        idle();
        return live;
    }

    private boolean sent(int command, int data) {
        for (byte[] frame : watch.received) {
            // Byte 4 holds the command and byte 6 the data. The command byte is masked, because
            // 0x84 stored as a byte reads as -124, and 0xFF turns it back into 132.
            if ((frame[4] & 0xFF) == command && frame[6] == data) return true;
        }
        return false;
    }

    private int lastCommand() {
        // Reads the command of the most recent frame, so it needs at least one frame received.
        return watch.received.get(watch.received.size() - 1)[4] & 0xFF;
    }

    @Test
    public void liveHeartRateUpdatesAndARowOpensItsResult() {
        // 77 is the current reading, and the two history rows lie two hours and one hour before
        // today.
        watch.heartRate = 77;
        watch.heartRates.add(new long[]{today - 2 * HOUR, 66});
        watch.heartRates.add(new long[]{today - HOUR, 120});
        connect();

        HeartRate2Acitivity live = openLive();
        // Opening the live screen has sent command 0x84 with data 1.
        assertTrue(sent(0x84, 1));
        watch.heartRate = 81;
        // After the watch's reading changes, the SCREEN_ON event makes the screen read it again,
        // so 81 replaces 77.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.SCREEN_ON));
        idle();
        assertEquals("81", text(live, R.id.tv_heart_value));

        ListView list = live.findViewById(R.id.lv);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both history rows are listed. Row 0 is the later one, 120, which puts it in the
        // hr_buring band with tv_result shown.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        HeartRateHistoryRecordResult2Activity result = next(live);
        assertEquals("120", text(result, R.id.average_value));
        assertEquals(app.getString(R.string.hr_buring), text(result, R.id.average_state));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_result).getVisibility());

        // leaving the screen turns the live rate off
        opened.remove(opened.size() - 2).pause().stop().destroy();
        idle();
        // The most recent frame is command 0x84 again, now with data 0.
        assertEquals(0x84, lastCommand());
        assertEquals(0, watch.received.get(watch.received.size() - 1)[6]);
    }

    @Test
    public void chartsShowTheSavedRowsByDayWeekAndMonth() {
        // The averages asserted below read positions 3 to 6 of a row as heart rate, systolic,
        // diastolic and oxygen: 70 and 130 average 100, 120 and 150 average 135, 80 and 96 average
        // 88, and 97 and 91 average 94.
        watch.hours.add(new long[]{today + HOUR, 100, 10, 70, 120, 80, 97, 30});
        watch.hours.add(new long[]{today + 2 * HOUR, 200, 20, 130, 150, 96, 91, 50});
        watch.heartRates.add(new long[]{today + HOUR, 64});
        watch.heartRates.add(new long[]{today + 2 * HOUR, 90});
        connect();

        androidx.fragment.app.FragmentActivity hr = fromHome(R.string.home_heart_rate_det);
        assertEquals("100", text(shown(hr), R.id.average_heartrate_tv));
        hr.findViewById(R.id.week).performClick();
        idle();
        // Both rows fall today, so the week and month tabs average the same two rows to 100.
        assertEquals("100", text(shown(hr), R.id.average_heartrate_tv));
        hr.findViewById(R.id.month).performClick();
        idle();
        assertEquals("100", text(shown(hr), R.id.average_heartrate_tv));

        BloodpressureMeasureResultActivity bpResult = fromHome(R.string.home_blood_pressure);
        bpResult.findViewById(R.id.radio_day).performClick();
        // The day radio starts the chart screen, which next() opens.
        androidx.fragment.app.FragmentActivity bp = next(bpResult);
        assertEquals("135", text(shown(bp), R.id.systolic_pressure));
        assertEquals("88", text(shown(bp), R.id.diastolic_pressure));

        OxygenMeasureResultActivity oxygenResult = fromHome(R.string.home_oxygen);
        oxygenResult.findViewById(R.id.radio_day).performClick();
        androidx.fragment.app.FragmentActivity oxygen = next(oxygenResult);
        assertEquals("94%", text(shown(oxygen), R.id.average_number));
        assertEquals(app.getString(R.string.oxygen_dangerous), text(shown(oxygen), R.id.oxygen_status));

        // The continuous day chart averages the heartRates rows: (64 + 90) / 2 = 77.
        HeartRate2Acitivity live = openLive();
        live.findViewById(R.id.radio_day).performClick();
        androidx.fragment.app.FragmentActivity continuous = next(live);
        assertEquals("77", text(shown(continuous), R.id.average_heartrate_tv));
        // a pinch widens the day chart, and its scroll range with it
        View dayChart = shown(continuous).findViewById(R.id.chart_heart);
        int wide = dayChart.getMeasuredWidth();
        ObservableScrollView1 scroll = (ObservableScrollView1) dayChart.getParent();
        // Calls the scroll view's pinch listener directly with scale 2 in place of a touch
        // gesture.
        ReflectionHelpers.<ObservableScrollView1.BlowUpListener>getField(scroll, "mBlowUpListener").onBlowUpChanged(scroll, 2, 0);
        idle();
        assertEquals(2 * wide, dayChart.getMeasuredWidth());
        // recreated (as on rotation) while on the week tab, it shows only its day chart again
        continuous.findViewById(R.id.radio_week).performClick();
        idle();
        // the week chart has a bar a day from Monday, today's highest in today's bar
        List<WeekViewModel> bars = ReflectionHelpers.getField(shown(continuous).findViewById(R.id.chart_heart), "lists");
        // Index of today in a week counted from Monday, used to pick today's bar.
        int day = DateUtils.getLongForWeek(null, today);
        assertEquals(DateUtils.formatTime(today, "MM.dd"), bars.get(day).getDay());
        // 90 is the higher of today's two rows, 64 and 90.
        assertEquals(90f, bars.get(day).getMax()[0], 0);
        // The last controller in opened is the continuous chart screen started by next(live).
        continuous = (androidx.fragment.app.FragmentActivity) opened.get(opened.size() - 1).recreate().get();
        idle();
        assertEquals(1, continuous.getSupportFragmentManager().getFragments().stream().filter(androidx.fragment.app.Fragment::isVisible).count());
        assertEquals("77", text(shown(continuous), R.id.average_heartrate_tv));
    }

    @Test
    public void aWeekAveraging140SystolicIsHigh() {
        // Systolic 130 and 150 average 140, which the week tab labels
        // high_blood_pressure_abnormal.
        watch.hours.add(new long[]{today + HOUR, 100, 10, 70, 130, 85, 97, 30});
        watch.hours.add(new long[]{today + 2 * HOUR, 200, 20, 80, 150, 95, 97, 30});
        connect();
        BloodpressureMeasureResultActivity bpResult = fromHome(R.string.home_blood_pressure);
        bpResult.findViewById(R.id.radio_week).performClick();
        View week = shown(next(bpResult));
        assertEquals("140", text(week, R.id.systolic_pressure));
        assertEquals(app.getString(R.string.high_blood_pressure_abnormal), text(week, R.id.bloodpressure_range_tv));
        // its bars run from Monday: today's highest systolic stands in today's bar, and so for oxygen
        int day = DateUtils.getLongForWeek(null, today);
        assertEquals(150f, ReflectionHelpers.<List<WeekViewModel>>getField(week.findViewById(R.id.chart_heart), "lists").get(day).getMax()[0], 0);
        OxygenMeasureResultActivity oxygenResult = fromHome(R.string.home_oxygen);
        oxygenResult.findViewById(R.id.radio_week).performClick();
        View oxygenWeek = shown(next(oxygenResult));
        // The oxygen chart draws a bar as 12 minus the shortfall from 100. Both rows read 97, so
        // today's bar is 12 - 3 = 9.
        assertEquals(12 - (100 - 97), ReflectionHelpers.<List<WeekViewModel>>getField(oxygenWeek.findViewById(R.id.chart_heart), "lists").get(day).getMax()[0], 0);
    }

    @Test
    public void resultScreensGiveTheVerdictOfTheirBand() {
        Intent intent = new Intent(app, BloodpressureMeasureResultActivity.class)
                .putExtra(BloodpressureMeasureResultActivity.OY_HEIGHT, 120).putExtra(BloodpressureMeasureResultActivity.OY_LOW, 80);
        // 120/80 reads normal_blood_pressure_overestimate, with tv_result hidden.
        Activity bp = start(intent);
        assertEquals("120/80", text(bp, R.id.average_value));
        assertEquals(app.getString(R.string.normal_blood_pressure_overestimate), text(bp, R.id.average_state));
        assertEquals(View.GONE, bp.findViewById(R.id.tv_result).getVisibility());
        // The same intent is reused, and putExtra replaces both values, so 150/95 now reads
        // blood_pressure_abnormal with tv_result shown.
        bp = start(intent.putExtra(BloodpressureMeasureResultActivity.OY_HEIGHT, 150).putExtra(BloodpressureMeasureResultActivity.OY_LOW, 95));
        assertEquals(app.getString(R.string.blood_pressure_abnormal), text(bp, R.id.average_state));
        assertEquals(View.VISIBLE, bp.findViewById(R.id.tv_result).getVisibility());

        // An oxygen reading of 89 falls in oxygen_very_dangerous, while 98 reads normal and is
        // shown as a percentage.
        Activity oxygen = start(new Intent(app, OxygenMeasureResultActivity.class).putExtra("oxygen", 89));
        assertEquals(app.getString(R.string.oxygen_very_dangerous), text(oxygen, R.id.oxygen_result_data1));
        oxygen = start(new Intent(app, OxygenMeasureResultActivity.class).putExtra("oxygen", 98));
        assertEquals(app.getString(R.string.normal), text(oxygen, R.id.oxygen_result_data1));
        assertEquals("98%", text(oxygen, R.id.oxygen_result_data2));

        // A heart rate of 55 reads slower and shows tv_result.
        Activity hr = start(new Intent(app, HeartRateHistoryRecordResult2Activity.class).putExtra(HeartRateHistoryRecordResult2Activity.HR_HISTORY, 55));
        assertEquals(app.getString(R.string.slower), text(hr, R.id.average_state));
        assertEquals(View.VISIBLE, hr.findViewById(R.id.tv_result).getVisibility());
    }

    @Test
    public void resultEntriesShowTheBoundWatchsLatestReading() {
        watch.hours.add(new long[]{today + HOUR, 100, 10, 72, 150, 96, 92, 30});
        // This later row has oxygen 0, so the oxygen screen has to fall back to the row before it.
        watch.hours.add(new long[]{today + 2 * HOUR, 200, 20, 130, 118, 78, 0, 50});
        // It is saved three hours into the day, later than both synced rows, yet its 50 and 99
        // must not appear below.
        DBModel other = new DBModel(); // another watch's later record
        other.setMacAddress("00:11:22:33:44:55");
        other.setTimeInMillis(today + 3 * HOUR);
        other.setHeartRate(50);
        other.setBloodPressure_high(100);
        other.setBloodOxygen(99);
        other.save();
        connect();

        Activity hr = fromHome(R.string.home_heart_rate_result);
        // 130 comes from this watch's latest row and reads hr_too_fast.
        assertEquals("130", text(hr, R.id.average_value));
        assertEquals(app.getString(R.string.hr_too_fast), text(hr, R.id.average_state));
        Activity bp = fromHome(R.string.home_blood_pressure);
        assertEquals("118/78", text(bp, R.id.average_value));
        assertEquals(app.getString(R.string.normal_blood_pressure_overestimate), text(bp, R.id.average_state));
        // the latest record has no oxygen: the one before it
        Activity oxygen = fromHome(R.string.home_oxygen);
        assertEquals("92%", text(oxygen, R.id.oxygen_result_data2));
        assertEquals(app.getString(R.string.oxygen_dangerous), text(oxygen, R.id.oxygen_result_data1));
    }

    @Test
    public void fatigueMeasuresOnceSavesARowAndOpensItsResult() {
        FatigueActivity fatigue = fromHome(R.string.home_fatigue);
        assertEquals(View.VISIBLE, fatigue.findViewById(R.id.is_no_data).getVisibility());
        // without a watch nothing is measured
        fatigue.findViewById(R.id.tv_once_measure).performClick();
        // With no watch bound, a tap only shows a toast and saves nothing.
        assertEquals(app.getString(R.string.please_connect_band), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.count(DBModel.class));

        connect();
        fatigue = fromHome(R.string.home_fatigue);
        fatigue.findViewById(R.id.tv_once_measure).performClick();
        // Waits 25 simulated seconds, well beyond idle()'s five, so the measurement can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // Exactly one row with a nonzero fatigue value was saved for this watch.
        List<DBModel> rows = LitePal.where("macAddress = ? and tiredValue != 0", MAC).find(DBModel.class);
        assertEquals(1, rows.size());
        int value = rows.get(0).getTiredValue();
        Intent shown = shadowOf(fatigue).getNextStartedActivity();
        // The result intent carries the measured value in a serialized FatigueBean.
        assertEquals(value, ((FatigueBean) shown.getSerializableExtra(FatigueBean.class.getName())).getTiredValue());
        FatigueMeasureResultActivity result = (FatigueMeasureResultActivity) start(shown);
        assertEquals(String.valueOf(value), text(result, R.id.average_value));
        // Bands as the result screen applies them: 30 or less is no_tired, below 80 is mild_tired,
        // and 80 or more is need_rest.
        int state = value <= 30 ? R.string.no_tired : value < 80 ? R.string.mild_tired : R.string.need_rest;
        assertEquals(app.getString(state), text(result, R.id.average_state));

        result.findViewById(R.id.radio_week).performClick();
        androidx.fragment.app.FragmentActivity charts = next(result);
        // With one row this week, the week average equals that value.
        assertEquals(String.valueOf(value), text(shown(charts), R.id.average_tv));
        FatigueActivity again = fromHome(R.string.home_fatigue);
        assertEquals(1, ((ListView) again.findViewById(R.id.fatigue_listview)).getAdapter().getCount());
    }

    @Test
    public void abnormalReadingsOfTheBoundWatchAreListedAndMarkedRead() {
        watch.hours.add(new long[]{today + HOUR, 100, 10, 70, 120, 80, 97, 30});
        watch.hours.add(new long[]{today + 2 * HOUR, 200, 20, 130, 150, 96, 91, 50});
        // An unread record under another address; it must neither be listed nor marked read.
        new ExceptionModel("00:11:22:33:44:55", today + 3 * HOUR, ExceptionModel.TYPE_HEART_RATE, "40 bpm").save();
        connect();
        // only the abnormal hour's heart rate, pressure and oxygen are kept
        assertEquals(3, LitePal.where("asc = ?", MAC).find(ExceptionModel.class).size());

        androidx.fragment.app.FragmentActivity hr = fromHome(R.string.home_heart_rate_det);
        shown(hr).findViewById(R.id.view_exception).performClick();
        ExceptionDetialActivity exceptions = next(hr);
        ListView list = exceptions.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // Opening the list marks this watch's records read. The other address's record stays
        // unread, so one unread row remains.
        assertEquals(0, LitePal.where("asc = ? and isRead = 0", MAC).find(ExceptionModel.class).size());
        assertEquals(1, LitePal.where("isRead = 0").find(ExceptionModel.class).size());
    }

    @Test
    public void withNoRowsEachScreenSaysSo() {
        // Connecting with no seeded rows leaves every screen empty.
        connect();
        HeartRate2Acitivity live = openLive();
        assertEquals(View.VISIBLE, live.findViewById(R.id.is_no_data).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.lv).getVisibility());

        androidx.fragment.app.FragmentActivity hr = fromHome(R.string.home_heart_rate_det);
        // Heart rate and blood pressure show 0 with no rows, while the oxygen and fatigue charts
        // show "--".
        assertEquals("0", text(shown(hr), R.id.average_heartrate_tv));
        shown(hr).findViewById(R.id.view_exception).performClick();
        ExceptionDetialActivity exceptions = next(hr);
        assertEquals(View.VISIBLE, exceptions.findViewById(R.id.iv_no_data).getVisibility());

        BloodpressureMeasureResultActivity bpResult = fromHome(R.string.home_blood_pressure);
        bpResult.findViewById(R.id.radio_day).performClick();
        assertEquals("0", text(shown(next(bpResult)), R.id.systolic_pressure));
        OxygenMeasureResultActivity oxygenResult = fromHome(R.string.home_oxygen);
        oxygenResult.findViewById(R.id.radio_day).performClick();
        assertEquals("--", text(shown(next(oxygenResult)), R.id.average_number));
        FatigueActivity fatigue = fromHome(R.string.home_fatigue);
        assertEquals(View.VISIBLE, fatigue.findViewById(R.id.is_no_data).getVisibility());
        fatigue.findViewById(R.id.radio_day).performClick();
        assertEquals("--", text(shown(next(fatigue)), R.id.average_tv));
    }
}
