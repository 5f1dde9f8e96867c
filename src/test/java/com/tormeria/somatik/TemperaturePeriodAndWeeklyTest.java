/*
 * Exercises the temperature and immunity screens, the period assistant and the weekly health
 * report under Robolectric. A simulated watch sits on the Bluetooth link and a local server is
 * reached through a system property. Tests that need readings bind the watch through the scan
 * screen, open screens from the home list or the Mine tab, and feed raw frames to the link through
 * the watch's listener. Because the server and some app work answer on real threads, most
 * assertions poll with await, which sleeps briefly and advances the main looper half a second per
 * round until the condition holds. Opened controllers are torn down after each test, and the
 * static server and property once per class.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.tormeria.somatik.bean.BodyTempBean;
import com.tormeria.somatik.bean.MianyiBean;
import com.tormeria.somatik.kotlin.activity.JingQiActivity4;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import watch.Watch;

/** Temperature, immunity, the period assistant and the weekly reports. */
@RunWith(RobolectricTestRunner.class)
public class TemperaturePeriodAndWeeklyTest {

    private static final String MAC = "C4:7C:8D:6A:21:5E";
    /**
     * Shared by every test in the class; started before the first and stopped after the last.
     */
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Watch watch;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port; its address is published through the property
        // before any screen is built.
        server = new StandInServer(0);
        System.setProperty("somatik.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes do not reach a stopped server.
        System.clearProperty("somatik.server");
    }

    @Before
    public void watchInReach() {
        // the live reading pulses forever: frames come at the looper's pace, not whenever it idles
        ShadowChoreographer.setPaused(true);
        // the screens' queries run as they are started, as in the other health tests: none answers late
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Watch("S20", MAC, -60);
        // Added to the shared nearby list the scan screen lists from; teardown clears it.
        Watch.NEARBY.add(watch);
    }

