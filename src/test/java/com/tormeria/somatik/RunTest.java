/*
 * Drives the run features end to end under Robolectric. Each test opens real activities from the
 * main screen's home list, feeds them GPS fixes and satellite status through the shadowed
 * LocationManager, and checks the texts, maps, database rows and started intents that result. A
 * StandInServer is started once for the class, and its URL is published as the "somatik.server"
 * system property before any activity runs. Every activity opened through open() is recorded in a
 * shared list so the teardown can destroy it. The lat field carries the position from one fix() to
 * the next, so the fixes within a test form one northward track.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.tormeria.somatik.bean.BandSportModel;
import com.tormeria.somatik.db.DbAdapter;
import com.tormeria.somatik.net.CommitNet;
import com.tormeria.somatik.run.GoogleMapActivity2;
import com.tormeria.somatik.run.MotionRecordActivity;
import com.tormeria.somatik.run.RecordShowActivity;
import com.tormeria.somatik.host.LegacyGpsStatus;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.run.GoogleMapShowActivity;
import com.tormeria.somatik.ui.activity.run.MapActivity;
import com.tormeria.somatik.ui.activity.run.MapShowActivity;
import com.tormeria.somatik.ui.activity.run.RunActivity;
import com.tormeria.somatik.ui.activity.run.RunHistoryActivity;
import com.tormeria.somatik.ui.activity.run.RunStartActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.GpsRssiView;
import com.tormeria.somatik.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The run jobs through the real screens, the map stand-ins on Android's LocationManager, and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open(); close() walks it after each test so no activity outlives the test that
     * made it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The LocationManager's shadow, extracted anew in gpsOn(); typed as LegacyGpsStatus because it
     * is used to push both locations and satellite status.
     */
    private LegacyGpsStatus gps;
    /**
     * Latitude for the next fix(); JUnit builds a fresh instance per test, so every test's track
     * starts here.
     */
    private double lat = 31.2300;

    @BeforeClass
    public static void startServer() throws Exception {
        // Built with port 0; its url() is what the app and login() both talk to.
        server = new StandInServer(0);
        // Set before any activity exists, so everything created later sees this server's address.
        System.setProperty("somatik.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property after stopping the server keeps a later test class from reaching a
        // stopped server.
        server.stop();
        System.clearProperty("somatik.server");
    }

    @Before
    public void gpsOn() throws Exception {
        // FileProvider keeps the paths of the first test's data folder in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with get(null).
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Both location permissions are granted up front so no screen stops to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = Shadow.extract(app.getSystemService(Application.LOCATION_SERVICE));
        // GPS starts enabled in every test; noRecordAndGpsOff is the one that turns it off.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every test starts on map choice 0, the Gaode map in runHome's labels; runHome and
        // historyShown change it within the test.
        SPUtils.putInt(app, "map_select", 0);
    }

    @After
    public void close() {
        // Lifecycle order pause, stop, destroy, applied to each controller in the order it was
        // opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // A static flag that would otherwise carry a paused state from one test into the next.
        AppApplication.isPauseTiming = false;
    }

    @Test
    public void runHome() {
        // Two saved runs: 2500 m + 1250 m = 3750 m, which the home shows as "3.75" with a count of
        // 2.
        save("2500", "600");
        save("1250", "300");
        RunActivity run = (RunActivity) fromHome(R.string.run);
        assertEquals("3.75", text(run, R.id.tv_length));
        assertEquals(run.getString(R.string.run_count, "2"), text(run, R.id.tv_count));

        // the GPS signal: four satellites in the fix with an average SNR of 23 give four bars
        GnssStatus.Builder sky = new GnssStatus.Builder();
        // Mean SNR is (22.7 + 18.4 + 31.9 + 20.0) / 4 = 93.0 / 4 = 23.25.
        float[] snr = {22.7f, 18.4f, 31.9f, 20.0f};
        // Satellite ids 1 to 4, each with elevation 45 and azimuth 90; the three true flags mark
        // ephemeris, almanac and used-in-fix, and no carrier frequency or baseband value is given.
        for (int i = 0; i < snr.length; i++) sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, snr[i], 45, 90, true, true, true, false, 0, false, 0);
        // Delivered as an old-style GpsStatus event; idle() then lets the screen redraw.
        gps.simulateLegacyGpsStatus(sky.build());
        idle();
        assertEquals(4, ((GpsRssiView) run.findViewById(R.id.cv_rssi)).getRssi());
        // With a signal present, the tv_gps0 view is hidden.
        assertEquals(View.INVISIBLE, run.findViewById(R.id.tv_gps0).getVisibility());

        // the map choice: Google needs Play services; without them an error and Gaode stays
        CommonTopBar bar = run.findViewById(R.id.commonTopBar);
        assertEquals(run.getString(R.string.map_selected_gaode), bar.mRightText.getText().toString());
        // With no Play services package installed, choosing Google shows a dialog and the stored
        // choice stays 0.
        choose(run, bar, R.id.tv_popuview_google);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, SPUtils.getInt(run, "map_select"));
        // Installing a package under the Play services name is enough for the same choice to
        // succeed next time.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        choose(run, bar, R.id.tv_popuview_google);
        assertEquals(1, SPUtils.getInt(run, "map_select"));
        assertEquals(run.getString(R.string.map_selected_google), bar.mRightText.getText().toString());
        // Choosing Gaode again stores 0.
        choose(run, bar, R.id.tv_popuview_gaode);
        assertEquals(0, SPUtils.getInt(run, "map_select"));
    }

    @Test
    public void recordRun() throws Exception {
        // After startRun(), the recording screen's controls and distance live in the fragment
        // tagged "recordfragment".
        MapActivity map = startRun();
        View record = map.getSupportFragmentManager().findFragmentByTag("recordfragment").getView();

        // Fixes at 31.2300, .2301, .2302 and .2303: three steps of about 11.1 m, or 33.4 m, shown
        // as 0.03 km on both screens.
        for (int i = 0; i < 4; i++) fix(3f);
        assertEquals("0.03", ((TextView) record.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("0.03", text(map, R.id.tv_distance2));

        // a long press pauses: fixes are left out until "continue"
        holdPause(record);
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_continue).getVisibility());
        // lat is now 31.2304; the jump to 31.2404 happens while paused, so the distance stays
        // 0.03.
        lat += 0.01;
        fix(3f);
        assertEquals("0.03", text(map, R.id.tv_distance2));
        record.findViewById(R.id.tv_continue).performClick();
        idle();
        // After that fix lat is 31.2405; subtracting 0.0101 gives 31.2304, just 0.0001 north of
        // the last counted point. That adds about 11.1 m, for 44.5 m in total, shown as 0.04.
        lat -= 0.0101;
        fix(3f);
        assertEquals("0.04", text(map, R.id.tv_distance2));

        // back is held until the run is finished; finishing saves it and shows its summary
        assertTrue(map.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(map.getString(R.string.finish_run), ShadowToast.getTextOfLatestToast());
        // The complete button is reached only after another long-press pause.
        holdPause(record);
        record.findViewById(R.id.tv_complete).performClick();
        idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_sport_info).getVisibility());
        assertEquals("0.04", text(map, R.id.tv_distance3));
        // Reads back the row the finish saved: about 44.5 m, a route of five points separated by
        // semicolons, and a speed string of four 3.0 entries.
        DbAdapter db = new DbAdapter(app).open();
        Cursor c = db.getallrecord();
        assertTrue(c.moveToFirst());
        assertEquals(44.5f, Float.parseFloat(c.getString(c.getColumnIndexOrThrow("distance"))), 0.5f);
        assertEquals(5, c.getString(c.getColumnIndexOrThrow("pathline")).split(";").length);
        assertEquals("3.0;3.0;3.0;3.0;", c.getString(c.getColumnIndexOrThrow("speed")));
        c.close();
        db.close();
    }

    @Test
    public void historyShown() {
        // Two runs: 5234 m in 1560 s is the newer and lists first, as 5.23 km and 1560 / 60 = 26
        // minutes, "00:26:00".
        save("1000", "360");
        save("5234", "1560");
        RunActivity run = (RunActivity) fromHome(R.string.run);
        run.findViewById(R.id.ll_count).performClick();
        RunHistoryActivity history = (RunHistoryActivity) next(run);
        ListView list = history.findViewById(R.id.lv_run_history);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("5.23", ((TextView) newest.findViewById(R.id.tv_length)).getText().toString());
        assertEquals("00:26:00", ((TextView) newest.findViewById(R.id.tv_outtime)).getText().toString());

        // With map_select 0, an item click opens the Gaode summary screen.
        list.performItemClick(newest, 0, 0);
        MapShowActivity show = (MapShowActivity) next(history);
        assertEquals("5.23", text(show, R.id.tv_distance3));
        assertEquals("00:26:00", text(show, R.id.tv_time3));
        assertEquals("325", text(show, R.id.tv_expend));
        AMap map = ((MapView) show.findViewById(R.id.map)).getMap();
        // The saved route has three points, so one polyline of three points, plus a start and an
        // end marker.
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(2, map.getMarkers().size());
        share(show);

        // The same item with map_select 1 opens the Google summary screen instead.
        SPUtils.putInt(app, "map_select", 1);
        list.performItemClick(newest, 0, 0);
        GoogleMapShowActivity google = (GoogleMapShowActivity) next(history);
        assertEquals("5.23", text(google, R.id.tv_distance3));
        share(google);
    }

    @Test
    public void recordRunSecondFlow() {
        // The "run_start" entry opens a countdown; six seconds of looper time lets it hand over to
        // GoogleMapActivity2.
        Activity countdown = fromHome(R.string.run_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        GoogleMapActivity2 run = (GoogleMapActivity2) next(countdown);
        // This flow uses the platform fragment manager, not the support one.
        View data = run.getFragmentManager().findFragmentById(R.id.run_data_container).getView();
        // Three fixes 0.0001° apart: two steps of about 22.2 m in total, shown as 0.02.
        for (int i = 0; i < 3; i++) fix(2.5f);
        assertEquals("0.02", ((TextView) data.findViewById(R.id.runTotalDistance)).getText().toString());
        assertEquals("6.4", ((TextView) data.findViewById(R.id.currentSpeed)).getText().toString());

        View pause = data.findViewById(R.id.runPause);
        // The pause view gets only a DOWN event; 1.1 s of looper time held down is enough for it
        // to hide and the run to pause.
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, pause.getVisibility());
        // A fix taken while paused leaves the distance at 0.02.
        lat += 0.01;
        fix(2.5f);
        assertEquals("0.02", ((TextView) data.findViewById(R.id.runTotalDistance)).getText().toString());
        // Stop finishes this screen and starts the summary, which the test builds from that
        // intent.
        data.findViewById(R.id.runStop).performClick();
        assertTrue(run.isFinishing());

        Intent shown = shadowOf(run).getNextStartedActivity();
        RecordShowActivity show = open(RecordShowActivity.class, shown);
        idle();
        assertEquals("0.02", text(show, R.id.hisDistance));
        // Start and end markers on the summary map.
        assertEquals(2, ((MapView) show.findViewById(R.id.his_map)).getMap().getMarkers().size());
        show.findViewById(R.id.his_share).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(show).getNextStartedActivity().getAction());
    }

    @Test
    public void motionRecords() throws Exception {
        // The token comes from a real loginV2 call against the server; see login().
        SPUtils.putString(app, "token", login("13800000041"));
        List<BandSportModel> runs = Arrays.asList(
                new BandSportModel(System.currentTimeMillis(), 120, 2000, "12'30", 130, 16),
                new BandSportModel(System.currentTimeMillis() - 40L * 24 * 3600 * 1000, 80, 1000, "08'00", 120, 18));
        // A one-element array so the anonymous callback can set the flag that waitFor reads.
        final boolean[] sent = {false};
        new CommitNet().setMovementList(runs, new CommitNet.OnSetMovementListCallBack() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        waitFor(() -> sent[0]);

        MotionRecordActivity records = (MotionRecordActivity) fromHome(R.string.motion_record);
        RecyclerView months = records.findViewById(R.id.mRecyclerView);
        // The first month row, the current one, opens with the one recent run.
        waitFor(() -> rows(months, 0) == 1);
        ListView month = (ListView) month(months, 0).findViewById(R.id.mListView);
        View row = month.getAdapter().getView(0, null, month);
        assertEquals("1.40 " + records.getString(R.string.kilo), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The duration "12'30" given to the model is shown as "12:30".
        assertEquals("12:30", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        row.findViewById(R.id.ll_main).performClick();
        // This record has no route, so tapping it only toasts.
        assertEquals(records.getString(R.string.motion_record_no_route), ShadowToast.getTextOfLatestToast());

        // the older run is listed under its own month only
        int older = -1;
        // Opens months 1 and 2 in turn; each either lists one row or toasts that there is no
        // record, and the month that lists the row is kept in older.
        for (int i = 1; i < 3; i++) {
            // Cleared each time so the previous month's toast cannot satisfy the wait.
            ShadowToast.reset();
            month(months, i).findViewById(R.id.rl_title).performClick();
            final int at = i;
            waitFor(() -> rows(months, at) == 1 || records.getString(R.string.no_record_run).equals(ShadowToast.getTextOfLatestToast()));
            if (rows(months, i) == 1) older = i;
        }
        assertTrue(older > 0);

        // a month opens closed again on a second tap; an unknown token is said
        month(months, older).findViewById(R.id.rl_title).performClick();
        idle();
        assertEquals(View.GONE, month(months, older).findViewById(R.id.mListView).getVisibility());
        // With a token the server does not know, month 5's tap ends in a toast mentioning "token"
        // and its list stays closed.
        SPUtils.putString(app, "token", "unknown");
        month(months, 5).findViewById(R.id.rl_title).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("token"));
        assertEquals(View.GONE, month(months, 5).findViewById(R.id.mListView).getVisibility());
    }

    @Test
    public void noRecordAndGpsOff() throws Exception {
        // a run finished with no route is not saved, in either flow
        MapActivity map = startRun();
        View record = map.getSupportFragmentManager().findFragmentByTag("recordfragment").getView();
        // No fixes were sent, so there is no route when complete is pressed.
        holdPause(record);
        record.findViewById(R.id.tv_complete).performClick();
        idle();
        assertEquals(map.getString(R.string.no_record_run), ShadowToast.getTextOfLatestToast());
        DbAdapter db = new DbAdapter(app).open();
        assertFalse(db.getallrecord().moveToFirst());
        db.close();
        Activity countdown = fromHome(R.string.run_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        GoogleMapActivity2 second = (GoogleMapActivity2) next(countdown);
        // Stopping the second flow at once also toasts, and no summary screen is started.
        second.getFragmentManager().findFragmentById(R.id.run_data_container).getView().findViewById(R.id.runStop).performClick();
        assertEquals(map.getString(R.string.no_record_run), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        // GPS off: the home says so, and start leads to the location settings, not to a run
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RunActivity run = (RunActivity) fromHome(R.string.run);
        // The home toasts a GPS prompt as soon as it opens with the provider off.
        assertEquals("请开启GPS！", ShadowToast.getTextOfLatestToast());
        run.findViewById(R.id.tv_start).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.getString(R.string.gps), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button starts the location settings screen; the run home stays
        // open.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(run).getNextStartedActivity().getAction());
        assertFalse(run.isFinishing());
    }

    // ---- helpers ----

    /** From the run home's start, through the countdown, to the recording. */
    private MapActivity startRun() {
        // Start on the run home finishes it after about a second and starts RunStartActivity. Four
        // seconds of looper time then lets the countdown start MapActivity.
        RunActivity run = (RunActivity) fromHome(R.string.run);
        run.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(run.isFinishing());
        Activity countdown = next(run);
        assertTrue(countdown instanceof RunStartActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return (MapActivity) next(countdown);
    }

    /**
     * Saves one run with the given metres and seconds as strings, the same three-point route with
     * its start and end, and a two-entry speed string.
     */
    private void save(String metres, String seconds) {
        DbAdapter db = new DbAdapter(app).open();
        db.createrecord(metres, seconds, "0", "31.23,121.47;31.24,121.47;31.25,121.48;", "31.23,121.47", "31.25,121.48",
                "2026.12.01 07:30", "2.0;3.0;");
        db.close();
    }

    /**
     * Opens a fresh main screen and clicks the home-list entry whose item equals the label's
     * string, using a null view. It returns the activity that the click starts, or fails if no
     * entry matches.
     */
    private Activity fromHome(int label) {
        MainActivity home = open(MainActivity.class, null);
        ListView list = home.findViewById(R.id.home_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (home.getString(label).equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return next(home);
            }
        }
        throw new AssertionError("no home entry " + home.getString(label));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // close().
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /**
     * Pops the next intent the activity started, fails if none, and builds the class named in its
     * component with that intent.
     */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A GPS fix 0.0001 degree (11.1 m) north of the last. */
    private void fix(float speed) {
        // Each fix is at longitude 121.47 with 10 m accuracy. Both wall-clock and elapsed-realtime
        // stamps are set, since a Location is commonly checked for both.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(121.4700);
        l.setSpeed(speed);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(l);
        // Two seconds of looper time per fix spaces the fixes in time as well as in position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 0.0001° of latitude is about 11.1 m, so each call moves the track that far north.
        lat += 0.0001;
    }

    private void holdPause(View record) throws InterruptedException {
        // Uses real sleeps as well as looper idling: 1.2 s before pressing, then a press held for
        // 1 s of wall-clock time, then 300 ms of looper time after release.
        Thread.sleep(1200);
        idle();
        View pause = record.findViewById(R.id.tv_pause);
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1000);
        idle();
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void choose(RunActivity run, CommonTopBar bar, int option) {
        // The right text opens a popup; the option is clicked in whichever popup window is latest.
        bar.mRightText.performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(option).performClick();
        idle();
    }

    /** Taps the top bar's share image and expects the share chooser with the picture. */
    private void share(Activity a) {
        CommonTopBar bar = a.findViewById(R.id.mCommonTopBar);
        // Scans the children from the last one back and clicks the first visible ImageView that
        // has a click listener.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i).getVisibility() == View.VISIBLE
                    && bar.getChildAt(i).hasOnClickListeners()) {
                bar.getChildAt(i).performClick();
                break;
            }
        }
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and that inner intent must carry a stream extra for
        // the picture.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static View month(RecyclerView months, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The
        // resulting NullPointerException is caught in waitFor and counts as not ready.
        return months.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The rows shown under month i, -1 while it is closed or loading. */
    private static int rows(RecyclerView months, int i) {
        // A list that is not visible counts as -1, so "== 1" holds only once the month is open and
        // loaded.
        View list = months.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mListView);
        if (list.getVisibility() != View.VISIBLE) return -1;
        return ((ListView) list).getAdapter().getCount();
    }

    private String login(String phone) throws Exception {
        // The account is created on the server first; loginType 2 with phone and password returns
        // a JSON whose data.token is saved as the app's token.
        server.addAccount(phone, "secret1");
        String body = "{\"loginType\":2,\"phone\":\"" + phone + "\",\"password\":\"secret1\"}";
        Request request = new Request.Builder().url(server.url() + "user/loginV2")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return new JSONObject(answer).getJSONObject("data").getString("token");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main looper's due tasks without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Allows up to ten seconds of wall-clock time. Each round moves the looper on 20 ms,
        // checks the condition, then sleeps 20 ms for background network threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (done.getAsBoolean()) return;
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        throw new AssertionError("timed out");
    }
}
