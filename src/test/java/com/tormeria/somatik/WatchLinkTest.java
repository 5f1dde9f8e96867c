/*
 * Robolectric tests that run the app's watch pairing flow against a simulated Watch placed in
 * Watch.NEARBY. Each test opens screens through open(), clicks views and idles the main looper,
 * then checks saved preferences, sent broadcasts, EventBus event types and LitePal rows.
 * watchInReach sets up permissions, BLE and the adapter, adds a fresh Watch and registers for
 * events. leave disconnects, destroys every opened activity, unregisters and empties Watch.NEARBY,
 * so no connection, subscriber or nearby device carries into the next test.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.StepAndSleepModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.activity.device.ConnectManagerActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import watch.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private static final String MAC = "C4:7C:8D:6A:21:5E";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Types of every BaseEvent posted while this test is registered; the tests only check
     * membership, not order or count.
     */
    private final List<BaseEvent.EventType> events = new ArrayList<>();
    /**
     * Rebuilt before each test; tests set its fields before scanAndTapFirst so the data is already
     * on the watch when the app connects.
     */
    private Watch watch;

    @Before
    public void watchInReach() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The -60 is the signal value that scanListsTheWatchAndATapConnectsIt turns into the
        // expected RSSI icon level.
        watch = new Watch("S20", MAC, -60);
        Watch.NEARBY.add(watch);
        // The default EventBus outlives this test instance, so leave must unregister it or later
        // tests would still deliver events to this one.
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() {
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        EventBus.getDefault().unregister(this);
        // NEARBY is static; without clearing it the next test's scan would list two watches and
        // the single-row assertion would fail.
        Watch.NEARBY.clear();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getEventType());
    }

    /**
     * Runs the tasks already due on the paused main looper; delayed posts stay queued, which is
     * why connectManagerShowsTheWatchAndUnbindsIt uses idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, so the
        // RecyclerView is laid out and findViewHolderForAdapterPosition(0) finds a row; the idle
        // afterwards runs what those callbacks posted.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the scan screen and taps the first device it lists. */
    private ScanActivity2 scanAndTapFirst() {
        ScanActivity2 scan = open(ScanActivity2.class);
        RecyclerView list = scan.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        return scan;
    }

    @Test
    public void scanListsTheWatchAndATapConnectsIt() {
        ScanActivity2 scan = open(ScanActivity2.class);
        RecyclerView list = scan.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("S20", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(MAC, ((TextView) row.findViewById(R.id.tv_mac)).getText().toString());
        // The expected level maps the signal linearly so -127 gives 0 and 20 gives 100: for -60,
        // (-60 + 127) * 100 / 147 = 6700 / 147 ≈ 45.58, cast down to 45.
        assertEquals((int) ((-60 + 127f) * 100 / 147f), ((android.widget.ImageView) row.findViewById(R.id.iv_rssi)).getDrawable().getLevel());

        row.performClick();
        idle();

        assertTrue(BleUtil.getInstance().isConnected());
        assertTrue(scan.isFinishing());
        assertEquals(MAC, SPUtils.getString(app, SPUtils.DEVICE_ADDRESS));
        assertEquals("S20", SPUtils.getString(app, SPUtils.DEVICE_NAME));
        assertTrue(events.contains(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
        List<String> actions = new ArrayList<>();
        Integer state = null;
        // state keeps the extra of the last connection-state broadcast sent, or -1 if that
        // broadcast lacked the extra.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
            if ("com.tormeria.somatik.BROADCAST_CONNECTION_STATE".equals(sent.getAction())) {
                state = sent.getIntExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", -1);
            }
        }
        assertTrue(actions.contains("com.tormeria.somatik.ACTION_GATT_CONNECTED"));
        assertTrue(actions.contains("com.tormeria.somatik.DEVICE_READY"));
        assertTrue(actions.contains("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE"));
        // Compared as Integer so that state left null, when no connection-state broadcast was
        // sent, fails the assertion instead of throwing on unboxing.
        assertEquals(Integer.valueOf(1), state);
    }

    @Test
    public void batteryReachesTheAppAfterConnecting() {
        watch.battery = 73;
        scanAndTapFirst();
        assertEquals(73, AppApplication.batteryPercent);
        assertTrue(events.contains(BaseEvent.EventType.BAND_BATTERY_INFO));
    }

    @Test
    public void historyIsSyncedIntoTheDatabaseOnce() {
        // Rounded down to the whole minute, then one hour back: 10:37:45.123 becomes 10:37:00.000
        // and then 09:37:00.000, so the stored time can be compared exactly.
        long hourAgo = System.currentTimeMillis() / 60000 * 60000 - 3600000;
        // Fields in the order the assertions below read them: time, steps, calories, heart rate,
        // high and low blood pressure, blood oxygen and tired value.
        watch.hours.add(new long[]{hourAgo, 70000, 300, 72, 121, 79, 98, 30});
        watch.steps = 71234;
        watch.calories = 310;
        // A sleep record six hours before hourAgo with type 2 and 95 as its time, matched by the
        // SleepModel query further down.
        watch.sleep.add(new long[]{hourAgo - 6 * 3600000, 2, 95});
        watch.heartRates.add(new long[]{hourAgo + 60000, 66});
        scanAndTapFirst();

        DBModel hour = LitePal.findFirst(DBModel.class);
        assertEquals(MAC, hour.getMacAddress());
        assertEquals(hourAgo, hour.getTimeInMillis());
        assertEquals(70000, hour.getStepCount());
        assertEquals(300, hour.getCalory());
        assertEquals(72, hour.getHeartRate());
        assertEquals(121, hour.getBloodPressure_high());
        assertEquals(79, hour.getBloodPressure_low());
        assertEquals(98, hour.getBloodOxygen());
        assertEquals(30, hour.getTiredValue());
        assertEquals(71234, LitePal.where("macAddress = ?", MAC).find(StepAndSleepModel.class).get(0).getStepCount());
        assertEquals(1, LitePal.where("bandAddress = ? and sleep_time = 95 and sleep_type = 2", MAC).find(SleepModel.class).size());
        DBHrBean hr = LitePal.where("macAddress = ?", MAC).find(DBHrBean.class).get(0);
        assertEquals(66, hr.getHeartRate());
        assertEquals(hourAgo + 60000, hr.getTimeInMillis());

        // connecting again asks only for what came after the last sync
        BleUtil.getInstance().disconnect();
        idle();
        watch.heartRates.add(new long[]{hourAgo + 120000, 70});
        scanAndTapFirst();
        // After the second sync the hour and sleep rows stay at one each, while heart-rate rows
        // grow from 1 to 2 with just the new record.
        assertEquals(1, LitePal.count(DBModel.class));
        assertEquals(1, LitePal.count(SleepModel.class));
        assertEquals(2, LitePal.count(DBHrBean.class));
    }

    @Test
    public void connectManagerShowsTheWatchAndUnbindsIt() {
        scanAndTapFirst();
        ConnectManagerActivity manager = open(ConnectManagerActivity.class);
        assertEquals(app.getString(R.string.connected), ((TextView) manager.findViewById(R.id.tv_connect_state)).getText().toString());
        assertTrue(((TextView) manager.findViewById(R.id.tv_device_name)).getText().toString().matches("S20 +" + MAC));

        manager.findViewById(R.id.tv_disconnect_band).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor also runs tasks posted with a delay of up to 300 ms, which a plain idle() would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        assertFalse(BleUtil.getInstance().isConnected());
        assertEquals(0x22, watch.received.get(watch.received.size() - 1)[4]);
        assertEquals("", SPUtils.getString(app, SPUtils.DEVICE_ADDRESS));
        assertEquals(app.getString(R.string.disconnect), ((TextView) manager.findViewById(R.id.tv_connect_state)).getText().toString());
        manager.findViewById(R.id.tv_disconnect_band).performClick();
        assertEquals(ScanActivity2.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothOffOrWatchOutOfReachIsSaid() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ScanActivity2 scan = open(ScanActivity2.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        scan = open(ScanActivity2.class);
        // Cleared after the list was built, so the row still shows the watch but tapping it finds
        // no device in reach.
        Watch.NEARBY.clear();
        ((RecyclerView) scan.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(app.getString(R.string.lianjieshibai), ShadowToast.getTextOfLatestToast());
        assertFalse(BleUtil.getInstance().isConnected());
        assertFalse(scan.isFinishing());
        assertEquals("", SPUtils.getString(app, SPUtils.DEVICE_ADDRESS));
    }
}