    @After
    public void leave() {
        // Disconnecting and idling before destroying lets the link's callbacks reach screens that
        // still exist.
        com.tormeria.somatik.util.BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        Watch.NEARBY.clear();
        // Restores the default AsyncTask executor so the inline override does not leak into other
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // Half a second per call, because await repeats it as often as needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Idles until done holds, however long the machine takes to answer (at most a minute). */
    private static void await(BooleanSupplier done) {
        // A wall-clock deadline, since server answers arrive on other threads; each round idles
        // the looper so posted results reach the screens.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // Rechecked after the loop, so a condition that turned true on the last round still passes
        // and a real timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private void connect() {
        ActivityController<ScanActivity2> scan = Robolectric.buildActivity(ScanActivity2.class).setup();
        opened.add(scan);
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
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (app.getString(label).equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(null, position, position);
        return (T) next(main.get());
    }

    /** Opens the main screen's Mine tab and taps this row; returns the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromMine(int row) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        // Selects the Mine tab, then drains due messages without moving the clock so the tab's
        // fragment is attached before its row is looked up.
        main.get().findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Mine fragment is found under the tag "mine"; row is a view id inside it.
        main.get().getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(row).performClick();
        return (T) next(main.get());
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        // Consumes the most recent start, so successive calls move on through started screens;
        // nothing started fails with "nothing started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            idle();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the fragment the host shows now. */
    private static View shown(FragmentActivity host) {
        // Tab fragments sit one level down, in the child managers of the host's top-level
        // fragments; the first visible one is returned.
        for (Fragment nav : host.getSupportFragmentManager().getFragments()) {
            for (Fragment f : nav.getChildFragmentManager().getFragments()) {
                if (f.isVisible()) return f.getView();
            }
        }
        throw new AssertionError("no fragment shown");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The fill of a day's cell in the period calendar (0 when it has no mark). */
    private static int dayColour(Activity period, int day) {
        ViewGroup calendar = period.findViewById(R.id.calendarView);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            // Each calendar child is cast to TextView and matched on its day number; the first
            // matching cell is used.
            TextView cell = (TextView) calendar.getChildAt(i);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                // A cell without a plain colour fill counts as unmarked.
                return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private int colour(int id) {
        return ContextCompat.getColor(app, id);
    }

    @Test
    public void temperatureIsMeasuredLiveSavedListedAndCharted() {
        watch.temperature = 36.8f;
        connect();
        FragmentActivity tiwen = fromHome(R.string.home_tiwen);
        // The screen's last frame to the watch carries 0x86 at byte 4, the same value the reply
        // frames fed in below carry there.
        assertTrue((watch.received.get(watch.received.size() - 1)[4] & 0xFF) == 0x86);
        await(() -> "36.8 ℃".equals(((TextView) tiwen.findViewById(R.id.mData)).getText().toString()));
        // One row is stored as soon as the reading is shown.
        assertEquals(1, LitePal.count(BodyTempBean.class));
        await(() -> "36.8℃".equals(text(shown(tiwen), R.id.max_temp)));
        assertEquals("36.8℃", text(shown(tiwen), R.id.recent_temp));

        tiwen.findViewById(R.id.tiwen_week).performClick();
        // The week tab's fragment is swapped in, so the wait first checks its chart exists before
        // reading its text.
        await(() -> shown(tiwen).findViewById(R.id.barChartWeek) != null && "36.8℃".equals(text(shown(tiwen), R.id.min_temp)));
        tiwen.findViewById(R.id.tiwen_month).performClick();
        await(() -> shown(tiwen).findViewById(R.id.barChartMonth) != null && "36.8℃".equals(text(shown(tiwen), R.id.average_temp)));

        tiwen.findViewById(R.id.lishi).performClick();
        Activity history = next(tiwen);
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        // With a stored reading the empty-state view is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.is_no_data).getVisibility());
        assertEquals("36.8", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.mTemp));

        // in °F the live reading, the charts and the list follow the setting
        SPUtils.putBoolean(app, "sheshidu", false);
        FragmentActivity fahrenheit = fromHome(R.string.home_tiwen);
        // 36.8 × 9 / 5 + 32 = 98.24, shown to one decimal as 98.2.
        await(() -> "98.2 ℉".equals(((TextView) fahrenheit.findViewById(R.id.mData)).getText().toString()));
        await(() -> "98.2℉".equals(text(shown(fahrenheit), R.id.max_temp)));
        assertEquals(app.getString(R.string.tiwen_968), text(shown(fahrenheit), R.id.tiwen1));
    }

    @Test
    public void aStopFrameOrAMissingImmunitySavesNoReading() {
        connect();
        FragmentActivity tiwen = fromHome(R.string.home_tiwen);
        TextView reading = tiwen.findViewById(R.id.mData);
        // the watch answers 0 degrees and no immunity: nothing is shown or kept
        assertEquals("-- ℃", reading.getText().toString());
        // a stop frame ends the measurement and keeps nothing
        watch.listener.accept(new byte[]{(byte) 0xAB, 0, 6, (byte) 0xFF, (byte) 0x86, (byte) 0x80, (byte) 0xFF, (byte) 0xFF, 50});
        await(() -> tiwen.findViewById(R.id.measure_status).getVisibility() == View.GONE);
        assertEquals("-- ℃", reading.getText().toString());
        assertEquals(0, LitePal.count(BodyTempBean.class));
        // Bytes 37 and 1 show as 37.1; with 101 in the last byte the temperature row is kept but
        // no immunity row is.
        watch.listener.accept(new byte[]{(byte) 0xAB, 0, 6, (byte) 0xFF, (byte) 0x86, (byte) 0x80, 37, 1, (byte) 101});
        await(() -> "37.1 ℃".equals(reading.getText().toString()));
        assertEquals(1, LitePal.count(BodyTempBean.class));
        assertEquals(0, LitePal.count(MianyiBean.class));
    }

    @Test
    public void immunityIsSavedWithTheTemperatureAndCharted() {
        watch.temperature = 36.5f;
        watch.immunity = 88;
        connect();
        fromHome(R.string.home_tiwen);
        // The immunity row is written together with the measured temperature.
        await(() -> LitePal.count(MianyiBean.class) == 1);

        FragmentActivity mianyi = fromHome(R.string.home_mianyi);
        await(() -> "88%".equals(text(shown(mianyi), R.id.max_mianyi)));
        mianyi.findViewById(R.id.mianyi_week).performClick();
        await(() -> shown(mianyi).findViewById(R.id.barChartWeek2) != null && "88%".equals(text(shown(mianyi), R.id.average_mianyi)));
        mianyi.findViewById(R.id.mianyi_month).performClick();
        await(() -> shown(mianyi).findViewById(R.id.barChartMonth2) != null && "88%".equals(text(shown(mianyi), R.id.min_mianyi)));

        // a new reading while the month is shown is charted at once
        watch.listener.accept(new byte[]{(byte) 0xAB, 0, 6, (byte) 0xFF, (byte) 0x86, (byte) 0x80, 36, 6, 92});
        await(() -> "92%".equals(text(shown(mianyi), R.id.max_mianyi)));
    }

    @Test
    public void withNoReadingsTheChartsShowTheirNoDataState() {
        // No connect call: the screens open with the watch unbound.
        FragmentActivity tiwen = fromHome(R.string.home_tiwen);
        assertEquals(app.getString(R.string.unconnect), ((TextView) tiwen.findViewById(R.id.measure_status)).getText().toString());
        await(() -> "--℃".equals(text(shown(tiwen), R.id.max_temp)));
        // a unit change announces new readings; with none there is no percentage to show
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BODY_TEMP_FINISHED));
        idle();
        assertEquals("--℃", text(shown(tiwen), R.id.average_temp));
        tiwen.findViewById(R.id.tiwen_week).performClick();
        await(() -> shown(tiwen).findViewById(R.id.barChartWeek) != null && "--℃".equals(text(shown(tiwen), R.id.max_temp)));
        tiwen.findViewById(R.id.lishi).performClick();
        // With no rows the history screen shows its empty-state view.
        assertEquals(View.VISIBLE, next(tiwen).findViewById(R.id.is_no_data).getVisibility());

        FragmentActivity mianyi = fromHome(R.string.home_mianyi);
        await(() -> "--%".equals(text(shown(mianyi), R.id.max_mianyi)));
        mianyi.findViewById(R.id.mianyi_month).performClick();
        await(() -> shown(mianyi).findViewById(R.id.barChartMonth2) != null && "--%".equals(text(shown(mianyi), R.id.min_mianyi)));
    }

    @Test
    public void periodAssistantAsksThreeValuesThenColoursTheForecast() {
        Activity first = fromMine(R.id.yuejing);
        ((WheelPicker) first.findViewById(R.id.wheelPicker)).setSelectedItemPosition(45, false);
        first.findViewById(R.id.next_step).performClick();
        Activity length = next(first);
        length.findViewById(R.id.next_step).performClick();
        Activity interval = next(length);
        interval.findViewById(R.id.next_step).performClick();
        JingQiActivity4 period = next(interval);

        // Today's day of month, used to find the cell by its number.
        int today = LocalDate.now().getDayOfMonth();
        await(() -> dayColour(period, today) == colour(R.color.jingqi_red));
        int id = SPUtils.getInt(app, "id", -1);
        // The server's stored record for the user id kept in preferences, −1 if none is saved.
        JsonObject record = server.menstruation(id);
        // Today is saved as the last period, with the untouched pickers' length 5 and interval 28
        // and the reminder off.
        assertEquals(LocalDate.now().toString(), record.get("lastMenstruation").getAsString());
        assertEquals(5, record.get("len").getAsInt());
        assertEquals(28, record.get("intervals").getAsInt());
        assertEquals(0, record.get("onOff").getAsInt());

        // the switch is kept and sent
        period.findViewById(R.id.jingqi_switch).performClick();
        // Polled because the switch's request reaches the server asynchronously.
        await(() -> server.menstruation(id).get("onOff").getAsInt() == 1);
        assertTrue(SPUtils.getBoolean(app, "jingqi_switch", false));

        // a new length through its picker is saved under the same record
        period.findViewById(R.id.rl_jingqichangdu).performClick();
        // The length picker is the most recent dialog shown.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 4 saves as a length of 7, under the same server record.
        picker.getListView().performItemClick(null, 4, 4);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.menstruation(id).get("len").getAsInt() == 7);
        assertEquals("7", ((TextView) period.findViewById(R.id.tx_jingqi_changdu)).getText().toString());
    }

