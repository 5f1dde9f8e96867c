/*
 * Checks the alert screens and services against a Watch object that each test connects to through
 * the scan screen. Before each test, Bluetooth LE and location are made available, a Watch is put
 * in Watch.NEARBY and its row is clicked. After each test, the watch is disconnected, every screen
 * built through open is destroyed, the nearby list is cleared and band_type is reset. The asserts
 * read the Watch's fields as what the app sent it: switches, notifications, the incoming caller,
 * alarms and reminder windows. reports changes the features the watch answers with.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.service.AlertService;
import com.tormeria.somatik.service.MyAccessibilityService;
import com.tormeria.somatik.ui.activity.alert.AppAlertActivity;
import com.tormeria.somatik.ui.activity.alert.ClockAlertActivity;
import com.tormeria.somatik.ui.activity.alert.ClockSettingActivity;
import com.tormeria.somatik.ui.activity.alert.CustomActivity;
import com.tormeria.somatik.ui.activity.alert.DisturbanceModelActivity;
import com.tormeria.somatik.ui.activity.alert.DrinkWaterActivity;
import com.tormeria.somatik.ui.activity.alert.SedentarinessActivity;
import com.tormeria.somatik.ui.activity.alert.SmartAlertActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.ui.widge.dialog.CommPrompDialog;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import watch.Watch;

/**
 * State shared outside the test's Activities, namely the BleUtil singleton, Watch.NEARBY and
 * AppApplication.band_type, is put back by leave.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open is kept here, so leave can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Watch watch;

    @Before
    public void watchConnected() {
        // Location permission, the BLE feature and an enabled adapter are all set before the scan
        // screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The watch is listed as nearby before the scan screen opens, so the first row of its list
        // can be clicked to connect.
        watch = new Watch("S20", "C4:7C:8D:6A:21:5E", -60);
        Watch.NEARBY.add(watch);
        ScanActivity2 scan = open(ScanActivity2.class, null);
        ((RecyclerView) scan.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(BleUtil.getInstance().isConnected());
    }

    @After
    public void leave() {
        BleUtil.getInstance().disconnect();
        // Idled once more, so the disconnection's posted work runs before the screens are
        // destroyed.
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        Watch.NEARBY.clear();
        // Tests that set band_type rely on this to start later tests at 0.
        AppApplication.band_type = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume; idle then runs anything those posted before the
        // screen is used.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The hub, started from its Intent as its starter (the device settings screen) starts it. */
    private SmartAlertActivity hub() {
        return open(SmartAlertActivity.class, new Intent(app, SmartAlertActivity.class));
    }

    private static void tap(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        idle();
    }

    /** Taps a view and opens the screen that the tap started. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Activity from, int viewId) {
        tap(from, viewId);
        // The started Intent is reused, so extras set by the previous screen reach the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The switch or check image of an ItemRelativeLayout row. */
    private static ImageView image(Activity screen, int rowId) {
        // Relies on the row's layout: its first child is a group whose second child is the image.
        return (ImageView) ((ViewGroup) ((ViewGroup) screen.findViewById(rowId)).getChildAt(0)).getChildAt(1);
    }

    private static boolean on(Activity screen, int rowId) {
        // A switch counts as on only when its drawable came from switch_open; any other drawable
        // reads as off.
        return shadowOf(image(screen, rowId).getDrawable()).getCreatedFromResId() == R.drawable.switch_open;
    }

    /** Drags a wheel by a number of items (up brings later items) and lifts the finger. */
    private static void turn(Activity screen, int wheelId, int items) {
        View wheel = screen.findViewById(wheelId);
        // One item is taken as 36 dp of drag: at density 1 with items 7, the finger goes from y
        // 300 up to 48; negative counts drag down and bring earlier items.
        float step = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and are 50 ms apart, so the wheel sees one drag
        // that ends with the lift.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 - items * step, 0));
        idle();
    }

    /** The watch answers the version query again, now with these features. */
    private void reports(int features) {
        watch.features = features;
        // features is set before the query, so the answer carries the new value.
        CommandManager.getInstance(app).getBandVersion();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void hubSavesItsSwitchesAndSendsAntiLost() {
        // With band_type 55 the anti-lost row can be tapped; at the default 0 it is hidden.
        AppApplication.band_type = 55;
        SmartAlertActivity hub = hub();
        // Defaults: call and message alerts on, anti-lost off.
        assertTrue(on(hub, R.id.ir_incall_noti));
        assertTrue(on(hub, R.id.ir_sms_noti));
        assertFalse(on(hub, R.id.ir_anti_lost));

        tap(hub, R.id.ir_incall_noti);
        tap(hub, R.id.ir_anti_lost);
        // The call switch is kept in two places, the saved preference and AppApplication's flag,
        // and both must change.
        assertFalse(SPUtils.getBoolean(app, "inCallWarnSwitch", true));
        assertFalse(AppApplication.isIncallWarnOn);
        assertTrue(SPUtils.getBoolean(app, "LOST_WARN_SWITCH", false));
        assertTrue(watch.antiLost);

        // opened again, it shows what was saved; turning anti-lost off reaches the watch
        hub = hub();
        assertFalse(on(hub, R.id.ir_incall_noti));
        assertTrue(on(hub, R.id.ir_anti_lost));
        tap(hub, R.id.ir_anti_lost);
        assertFalse(watch.antiLost);
    }

    @Test
    public void hubRowsFollowTheWatch() {
        SmartAlertActivity hub = hub();
        // With band_type 0 and no features reported, anti-lost and drink water are hidden and do
        // not disturb is shown.
        assertEquals(View.GONE, hub.findViewById(R.id.ir_anti_lost).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.il_disturbance_model).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.drink_notice).getVisibility());

        // The device name is set together with the drink-water feature, and the new hub swaps do
        // not disturb for drink water.
        SPUtils.putString(app, SPUtils.DEVICE_NAME, "KOSPET MAGIC 2");
        reports(0x200); // drink water
        hub = hub();
        assertEquals(View.GONE, hub.findViewById(R.id.il_disturbance_model).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.drink_notice).getVisibility());
    }
    /**
     * Builds a posted notification of the given package in group g; summary marks it as the
     * group's summary.
     */
    private static StatusBarNotification posted(String pkg, String title, String text, boolean summary) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setGroup("g").setGroupSummary(summary).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void notificationsOfSwitchedOnAppsReachTheWatchCut() {
        // No listener access has been granted yet, so opening the app list raises the request
        // dialog.
        AppAlertActivity apps = follow(hub(), R.id.il_app_alarm);
        // without notification access the screen asks for it and opens the system's page
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(apps).getNextStartedActivity().getAction());
        // Switched off before access is granted; the choice is still off when the screen is opened
        // again.
        tap(apps, R.id.ir_weixin_noti);
        assertFalse(on(apps, R.id.ir_weixin_noti));

        // Listing AlertService's component in this setting grants notification access here, so the
        // reopened screen shows no dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AlertService.class).flattenToString());
        ShadowDialog.reset();
        apps = open(AppAlertActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(on(apps, R.id.ir_weixin_noti));
        assertTrue(on(apps, R.id.ir_whatsapp_noti));

        AlertService service = Robolectric.buildService(AlertService.class).create().get();
        // Of the three, the com.tencent.mm one is not forwarded after its row was switched off,
        // leaving two.
        service.onNotificationPosted(posted("com.whatsapp", "Ann: Lee", "See you at the station\nat nine tomorrow", false));
        service.onNotificationPosted(posted("com.tencent.mm", "Bo", "hello", false));
        service.onNotificationPosted(posted("com.tencent.mobileqq", "Cy", "two\nlines", false));
        idle();
        assertEquals(2, watch.notifications.size());
        assertEquals(10, watch.notifications.get(0).app);
        // The colon in the title is dropped, the title and text are joined with a colon, the line
        // break becomes a space, and the result is cut after 33 characters and ended with three
        // dots.
        assertEquals("Ann Lee: See you at the station a...", watch.notifications.get(0).text);
        assertEquals(7, watch.notifications.get(1).app);
        // The line break becomes a space, and this text carries no title.
        assertEquals("two lines", watch.notifications.get(1).text);

        // one without a tap action also comes to the accessibility service: it still reaches the watch, once
        StatusBarNotification plain = posted("com.whatsapp", "Ann", "On my way", false);
        // The accessibility event goes first and the listener call second; the count rising only
        // from 2 to 3 shows the pair gave one message, and its text is the event's.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.getText().add("Ann: On my way");
        event.setParcelableData(plain.getNotification());
        Robolectric.buildService(MyAccessibilityService.class).create().get().onAccessibilityEvent(event);
        service.onNotificationPosted(plain);
        idle();
        assertEquals(3, watch.notifications.size());
        assertEquals("Ann: On my way", watch.notifications.get(2).text);

        // a group's summary, and anything while the phone is in a call, are not forwarded
        service.onNotificationPosted(posted("com.tencent.mobileqq", "Cy", "summary", true));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
        service.onNotificationPosted(posted("com.tencent.mobileqq", "Cy", "in a call", false));
        idle();
        // The summary and the notification during the call both leave the count at three.
        assertEquals(3, watch.notifications.size());
    }

    @Test
    public void optionalAppRowsAndLongerTextsFollowTheWatch() {
        // The seven rows that stay hidden until the watch reports its optional-app features.
        int[] rows = {R.id.ir_facebook_manager_noti, R.id.ir_messenger_noti, R.id.ir_instagram_noti, R.id.ir_skype_noti,
                R.id.ir_viber_noti, R.id.ir_vkclient_noti, R.id.ir_telegram_noti};
        AppAlertActivity apps = follow(hub(), R.id.il_app_alarm);
        for (int row : rows) assertEquals(View.GONE, apps.findViewById(row).getVisibility());
        AlertService service = Robolectric.buildService(AlertService.class).create().get();
        // Before those features are reported, an org.telegram.messenger notification is not
        // forwarded at all.
        service.onNotificationPosted(posted("org.telegram.messenger", "Kim", "0123456789".repeat(6), false));
        idle();
        assertTrue(watch.notifications.isEmpty());

        reports(0x800 | 0x1000 | 0x2000 | 0x4000 | 0x8000 | 0x10000 | 0x20000); // the apps, texts up to 48
        apps = follow(hub(), R.id.il_app_alarm);
        for (int row : rows) assertEquals(View.VISIBLE, apps.findViewById(row).getVisibility());
        service = Robolectric.buildService(AlertService.class).create().get();
        service.onNotificationPosted(posted("org.telegram.messenger", "Kim", "0123456789".repeat(6), false));
        idle();
        assertEquals(24, watch.notifications.get(0).app);
        // A 60-character text is cut to its first 48 characters plus three dots, and the title Kim
        // is not included.
        assertEquals("0123456789".repeat(4) + "01234567...", watch.notifications.get(0).text);
    }

    /** The phone's contacts: one, Mia. */
    public static class Contacts extends ContentProvider {
        /**
         * Always succeeds, so the provider is usable as soon as it is built.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Answers by the last path segment, the number looked up, and gives a row only for that
         * one number; the row holds one value, so the caller's projection must have one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("+441234567890".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{"Mia"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void phone(String state, String number) {
        // Sent as an app-wide broadcast with the state and number extras; idle delivers it to the
        // app's receivers before the asserts.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    @Test
    public void incomingCallerReachesTheWatchUntilAnsweredOrHungUp() {
        // Registers Contacts under the contacts authority, so a lookup of the ringing number finds
        // Mia.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+441234567890");
        assertEquals("Mia", watch.call);
        // Answering the call clears it from the watch.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull(watch.call);
        // Back to idle, so the next ringing starts a new call.
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        // a number not in the contacts shows as itself; hanging up before answering clears it
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        assertEquals("5550001", watch.call);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(watch.call);

        // the watch that shows name and number
        AppApplication.band_type = 240;
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+441234567890");
        assertEquals("Mia:+441234567890", watch.call);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        // with call alerts switched off in the hub, a call stays off the watch
        tap(hub(), R.id.ir_incall_noti);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        assertNull(watch.call);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
    }
    /** Taps the top bar's Save. */
    private static void save(Activity screen) {
        // Save is found by its label anywhere in the window, and the first match is tapped.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.save), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Adds an alarm from the alarm list: the time on the wheels, then a repeat row, then Save. */
    private ClockSettingActivity addAlarm(ClockAlertActivity list, int hour, int minute, int repeatRow) {
        // Both wheels start at 0 here, so hour and minute are item counts: 7 and 30 set 07:30.
        ClockSettingActivity setting = follow(list, R.id.iv_add_clock);
        turn(setting, R.id.loopView_hour2, hour);
        turn(setting, R.id.loopView_min2, minute);
        tap(setting, repeatRow);
        save(setting);
        return setting;
    }

    @Test
    public void alarmsAreAddedEditedSwitchedAndReachTheWatch() {
        ClockAlertActivity list = follow(hub(), R.id.il_clock_alarm);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_add_clock).getVisibility());
        // Save on a new alarm closes the setting screen and sends the alarm.
        assertTrue(addAlarm(list, 7, 30, R.id.ir_every).isFinishing());
        // Each alarm reaches the watch as switch, hour, minute and a day mask: ir_every gives
        // 0x7f, and Monday to Friday gives 0x1f.
        assertArrayEquals(new int[]{1, 7, 30, 0x7f}, watch.alarms[0]);
        addAlarm(list, 6, 0, R.id.ir_monday_to_friday);
        assertArrayEquals(new int[]{1, 6, 0, 0x1f}, watch.alarms[1]);

        list = follow(hub(), R.id.il_clock_alarm);
        ListView rows = list.findViewById(R.id.lv_clock);
        // The adapter's view is built directly to read the first row's texts.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("07:30", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertEquals(app.getString(R.string.every), ((TextView) first.findViewById(R.id.mode)).getText().toString());

        // edit the first: custom days Monday and Wednesday
        rows.performItemClick(first, 0, 0);
        idle();
        // performItemClick starts the editor; its Intent is taken and used to build it.
        Intent edit = shadowOf(list).getNextStartedActivity();
        ClockSettingActivity setting = open(ClockSettingActivity.class, edit);
        assertEquals(R.drawable.week_checked, shadowOf(image(setting, R.id.ir_every).getDrawable()).getCreatedFromResId());
        tap(setting, R.id.il_custom);
        Intent days = shadowOf(setting).getNextStartedActivity();
        CustomActivity custom = open(CustomActivity.class, days);
        tap(custom, R.id.ir_monday);
        tap(custom, R.id.ir_wednesday);
        tap(custom, R.id.iv_back);
        // The two screens were built separately, so CustomActivity's result is handed to the
        // setting screen by hand before Save.
        shadowOf(setting).receiveResult(days, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        save(setting);
        // Monday and Wednesday give the mask 1 | 4, which is 5: Monday is bit 0 and Wednesday bit
        // 2, in line with 0x1f for Monday to Friday.
        assertArrayEquals(new int[]{1, 7, 30, 1 | 4}, watch.alarms[0]);

        // switch it off in the list
        list = follow(hub(), R.id.il_clock_alarm);
        rows = list.findViewById(R.id.lv_clock);
        // Tapping the status image in row 0 switches the first alarm off without opening the
        // editor; only its first field changes.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.status).performClick();
        idle();
        assertArrayEquals(new int[]{0, 7, 30, 1 | 4}, watch.alarms[0]);
        // the list read again from the table shows the change
        list = follow(hub(), R.id.il_clock_alarm);
        rows = list.findViewById(R.id.lv_clock);
        first = rows.getAdapter().getView(0, null, rows);
        assertEquals(app.getString(R.string.custom), ((TextView) first.findViewById(R.id.mode)).getText().toString());
        assertEquals(R.drawable.switch_close, shadowOf(((ImageView) first.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ninthAlarmAndCustomWithoutDaysArePrompted() {
        ClockAlertActivity list = follow(hub(), R.id.il_clock_alarm);
        // Eight alarms, at hours 0 to 7 and set to only once, fill the list; only once is sent as
        // 0x80.
        for (int i = 0; i < 8; i++) addAlarm(list, i, 0, R.id.ir_only_once_noti);
        assertArrayEquals(new int[]{1, 7, 0, 0x80}, watch.alarms[7]);
        // Counts everything the watch has received so far, to show that the ninth Save sends
        // nothing.
        int sent = watch.received.size();
        ClockSettingActivity ninth = addAlarm(list, 9, 0, R.id.ir_every);
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full instanceof CommPrompDialog && full.isShowing());
        assertFalse(ninth.isFinishing());
        assertEquals(sent, watch.received.size());
        // The clock2 table also still holds eight rows.
        assertEquals(8, AppApplication.writableDatabase.query("clock2", null, null, null, null, null, null).getCount());
        // cancelling the prompt and saving again asks again; the first alarm is left as it was
        ArrayList<View> cancel = new ArrayList<>();
        full.getWindow().getDecorView().findViewsWithText(cancel, app.getString(R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        idle();
        save(ninth);
        // The first alarm is unchanged: switched on, 00:00, only once.
        assertArrayEquals(new int[]{1, 0, 0, 0x80}, watch.alarms[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ninth.isFinishing());

        // custom days: leaving with none chosen asks first, and confirming returns no days
        ClockSettingActivity setting = follow(list, R.id.iv_add_clock);
        tap(setting, R.id.il_custom);
        CustomActivity custom = open(CustomActivity.class, shadowOf(setting).getNextStartedActivity());
        tap(custom, R.id.iv_back);
        // Leaving with no day chosen keeps the screen open and shows a CommPrompDialog.
        assertFalse(custom.isFinishing());
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none instanceof CommPrompDialog && none.isShowing());
    }
    /**
     * The three windows share the start and end pickers: rl_start or rl_end chooses which end the
     * hour and minute wheels set.
     */
    @Test
    public void remindersAndDoNotDisturbSaveAndSendTheirWindow() {
        // sedentary: the saved window 09:00-18:00 moved to 10:15 - next day 08:30, every 90 minutes
        SedentarinessActivity sedentary = follow(hub(), R.id.il_sedentariness_alarm);
        // Hidden until the watch reports the sedentary interval feature.
        assertEquals(View.GONE, sedentary.findViewById(R.id.jiuzhuo).getVisibility());
        reports(0x200 | 0x400); // drink water, the sedentary interval
        sedentary = follow(hub(), R.id.il_sedentariness_alarm);
        assertEquals(View.VISIBLE, sedentary.findViewById(R.id.jiuzhuo).getVisibility());
        assertEquals("09:00", text(sedentary, R.id.tv_time_start));
        tap(sedentary, R.id.rl_start);
        // From the saved 09:00, one hour and 15 minutes later gives 10:15.
        turn(sedentary, R.id.loopview_hour, 1);
        turn(sedentary, R.id.loopview_min, 15);
        tap(sedentary, R.id.rl_end);
        // The end hour moves back ten, from 18 to 8, and the minute forward 30; 08:30 comes before
        // 10:15, so it is shown as the next day.
        turn(sedentary, R.id.loopview_hour, -10);
        turn(sedentary, R.id.loopview_min, 30);
        assertEquals("10:15", text(sedentary, R.id.tv_time_start));
        assertEquals(app.getString(R.string.next_day) + "08:30", text(sedentary, R.id.tv_time_end));
        ((Spinner) sedentary.findViewById(R.id.jiuzuo_spinner)).setSelection(2);
        idle();
        save(sedentary);
        assertTrue(AppApplication.isSedentarinessWarnOn);
        assertEquals("10:15", SPUtils.getString(app, SPUtils.SEDENTARINESS_START_TIME));
        // Sent as switch, start hour and minute, end hour and minute, then the interval.
        assertArrayEquals(new int[]{1, 10, 15, 8, 30, 90}, watch.sedentary);

        // drink water, switched off: its default window and interval go with it
        DrinkWaterActivity drink = follow(hub(), R.id.drink_notice);
        tap(drink, R.id.ir_noti_on);
        // Switching drink water off disables its time rows.
        assertFalse(drink.findViewById(R.id.rl_start).isEnabled());
        save(drink);
        assertFalse(SPUtils.getBoolean(app, SPUtils.DRINK_WATER_NOTI_SWITCH, true));
        // Even when switched off, the default window 09:00 to 18:00 and the 45-minute interval are
        // sent, with 0 as the switch.
        assertArrayEquals(new int[]{0, 9, 0, 18, 0, 45}, watch.drinkWater);

        // do not disturb, switched on from 22:30 to 07:30 the next day
        DisturbanceModelActivity quiet = follow(hub(), R.id.il_disturbance_model);
        tap(quiet, R.id.ir_noti_on);
        // no times picked yet: Save asks for them and sends nothing
        save(quiet);
        // Nothing is sent while either time is missing.
        assertEquals(app.getString(R.string.please_set_start_or_end_time), ShadowToast.getTextOfLatestToast());
        assertNull(watch.doNotDisturb);
        tap(quiet, R.id.rl_start);
        // The wheels start at 0 here, so 22 and 30 give 22:30.
        turn(quiet, R.id.loopview_hour, 22);
        turn(quiet, R.id.loopview_min, 30);
        tap(quiet, R.id.rl_end);
        // The sent 07:30 shows the end hour at 7 after moving back 15; the minute wheel is not
        // turned for the end.
        turn(quiet, R.id.loopview_hour, -15);
        save(quiet);
        assertTrue(AppApplication.isDisturbanceModelWarnOn);
        assertArrayEquals(new int[]{1, 22, 30, 7, 30}, watch.doNotDisturb);
        quiet = follow(hub(), R.id.il_disturbance_model);
        // Opened again, the switch and the next-day end time are read back from what was saved.
        assertTrue(on(quiet, R.id.ir_noti_on));
        assertEquals(app.getString(R.string.next_day) + "07:30", text(quiet, R.id.tv_time_end));
    }
}
