/*
 * Robolectric tests that drive the ECG screens end to end against a simulated watch which the scan
 * screen finds in `Watch.NEARBY`, and which records every frame it receives. The `@Before` method
 * prepares permissions, Bluetooth LE, inline AsyncTasks and fake media durations, then puts one
 * watch in reach; the `@After` method disconnects and destroys every activity the test opened.
 * Each test moves from screen to screen as a user would. `open` builds and resumes an activity,
 * and `follow` takes the intent the previous screen started and opens it. Time moves in two ways:
 * the paused main looper is idled or advanced, and the watch's own clock is moved with `elapse`.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.bean.EcgBean;
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.ui.activity.ecg.EcgActivity2;
import com.tormeria.somatik.ui.activity.ecg.EcgHistoryRecordActivity;
import com.tormeria.somatik.ui.activity.ecg.EcgHistoryRecordActivity2;
import com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity;
import com.tormeria.somatik.ui.activity.ecg.EcgMeasureResultActivity2;
import com.tormeria.somatik.ui.activity.ecg.LandscapeActivity;
import com.tormeria.somatik.ui.activity.ecg.LandscapeActivity2;
import com.tormeria.somatik.ui.activity.ecg.TestLottie;
import com.tormeria.somatik.ui.view.HorizontalListView;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import watch.Watch;

/**
 * Every test runs in a fresh Robolectric application with its own LitePal database, so records
 * saved by one test do not reach the next.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgTest {

    /**
     * Bluetooth address the simulated watch advertises; the tests expect it on saved records and
     * as the prefix of the preference key that holds the newest record time.
     */
    private static final String MAC = "C4:7C:8D:6A:21:5E";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity built through `open`, kept so that `leave` can destroy them
     * after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Watch watch;

    /**
     * Runs before each test: it grants the location permissions and the LE feature the scan screen
     * needs, and puts one watch with a heart rate of 72 in reach.
     */
    @Before
    public void watchInReach() throws ReflectiveOperationException {
        // FileProvider keeps the paths of the first test's data folder for the whole run
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so it has to be made accessible before
        // `get(null)` can read it.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // AsyncTasks then run on the calling thread as soon as they are executed, so database work
        // is finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a duration of 1000 ms and no preparation delay, so sounds
        // that the screens play complete without a real decoder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        watch = new Watch("S20", MAC, -60);
        watch.heartRate = 72;
        // Because this is the only nearby device, `connect` can tap row 0 of the scan list.
        Watch.NEARBY.add(watch);
    }

    /**
     * Disconnects first and idles so that the screens' disconnect callbacks run while they are
     * still alive, then destroys them and empties `NEARBY` so the next test starts with no watch
     * in reach.
     */
    @After
    public void leave() {
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        Watch.NEARBY.clear();
    }

    /**
     * The main looper is paused, so posted work runs only here; this runs every task that is
     * already due without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `setup()` takes the activity through create, start, resume and visible. The idle afterwards
     * runs whatever the screen posted while it started.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen the activity started last. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // `getNextStartedActivity` removes the intent it returns, so each call sees the next
        // screen started. The class check fails fast if a tap opened the wrong screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Opens the scan screen and taps its first row, then requires the Bluetooth helper to report a
     * connection before any watch command is expected.
     */
    private void connect() {
        ScanActivity2 scan = open(ScanActivity2.class, null);
        RecyclerView list = scan.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(BleUtil.getInstance().isConnected());
    }

    /** Taps the home list's entry with that label and opens its screen. */
    private <T extends Activity> T fromHome(int label, Class<T> type) {
        MainActivity main = open(MainActivity.class, null);
        ListView list = main.findViewById(R.id.home_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (app.getString(label).equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return follow(main, type);
            }
        }
        throw new AssertionError("no home entry " + app.getString(label));
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screen's draw timer (a thread) post some points, then runs them. */
    private static void draw() throws InterruptedException {
        // The timer runs on its own thread in real time, so this waits on the wall clock; idling
        // afterwards runs the points it posted to the main looper.
        Thread.sleep(150);
        idle();
    }

    /**
     * Goes back by calendar days and then fixes the time of day at half past the hour, so at(1, 9)
     * is yesterday at 09:30:00.000 even across a month boundary.
     */
    private static long at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The frame the watch received most recently; it throws if the watch has received nothing.
     */
    private byte[] lastFrame() {
        return watch.received.get(watch.received.size() - 1);
    }

    /**
     * A measurement needs two taps, the start button and then the measure button in the dialog it
     * shows.
     */
    private void startMeasuring(EcgActivity2 ecg) {
        ecg.findViewById(R.id.btn_start_measure).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_measure).performClick();
        idle();
    }

    @Test
    public void measureRunsWhileTheWatchReportsThenSavesTheRecordAndOpensItsResult() throws Exception {
        connect();
        EcgActivity2 ecg = fromHome(R.string.ecg, EcgActivity2.class);
        // The measure screen is expected to be opened with the notes content URI as its data.
        assertEquals(com.tormeria.somatik.util.Note.Notes.CONTENT_URI, ecg.getIntent().getData());

        startMeasuring(ecg);
        // Byte 4 is masked to read it unsigned. Byte 6 is 1 in the frame that starts a measurement
        // and 0 in the frame sent after it stops (checked further down).
        assertEquals(0x99, lastFrame()[4] & 0xFF);
        assertEquals(1, lastFrame()[6]);
        assertTrue(watch.measuringEcg);
        assertEquals(app.getString(R.string.clik_stop_measure), text(ecg, R.id.btn_start_measure));
        assertEquals("72 BPM", text(ecg, R.id.bpm_value));
        assertEquals(View.VISIBLE, ecg.findViewById(R.id.rl_remain_time).getVisibility());

        // Advancing the looper by five seconds is expected to take the countdown from 60 to 55 and
        // is the only looper time the measurement gets, so the saved measure time is later
        // expected to be 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("55s", text(ecg, R.id.id_timer));
        watch.heartRate = 80;
        // The watch reports the new rate of 80 after two of its seconds; `elapse(60)` then runs
        // its clock past the end of the measurement.
        watch.elapse(2);
        idle();
        assertEquals("80 BPM", text(ecg, R.id.bpm_value));
        draw();
        watch.elapse(60);
        idle();

        assertFalse(watch.measuringEcg);
        assertEquals(1, watch.ecgs.size());
        assertEquals(0, lastFrame()[6]);
        List<EcgBean2> saved = LitePal.findAll(EcgBean2.class);
        assertEquals(1, saved.size());
        EcgBean2 record = saved.get(0);
        assertEquals(MAC, record.getMac());
        assertEquals(5000, record.getMeasureTime());
        assertTrue(record.getEcgData().size() > 0);
        // The first saved rate is the starting 72 and the second is the 80 set afterwards, with 60
        // rates in all.
        assertEquals(Arrays.asList(72, 80), record.getHeartrates().subList(0, 2));
        assertEquals(60, record.getHeartrates().size());
        assertEquals(app.getString(R.string.start_measure), text(ecg, R.id.btn_start_measure));

        // The record reaches the result screen as the serializable extra "point", and its samples
        // are expected to equal the stored ones.
        EcgMeasureResultActivity2 result = follow(ecg, EcgMeasureResultActivity2.class);
        EcgBean2 shown = (EcgBean2) result.getIntent().getSerializableExtra("point");
        assertEquals(record.getEcgData(), shown.getEcgData());
        assertEquals(app.getString(R.string.measure_time) + ":5s", text(result, R.id.tv_play_time));
    }

    @Test
    public void historyListsTheWatchsRecordsByDateAndOpensTheirResults() {
        connect();
        // Yesterday at 09:30 and today at 08:30; the watch holds both records with rates 64 and
        // 95.
        long yesterday = at(1, 9), today = at(0, 8);
        watch.ecgs.add(new long[]{yesterday, 64});
        watch.ecgs.add(new long[]{today, 95});

        // the second generation, from the measure screen
        EcgActivity2 ecg = fromHome(R.string.ecg, EcgActivity2.class);
        ecg.findViewById(R.id.tv_history_record).performClick();
        EcgHistoryRecordActivity2 history2 = follow(ecg, EcgHistoryRecordActivity2.class);
        // Opening the newer history is expected to send the watch a frame whose byte 4 is 0x28.
        assertEquals(0x28, lastFrame()[4] & 0xFF);
        ListView list2 = history2.findViewById(R.id.lv2);
        assertEquals(2, list2.getAdapter().getCount());
        EcgBean2 first = (EcgBean2) list2.getAdapter().getItem(0);
        // Newest record first: row 0 is today's record and carries only its single rate of 95.
        assertEquals(today, first.getTimeMillis());
        assertEquals(Arrays.asList(95), first.getHeartrates());
        View row = list2.getAdapter().getView(0, null, list2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_date).getVisibility());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // Row 1 is yesterday's record, and tapping it opens that record's result.
        list2.performItemClick(row, 1, 1);
        EcgMeasureResultActivity2 result2 = follow(history2, EcgMeasureResultActivity2.class);
        assertEquals(yesterday, ((EcgBean2) result2.getIntent().getSerializableExtra("point")).getTimeMillis());

        // the first generation, from its home entry: the trace as the watch sent it
        EcgHistoryRecordActivity history = fromHome(R.string.home_ecg_history, EcgHistoryRecordActivity.class);
        ListView list = history.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        EcgBean newest = (EcgBean) list.getAdapter().getItem(0);
        assertEquals(today, newest.getTimeMillis());
        // The first-generation record keeps the trace as a string of 1008 × 4 = 4032 characters.
        // The rate 95 is 0x5f, so the rate string repeats "5f".
        assertEquals(1008 * 4, newest.getEcgData().length());
        assertTrue(newest.getBpmData().matches("(5f)+"));
        // The time of the newest record fetched is expected to be stored under the MAC plus
        // "_ecg".
        assertEquals(today, SPUtils.getLong(app, MAC + "_ecg", 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        EcgMeasureResultActivity result = follow(history, EcgMeasureResultActivity.class);
        assertEquals(app.getString(R.string.heart_rate) + ":95 bpm", text(result, R.id.tv_ecg_value));
        // With one rate of 95, the result shows it as the heart rate at 100%.
        assertEquals("100%", text(result, R.id.bpm_percent));

        // its landscape trace, as a PDF
        result.findViewById(R.id.iv_create_pdf).performClick();
        LandscapeActivity landscape = follow(result, LandscapeActivity.class);
        assertEquals(app.getString(R.string.measure_time) + ":30s", text(landscape, R.id.tv_play_time));
        landscape.findViewById(R.id.bt_create_pdf).performClick();
        assertPdfShared(landscape);
    }

    /**
     * The screen is expected to start a chooser around an ACTION_SEND intent. The shared URI comes
     * from the app's FileProvider, and the file in the cache directory starts with the PDF
     * signature.
     */
    private void assertPdfShared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tormeria.somatik.provider", uri.getAuthority());
        File pdf = new File(app.getCacheDir(), "ecg.pdf");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(pdf)) {
            // `read` can return fewer bytes than asked, so the count is checked before the header
            // is compared.
            assertEquals(4, in.read(head));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals("%PDF", new String(head));
    }

    @Test
    public void resultReplaysWithPauseAndSeekShowsStatisticsAndFindingsAndSharesThePdf() {
        EcgBean2 record = new EcgBean2();
        List<Integer> samples = new ArrayList<>();
        // Produces 400 samples at a base of 400 with a peak of 800 every 80 samples, which gives
        // five peaks at 0, 80, 160, 240 and 320.
        for (int i = 0; i < 400; i++) samples.add(i % 80 == 0 ? 800 : 400);
        record.setEcgData(samples);
        record.setHeartrates(Arrays.asList(50, 72, 72, 110));
        record.setTimeMillis(at(0, 7));
        record.setMac(MAC);
        record.setMeasureTime(35000);
        // The record is saved before connecting so the history screen finds it on the phone.
        assertTrue(record.save());
        connect();

        EcgActivity2 ecg = fromHome(R.string.ecg, EcgActivity2.class);
        ecg.findViewById(R.id.tv_history_record).performClick();
        EcgHistoryRecordActivity2 history = follow(ecg, EcgHistoryRecordActivity2.class);
        ListView list = history.findViewById(R.id.lv2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        EcgMeasureResultActivity2 result = follow(history, EcgMeasureResultActivity2.class);

        // statistics: average 76, normal 2 of 4, slightly off 2 of 4, irregular 2 of 3 steps
        assertEquals(app.getString(R.string.average_heart) + ":76 bpm", text(result, R.id.tv_ecg_value));
        assertEquals("50%", text(result, R.id.tv_normal_value));
        assertEquals("50%", text(result, R.id.tv_slightly_value));
        assertEquals("0%", text(result, R.id.tv_too_value));
        assertEquals("67%", text(result, R.id.tv_rhythm_missing_value));
        assertEquals("0%", text(result, R.id.tv_atrium_quiver_value));
        assertEquals(app.getString(R.string.measure_normal), text(result, R.id.measurement_analysis));

        // replay: it runs, pauses, seeks and plays on to the end
        SeekBar sb = result.findViewById(R.id.sb);
        // After 40 ms of looper time the replay has moved the bar but not reached the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        int playing = sb.getProgress();
        assertTrue(playing > 0 && playing < 100);
        result.findViewById(R.id.iv_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While paused, 100 ms more leaves the progress where it was.
        assertEquals(playing, sb.getProgress());
        sb.setProgress(90);
        result.findViewById(R.id.iv_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Resuming from 90 and running 100 ms plays the replay on to 100.
        assertEquals(100, sb.getProgress());

        // findings: a tap shows what the finding is
        HorizontalListView findings = result.findViewById(R.id.hr_list);
        android.view.ViewGroup row = (android.view.ViewGroup) findings.getChildAt(0);
        // The findings row is expected to hold eight entries; the third one's popup explains
        // hypertension.
        assertEquals(8, row.getChildCount());
        row.getChildAt(2).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(app.getString(R.string.hypertension_detial),
                ((TextView) pop.getContentView().findViewById(R.id.pop_detail)).getText().toString());
        pop.dismiss();

        // the landscape trace, shared as a PDF
        result.findViewById(R.id.iv_create_pdf).performClick();
        LandscapeActivity2 landscape = follow(result, LandscapeActivity2.class);
        // The landscape screen shows the record's 35000 ms as 35s.
        assertEquals(app.getString(R.string.measure_time) + ":35s", text(landscape, R.id.tv_play_time));
        landscape.findViewById(R.id.bt_create_pdf).performClick();
        assertPdfShared(landscape);
    }

    @Test
    public void outOfReachOrFingerOffTheScreensSaySo() throws Exception {
        // not connected: the measure screen asks to connect and sends nothing
        EcgActivity2 ecg = fromHome(R.string.ecg, EcgActivity2.class);
        startMeasuring(ecg);
        assertEquals(app.getString(R.string.please_connect_band), ShadowToast.getTextOfLatestToast());
        // When not connected, neither starting a measurement nor opening history may send the
        // watch any frame.
        assertTrue(watch.received.isEmpty());
        ecg.findViewById(R.id.tv_history_record).performClick();
        EcgHistoryRecordActivity2 empty = follow(ecg, EcgHistoryRecordActivity2.class);
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv2)).getAdapter().getCount());
        android.view.ViewGroup bar = empty.findViewById(R.id.topbar);
        // The last child of the top bar is tapped. With no records it only shows a toast.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(app.getString(R.string.not_available_data), ShadowToast.getTextOfLatestToast());
        assertTrue(watch.received.isEmpty());
        // This controller is removed from `opened` and destroyed now, so teardown does not destroy
        // it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();

        // no finger on the electrode at the start: detection fails
        connect();
        // With no finger on the electrode, the start is expected to end in the popup that reports
        // the failed detection, and the watch does not start measuring.
        watch.fingerOn = false;
        startMeasuring(ecg);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.ll_detect_fail).getVisibility());
        assertFalse(watch.measuringEcg);
        pop.dismiss();

        // the finger lifted: a flat line, and after 10 s without it the watch gives up
        watch.fingerOn = true;
        startMeasuring(ecg);
        assertTrue(watch.measuringEcg);
        // After the finger is lifted, ten watch seconds pass before the watch stops. It keeps no
        // record of its own, but the phone still saves the flat trace.
        watch.liftFinger();
        idle();
        draw();
        watch.elapse(10);
        idle();
        assertFalse(watch.measuringEcg);
        assertTrue(watch.ecgs.isEmpty());
        List<Integer> flat = LitePal.findAll(EcgBean2.class).get(0).getEcgData();
        // The last sample of the flat trace is expected to be 430.
        assertEquals(430, (int) flat.get(flat.size() - 1));
        follow(ecg, EcgMeasureResultActivity2.class);

        // the watch's link drops: the screen says so and its OK closes it
        BleUtil.getInstance().disconnect();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.ble_dis), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ecg.isFinishing());

        // out of reach, history asks the watch nothing and lists what the phone has
        int sent = watch.received.size();
        EcgActivity2 again = fromHome(R.string.ecg, EcgActivity2.class);
        again.findViewById(R.id.tv_history_record).performClick();
        EcgHistoryRecordActivity2 history = follow(again, EcgHistoryRecordActivity2.class);
        assertEquals(sent, watch.received.size());
        // Only the flat-trace record saved earlier on the phone is listed.
        assertEquals(1, ((ListView) history.findViewById(R.id.lv2)).getAdapter().getCount());
    }

    @Test
    public void testLottieHasItsHomeEntry() {
        // The screen's content layout is expected to show the entry's label in its first child.
        TestLottie lottie = fromHome(R.string.test_lottie, TestLottie.class);
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) lottie.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.test_lottie), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