    @Test
    public void forecastMarksPeriodFertileAndSafeDaysAndFollowsTheMonth() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Last period on the 1st of this month at midnight, length 5, interval 28, stored before
        // the assistant opens.
        SPUtils.putLong(app, "last_jingqi", first.toDateTimeAtStartOfDay().getMillis());
        SPUtils.putInt(app, "jingqi_changdu", 5);
        SPUtils.putInt(app, "jingqi_jiange", 28);
        // the three questions are skipped once answered
        Activity skipped = fromMine(R.id.yuejing);
        // Each answered question screen starts the next one at once, so the chain is followed
        // without taps.
        Activity skipped2 = next(skipped);
        JingQiActivity4 period = next(next(skipped2));

        await(() -> dayColour(period, 1) == colour(R.color.jingqi_red));
        // From the 1st with length 5: days 1 to 5 are period, day 6 safe, days 10 to 19 fertile
        // and day 20 safe again.
        assertEquals(colour(R.color.jingqi_red), dayColour(period, 5));
        assertEquals(colour(R.color.anquanqi_blue), dayColour(period, 6));
        assertEquals(colour(R.color.piluanqi_purple), dayColour(period, 10));
        assertEquals(colour(R.color.piluanqi_purple), dayColour(period, 19));
        assertEquals(colour(R.color.anquanqi_blue), dayColour(period, 20));

        // the next month: its first days are 28 days on, a forecast period
        period.findViewById(R.id.next).performClick();
        LocalDate next = first.plusMonths(1);
        // Day 29 is 28 days after the 1st. In a longer month it stays in this month and the next
        // month's 1st is checked; in a 28-day February it is itself the next month's 1st, and only
        // then is the forecast colour asserted.
        int forecastDay = first.plusDays(28).getMonthOfYear() == next.getMonthOfYear() ? first.plusDays(28).getDayOfMonth() : 1;
        await(() -> dayColour(period, forecastDay) != 0);
        // The header shows year and month number with no zero padding.
        assertEquals(next.getYear() + "-" + next.getMonthOfYear(), ((TextView) period.findViewById(R.id.year_month)).getText().toString());
        if (first.plusDays(28).getMonthOfYear() == next.getMonthOfYear()) {
            assertEquals(colour(R.color.yucejingqi_red), dayColour(period, forecastDay));
        }
    }

    @Test
    public void weeklyReportScoresTheWeekFromTheSavedRows() {
        // hourly records of this week's Monday and Tuesday, as the watch link saves them
        long hour = LocalDate.now().withDayOfWeek(1).toDateTimeAtStartOfDay().getMillis() + 9 * 3600000L;
        watch.hours.add(new long[]{hour, 12000, 400, 70, 118, 78, 96, 20});
        watch.hours.add(new long[]{hour + 24 * 3600000L, 13000, 450, 76, 120, 78, 96, 30});
        connect();
        Activity entry = fromHome(R.string.home_weekly);
        Activity weekly = next(entry);
        assertEquals("com.tormeria.somatik.ui.activity.health.HealthWeeklyActivity", weekly.getClass().getName());
        // 12000 + 13000 = 25000 steps for the week.
        await(() -> ((TextView) weekly.findViewById(R.id.tv_total_step_count)).getText().toString().contains("25000"));
        // 73 is the mean of the rows' 70 and 76.
        assertEquals("73", ((TextView) weekly.findViewById(R.id.tv_average_hr_value)).getText().toString());
        String detail = ((TextView) weekly.findViewById(R.id.health_detail)).getText().toString();
        assertTrue(detail, detail.contains("Your blood pressure was normal. Your blood oxygen was normal."));
        // a tap on the heart-rate chart redraws it around the tapped point
        View hrChart = weekly.findViewById(R.id.chart_hr);
        // Clears the flag so only the tap below can set it.
        shadowOf(hrChart).clearWasInvalidated();
        hrChart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        assertTrue(shadowOf(hrChart).wasInvalidated());

        // the previous week has no rows: the texts say so
        ((android.view.ViewGroup) ((android.view.ViewGroup) weekly.findViewById(R.id.time_click)).getChildAt(0)).getChildAt(24).performClick();
        await(() -> app.getString(R.string.no_data_week).equals(((TextView) weekly.findViewById(R.id.health_detail)).getText().toString()));
        assertTrue(((TextView) weekly.findViewById(R.id.tv_total_step_count)).getText().toString().contains("--"));

        // a watch with continuous heart rate gets its own report
        com.tormeria.somatik.AppApplication.hasContinueHr = true;
        try {
            // The home entry opens an intermediate screen, which starts the report chosen by the
            // flag.
            Activity hr = next(fromHome(R.string.home_weekly));
            assertEquals("com.tormeria.somatik.ui.activity.health.HealthWeeklyHrActivity", hr.getClass().getName());
        } finally {
            com.tormeria.somatik.AppApplication.hasContinueHr = false;
        }
    }
}
