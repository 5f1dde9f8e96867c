/*
 * Drives the app's device screens end to end under Robolectric, asserting on the Watch fields that
 * record what reached the watch. Before each test, a Watch is put in Watch.NEARBY, connected by
 * tapping the first row of the scan screen, and MainActivity is opened; the screen under test is
 * then reached from its home list or its Mine tab. Screens are built with open(), which records
 * their controllers so leave() can destroy them. leave() also drops the link, empties Watch.NEARBY
 * and resets the AppApplication statics, so no test sees another's state. The class-wide
 * StandInServer supplies QR tickets, dials and firmware through the somatik.server and somatik.web
 * properties, and work that finishes later is waited for with await(), which polls and advances
 * the main looper.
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
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import com.tormeria.somatik.adapter.ItemDragAdapter;
import com.tormeria.somatik.kotlin.activity.contack.FrequentActivity;
import com.tormeria.somatik.kotlin.activity.contack.SelectContactActivity;
import android.app.Dialog;
import android.net.Uri;
import com.tormeria.somatik.ui.activity.LeoUploadWatchActivity;
import com.tormeria.somatik.ui.activity.camera.AlbumItemActivity;
import com.tormeria.somatik.ui.activity.camera.CameraLibraryActivity;
import com.tormeria.somatik.ui.activity.update.CheckUpdateActivity3;
import com.tormeria.somatik.ui.activity.update.NewCheckUpdateActivity;
import java.io.File;
import java.io.FileOutputStream;

import androidx.fragment.app.DialogFragment;
import com.tormeria.somatik.kotlin.SwitchBgActivity;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.activity.camera.CameraActivity;
import com.tormeria.somatik.ui.activity.device.DeviceManagerActivity;
import com.tormeria.somatik.ui.activity.update.CheckUpdateActivity2;
import com.tormeria.somatik.ui.duf.DfuService;
import com.tormeria.somatik.ui.duf.DfuSwitchDialBgActivity;
import com.tormeria.somatik.util.SPUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.ui.activity.set.CalibrationTimeActivity;
import com.tormeria.somatik.ui.activity.set.WeiXinSportActivity;
import com.tormeria.somatik.util.BleUtil;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import watch.Watch;

/** Device settings and the watch's extras through the real screens, the watch stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Shared by every test of the class: started once before them and stopped once after; tests
     * register dials and firmware on it.
     */
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open() or added by hand; leave() destroys each one, so a test that
     * destroys a controller itself removes it from this list first to avoid a second destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * A fresh watch for each test, put in Watch.NEARBY before connect(); tests set its fields to
     * shape the version answer and read back what the app sent to it.
     */
    private Watch watch;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        System.setProperty("somatik.server", server.url());
        // somatik.web gets the same URL with a final "/" removed, since replaceAll only matches a
        // slash at the end; the WeChat test changes this property and restores it to this form.
        System.setProperty("somatik.web", server.url().replaceAll("/$", ""));
    }

    @AfterClass
    public static void stopServer() {
        // Both properties are cleared so their values don't carry over to other test classes run
        // in the same JVM.
        server.stop();
        System.clearProperty("somatik.server");
        System.clearProperty("somatik.web");
    }

    @Before
    public void watchConnected() {
        // Location permission, the LE feature and an enabled adapter are all set before connect()
        // opens the scan screen and picks the watch from Watch.NEARBY.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Watch("S20", "C4:7C:8D:6A:21:5E", -60);
        // Band type 163 is the band the firmware tests register with the server as "163"; version
        // 3.24 is what the version answer reports unless a test lowers it.
        watch.bandType = 163;
        watch.version = 3.24f;
        Watch.NEARBY.add(watch);
        // Connects before MainActivity opens, so the main screen starts with the watch already
        // linked.
        connect();
        main = open(MainActivity.class, null);
    }

    @After
    public void leave() {
        // The link is dropped and its queued work run while the screens still exist; only then are
        // the controllers destroyed.
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        // NEARBY is static, so without clearing it the next test's scan list would hold this
        // test's watch as well as its own.
        Watch.NEARBY.clear();
        // what the watches' version answers set
        AppApplication.band_type = 0;
        AppApplication.ota_version = 0;
        AppApplication.hasContinueHr = AppApplication.showHeartRateWarn = false;
        AppApplication.haveSwitchWatch = AppApplication.isHanTianXia = false;
        AppApplication.SwitchWatchType = 0;
    }

    private void connect() {
        ScanActivity2 scan = open(ScanActivity2.class, null);
        ((RecyclerView) scan.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The assertion comes after idle() because the connection completes through queued
        // main-looper work.
        assertTrue(BleUtil.getInstance().isConnected());
    }

    private void disconnect() {
        BleUtil.getInstance().disconnect();
        idle();
        // Lets a test check a refusal path and then reconnect with connect().
        assertFalse(BleUtil.getInstance().isConnected());
    }

    @Test
    public void calibrationSendsTheHandsTimeAndRefusesWithoutTheWatch() {
        CalibrationTimeActivity screen = home(R.string.calibration_time, CalibrationTimeActivity.class);
        Calendar now = Calendar.getInstance();
        String shown = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
        // The screen shows a 12-hour time: at 13:05 the hour is 13 % 12 = 1, giving "1:05"; at
        // 00:07 it gives "0:07".
        assertEquals(String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY) % 12, now.get(Calendar.MINUTE)), shown);

        disconnect();
        // Reset so getTextOfLatestToast can only return a toast raised by the next tap.
        ShadowToast.reset();
        tap(screen, R.id.btn_time);
        assertEquals(screen.getString(R.string.please_connect_band), ShadowToast.getTextOfLatestToast());
        // A refused send leaves the screen open; the successful send below finishes it.
        assertFalse(screen.isFinishing());

        connect();
        tap(screen, R.id.btn_time);
        // The shown "h:mm" is split and parsed back, e.g. "1:05" gives {1, 5}, which must be the
        // position held in watch.hands.
        String[] hm = shown.split(":");
        assertArrayEquals(new int[]{Integer.parseInt(hm[0]), Integer.parseInt(hm[1])}, watch.hands);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatSportShowsTheServersQrCodeOrFails() throws Exception {
        WeiXinSportActivity screen = home(R.string.weixin_sport, WeiXinSportActivity.class);
        ImageView qr = screen.findViewById(R.id.iv_qrcode);
        // The image becomes visible only once the server's answer has been handled; await advances
        // the looper until then.
        await(() -> qr.getVisibility() == View.VISIBLE);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are read row by row with a stride equal to the width, then wrapped as luminance,
        // binarized and decoded as a QR code by ZXing.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must equal the ticket the server issues for this watch's MAC.
        assertEquals(server.qrTicketOf(watch.mac), text);

        // the site answers no page: the failure dialog, whose button closes the screen
        System.setProperty("somatik.web", server.url() + "gone");
        // The finally block restores the URL form set in startServer even when an assertion fails,
        // so later tests still reach the site.
        try {
            // Reset so getLatestDialog returns only a dialog opened by this second screen.
            ShadowDialog.reset();
            WeiXinSportActivity failed = home(R.string.weixin_sport, WeiXinSportActivity.class);
            await(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(failed.getString(R.string.wx_failed), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Checked after idle(), because the button's click only takes effect through queued
            // work.
            assertTrue(failed.isFinishing());
        } finally {
            System.setProperty("somatik.web", server.url().replaceAll("/$", ""));
        }
    }

    @Test
    public void deviceSettingsReachTheWatchAndRefuseWithoutIt() {
        watch.battery = 57;
        watch.features = 4 | 0x10; // power saving, screensaver switch
        // Both requests are answered by the watch; idle() delivers the answers, so the device
        // screen opens with the battery and feature rows already set from watch.battery and
        // watch.features.
        CommandManager.getInstance(app).getBatteryInfo();
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        assertEquals("57%", ((TextView) device.findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(View.VISIBLE, device.findViewById(R.id.ir_power_saving).getVisibility());
        assertEquals(View.VISIBLE, device.findViewById(R.id.ir_show_pingBao).getVisibility());
        // The heart-rate warning row stays hidden until the features set further down are
        // reported.
        assertEquals(View.GONE, device.findViewById(R.id.ir_hr_warn).getVisibility());

        tap(device, R.id.ir_up_lightscreen);
        tap(device, R.id.ir_on_time_measure);
        tap(device, R.id.ir_power_saving);
        tap(device, R.id.ir_show_pingBao); // on by default: now off
        // After the four taps the four setting keys read 1, 1, 1 and 0; the second tap of the
        // light-screen row below shows that this row toggles 0x7D.
        assertEquals(1, (int) watch.settings.get(0x7D));
        assertEquals(1, (int) watch.settings.get(0x7A));
        assertEquals(1, (int) watch.settings.get(0x7B));
        assertEquals(0, (int) watch.settings.get(0x7C));
        tap(device, R.id.ir_up_lightscreen);
        assertEquals(0, (int) watch.settings.get(0x7D));
        // Timed measuring is also kept locally in SPUtils under "onTimeMeasureSwitch".
        assertTrue(SPUtils.getBoolean(app, "onTimeMeasureSwitch", false));
        tap(device, R.id.find_band);
        // One tap of find band, one ring on the watch.
        assertEquals(1, watch.rings);

        // a watch with continuous heart rate: its next version answer shows the warning row instead of timed measuring
        watch.features = 1 | 2;
        // A new version answer is enough for the already open screen to swap its rows; it is not
        // reopened.
        CommandManager.getInstance(app).getBandVersion();
        idle();
        assertEquals(View.GONE, device.findViewById(R.id.ir_on_time_measure).getVisibility());
        assertEquals(View.VISIBLE, device.findViewById(R.id.ir_hr_warn).getVisibility());
        tap(device, R.id.ir_hr_warn);
        assertEquals(1, (int) watch.settings.get(0x78));

        // the camera and the (non-HTX) firmware update open while connected
        tap(device, R.id.shake_photo);
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // screen its own tap started.
        assertEquals(CameraActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        tap(device, R.id.item_version_update);
        assertEquals(CheckUpdateActivity2.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());

        // without the watch: find, camera and update refuse with their message
        disconnect();
        // Each row is checked on its own: the toast is reset first, then the tap must show
        // ble_disconnect and start no screen.
        for (int row : new int[]{R.id.find_band, R.id.shake_photo, R.id.item_version_update}) {
            ShadowToast.reset();
            tap(device, row);
            assertEquals(device.getString(R.string.ble_disconnect), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(device).getNextStartedActivity());
        }
        // Still 1: the refused find-band tap never reached the watch.
        assertEquals(1, watch.rings);
    }

    @Test
    public void dialsAreSetAndTheDialStoreInstallsOneWithProgress() throws Exception {
        // These fields must match the server registrations below: dials of project 7 with ids 12
        // and 13, and a clock dial for watch type 5.
        watch.dialCount = 3;
        watch.project = 7;
        watch.features = 0x40;
        watch.switchWatchType = 5;
        server.addDial(7, 12, server.addFile("dial12.png", png()));
        server.addDial(7, 13, server.addFile("dial13.png", png()));
        byte[] zip = new byte[1234];
        // A byte pattern of i * 7 cut to a byte, e.g. i = 40 gives 280, stored as 24, so a wrong
        // or truncated transfer fails the array comparison.
        for (int i = 0; i < zip.length; i++) zip[i] = (byte) (i * 7);
        server.addClockDial(5, "dial5.zip", zip);
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);

        // the server's dial pictures: the one tapped is set on the watch
        tap(device, R.id.switch_bg);
        SwitchBgActivity dials = open(SwitchBgActivity.class, shadowOf(device).getNextStartedActivity());
        GridView grid = dials.findViewById(R.id.gridView_biao);
        // Two pictures, one for each addDial of project 7.
        await(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is the second registered dial, id 13, which must then be the dial set on the
        // watch.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        idle();
        assertEquals(13, watch.dial);

        // the dial store: download the dial and install it on the watch, with progress to done
        tap(device, R.id.switch_bg2);
        DfuSwitchDialBgActivity store = open(DfuSwitchDialBgActivity.class, shadowOf(device).getNextStartedActivity());
        RecyclerView list = store.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgWatch).performClick();
        idle();
        // The install dialog is looked up by its fragment tag "watch_fragment".
        DialogFragment dialog = (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("watch_fragment");
        TextView progress = dialog.getView().findViewById(R.id.watch_progress_tx);
        dialog.getView().findViewById(R.id.watch_install).performClick();
        // Under Robolectric, starting a service only records its intent; the test takes that
        // intent and builds the service itself so its command actually runs.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        idle();
        // Done means the progress text reached 100%, the watch holds all 1234 bytes of the zip,
        // and the install dialog is no longer added.
        assertEquals("100%", progress.getText().toString());
        assertArrayEquals(zip, watch.dialFile);
        assertFalse(dialog.isAdded());

        // a watch type the store has no dials for: the warning closes the store
        watch.switchWatchType = 6;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        // Reset so the await below can only be satisfied by the store's warning.
        ShadowDialog.reset();
        tap(device, R.id.switch_bg2);
        DfuSwitchDialBgActivity none = open(DfuSwitchDialBgActivity.class, shadowOf(device).getNextStartedActivity());
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(none.getString(R.string.biaopanbukeyong), shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(none.isFinishing());
    }

    @Test
    public void htxFirmwareIsDownloadedAndPushedToTheBootloader() {
        watch.features = 0x80;
        // The current version 3.10 is below the 3.24 registered for band "163", so an update is
        // offered.
        watch.version = 3.10f;
        byte[] firmware = new byte[2500];
        // Pattern i * 13 cut to a byte, so the whole 2500-byte image is checked byte for byte.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 13);
        server.addFirmware("163", 3.24f, "htx324.bin", firmware);
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        tap(device, R.id.item_version_update);
        CheckUpdateActivity3 update = open(CheckUpdateActivity3.class, shadowOf(device).getNextStartedActivity());
        View button = update.findViewById(R.id.bt_update);
        // The update button appears only after the version check has finished.
        await(() -> button.getVisibility() == View.VISIBLE);
        // Versions are shown with two decimals: 3.10f as "3.10", 3.24f as "3.24".
        assertEquals("3.10", ((TextView) update.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("3.24", ((TextView) update.findViewById(R.id.tv_latest_version)).getText().toString());

        button.performClick();
        // The update stores the bootloader's MAC under "isp_mac"; the wait ends when it equals
        // watch.ispMac().
        await(() -> SPUtils.getString(app, "isp_mac", "").equals(watch.ispMac()));
        // Three virtual seconds let the delayed steps run, after which the whole image is on the
        // watch and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertArrayEquals(firmware, watch.firmware);
        assertTrue(update.isFinishing());

        // a bootloader that never comes into reach: the update gives up and can be tried again
        CheckUpdateActivity3 again = open(CheckUpdateActivity3.class, new Intent(app, CheckUpdateActivity3.class));
        View retry = again.findViewById(R.id.bt_update);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // Clears "isp_mac" so the await below can only pass on the value written by this retry.
        SPUtils.putString(app, "isp_mac", "");
        retry.performClick();
        await(() -> SPUtils.getString(app, "isp_mac", "").equals(watch.ispMac()));
        idle();
        // Removes each entry that is some watch's bootloader, so no search for it can succeed.
        Watch.NEARBY.removeIf(w -> w.bootloaderOf != null);
        // Fifteen virtual seconds let the update's waiting run out: the button is back, the
        // failure toast shown and no dialog left showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(app.getString(R.string.firmware_update_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogShowing());

        // a band the server has no firmware for: no update offered
        watch.bandType = 115;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        CheckUpdateActivity3 none = open(CheckUpdateActivity3.class, new Intent(app, CheckUpdateActivity3.class));
        // Waits for both the hidden button and the loading dialog to be gone before checking the
        // firmware row.
        await(() -> none.findViewById(R.id.bt_update).getVisibility() == View.GONE && !LoadingDialogShowing());
        assertEquals(View.GONE, none.findViewById(R.id.rl_lastest_firmware).getVisibility());
    }

    @Test
    public void huntersunFirmwareEndsInTheWatchFromBothUpdateScreens() {
        // Without feature 0x80 the device screen opens CheckUpdateActivity2, the non-HTX update.
        watch.version = 3.10f;
        byte[] firmware = new byte[600];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 11);
        server.addFirmware("163", 3.24f, "hs324.bin", firmware);
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        tap(device, R.id.item_version_update);
        CheckUpdateActivity2 update = open(CheckUpdateActivity2.class, shadowOf(device).getNextStartedActivity());
        await(() -> update.findViewById(R.id.rl_lastest_firmware).getVisibility() == View.VISIBLE);
        assertEquals("3.24", ((TextView) update.findViewById(R.id.tv_latest_version)).getText().toString());

        // download, the bootloader found by the LE scan, the parts over GATT; then the watch restarts
        tap(update, R.id.bt_update);
        // Waits until the list of watches in reach is down to one entry again and firmware has
        // arrived, before comparing bytes.
        await(() -> Watch.NEARBY.size() == 1 && watch.firmware != null);
        assertArrayEquals(firmware, watch.firmware);
        assertEquals("OTA has been successful!", ShadowToast.getTextOfLatestToast());
        // Back after a finished update closes the screen.
        update.onBackPressed();
        assertTrue(update.isFinishing());

        // the home entry's twin
        byte[] newer = new byte[300];
        for (int i = 0; i < newer.length; i++) newer[i] = (byte) (i * 7);
        // A second firmware for band "163": version 3.30, 300 bytes, now the newest.
        server.addFirmware("163", 3.30f, "hs330.bin", newer);
        NewCheckUpdateActivity twin = home(R.string.new_firmware_update, NewCheckUpdateActivity.class);
        await(() -> twin.findViewById(R.id.rl_lastest_firmware).getVisibility() == View.VISIBLE);
        tap(twin, R.id.bt_update);
        // The length check tells the new 300-byte image from the 600-byte one already on the
        // watch.
        await(() -> Watch.NEARBY.size() == 1 && watch.firmware.length == newer.length);
        assertArrayEquals(newer, watch.firmware);
        assertEquals("app data OTA has been successful!", ShadowToast.getTextOfLatestToast());

        // a band the server has no firmware for: nothing to update
        watch.bandType = 115;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        CheckUpdateActivity2 none = open(CheckUpdateActivity2.class, new Intent(app, CheckUpdateActivity2.class));
        // With nothing to offer the button stays disabled and the firmware row hidden.
        await(() -> !none.findViewById(R.id.bt_update).isEnabled());
        assertEquals(View.GONE, none.findViewById(R.id.rl_lastest_firmware).getVisibility());
        NewCheckUpdateActivity noneTwin = home(R.string.new_firmware_update, NewCheckUpdateActivity.class);
        // The twin shows "0.00" as the latest version when the server has nothing, and stays open.
        await(() -> "0.00".equals(((TextView) noneTwin.findViewById(R.id.tv_latest_version)).getText().toString()));
        assertFalse(noneTwin.isFinishing());
        assertFalse(noneTwin.findViewById(R.id.bt_update).isEnabled());

        // the watch out of reach after the download: the scan finds no bootloader, the screen stays in its update
        watch.bandType = 163;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        CheckUpdateActivity2 away = open(CheckUpdateActivity2.class, new Intent(app, CheckUpdateActivity2.class));
        await(() -> away.findViewById(R.id.rl_lastest_firmware).getVisibility() == View.VISIBLE);
        disconnect();
        // The link is dropped and NEARBY emptied after the check, so neither the watch nor any
        // bootloader can be found.
        Watch.NEARBY.clear();
        tap(away, R.id.bt_update);
        Button button = away.findViewById(R.id.bt_update);
        // Waits until the button carries the firmware_update text before letting virtual time
        // pass.
        await(() -> away.getString(R.string.firmware_update).equals(button.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten virtual seconds no LE scan callback is still registered, so the scan has been
        // stopped.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        away.onBackPressed();
        // Back while the update is still under way only shows the "updating!" toast.
        assertEquals("updating!", ShadowToast.getTextOfLatestToast());
        // The watch still holds the 300-byte image from before: nothing new was pushed.
        assertArrayEquals(newer, watch.firmware);
    }

    @Test
    public void aPictureIsPushedToTheWatchAsItsBackground() throws Exception {
        watch.features = 8;
        watch.screenWidth = 120;
        // The watch reports a 120 by 100 screen, the size the picture must be sent at.
        watch.screenHeight = 100;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        File picture = new File(app.getCacheDir(), "sea.png");
        // A 60 by 50 picture filled with one colour, so every pixel of the result should have the
        // same value.
        Bitmap sea = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        sea.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            sea.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // sent and left before the link settles: nothing reaches the watch
        LeoUploadWatchActivity left = pickedPicture(device, picture);
        watch.received.clear();
        left.findViewById(R.id.send).performClick();
        left.finish();
        // Removed from opened before being destroyed here, so leave() does not destroy it a second
        // time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idle();
        // No frame received since the clear has 0x2D in its fifth byte.
        assertTrue(watch.received.stream().noneMatch(frame -> (frame[4] & 0xFF) == 0x2D));

        LeoUploadWatchActivity upload = pickedPicture(device, picture);
        View send = upload.findViewById(R.id.send);

        // send: ten seconds after the link went fast, the picture goes in frames, with progress
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idle();
        assertArrayEquals(new int[]{120, 100}, watch.backgroundSize);
        // Two bytes per pixel: 120 × 100 × 2 = 24000.
        assertEquals(120 * 100 * 2, watch.background.length);
        // The first pixel, read big-endian from its two bytes.
        int pixel = (watch.background[0] & 0xFF) << 8 | (watch.background[1] & 0xFF);
        // RGB565 of 0xFF1E88E5: red 0x1E >> 3 = 3 at bit 11 gives 6144, green 0x88 >> 2 = 34 at
        // bit 5 gives 1088, blue 0xE5 >> 3 = 28; the sum is 7260 (0x1C5C).
        assertEquals((0x1E >> 3) << 11 | (0x88 >> 2) << 5 | (0xE5 >> 3), pixel);
        // The send button is enabled again once the picture is through.
        assertTrue(send.isEnabled());

        // the watch leaves: the screen closes and the link goes back to normal speed
        disconnect();
        assertTrue(upload.isFinishing());
    }

    /** Opens the background screen from the device list and picks the picture from the gallery. */
    private LeoUploadWatchActivity pickedPicture(DeviceManagerActivity device, File picture) {
        tap(device, R.id.watch_bg);
        LeoUploadWatchActivity upload = open(LeoUploadWatchActivity.class, shadowOf(device).getNextStartedActivity());
        // The link is already switched to high speed by the time this screen has opened.
        assertTrue(watch.highSpeed);
        tap(upload, R.id.select);
        // The picker dialog's gallery entry asks for ACTION_PICK; the test answers it by hand with
        // the file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickbyselect).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        // The send button appears only once a picture has been loaded.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.send).getVisibility());
        return upload;
    }

    @Test
    public void theWatchShakeTakesPicturesThatTheAlbumListsOpensAndDeletes() {
        // The camera feature is declared before the camera screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        tap(device, R.id.shake_photo);
        // Built by hand instead of with open() so the test keeps the controller and can destroy it
        // itself at the end.
        ActivityController<CameraActivity> cameraController = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(device).getNextStartedActivity()).setup();
        CameraActivity camera = cameraController.get();
        opened.add(cameraController);
        idle();
        // 0x79 is 1 while the camera screen is open and goes back to 0 once it is destroyed.
        assertEquals(1, (int) watch.settings.get(0x79));
        // Each shake, delivered by the following idle(), takes one picture: two in all.
        watch.shake();
        idle();
        watch.shake();
        idle();
        assertEquals(View.GONE, camera.findViewById(R.id.camera_library).getVisibility());

        tap(camera, R.id.btn_thumbnail);
        ActivityController<CameraLibraryActivity> libraryController = Robolectric.buildActivity(CameraLibraryActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup();
        opened.add(libraryController);
        CameraLibraryActivity library = libraryController.get();
        GridView grid = library.findViewById(R.id.albumview);
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);
        Intent item = shadowOf(library).getNextStartedActivity();
        // The album item is opened with the path that the grid cell carries as its tag.
        assertEquals(first.getTag().toString(), item.getStringExtra("EXTRA_PATH"));
        AlbumItemActivity album = open(AlbumItemActivity.class, item);
        TextView count = album.findViewById(R.id.photo_count);
        // "1/2": the first of the two pictures.
        assertEquals("1/2", count.getText().toString());
        // Must run before sharing, because sharing goes through FileProvider.
        forgetFileProviderRoots();
        tap(album, R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(album).getNextStartedActivity().getAction());
        tap(album, R.id.tv_delete);
        // Deleting in the album drops the count from 1/2 to 1/1.
        assertEquals("1/1", count.getText().toString());

        // the library: the picture left is selected and deleted
        libraryController.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
        tap(library, R.id.tv_select);
        tap(library, R.id.tv_select_all);
        assertEquals("1", ((TextView) library.findViewById(R.id.tv_selected_count)).getText().toString());
        tap(library, R.id.tv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, grid.getAdapter().getCount());
        ShadowToast.reset();
        tap(library, R.id.tv_select);
        // With no pictures left, select is refused with no_optional_picture.
        assertEquals(library.getString(R.string.no_optional_picture), ShadowToast.getTextOfLatestToast());

        // leaving the camera turns shake-to-shoot off
        cameraController.destroy();
        // Removed so leave() does not destroy it again.
        opened.remove(cameraController);
        idle();
        assertEquals(0, (int) watch.settings.get(0x79));
    }

    /** The phone's contacts: id 1 Mia, 2 Leo, 3 Noa (no number), 10+ Kid n. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries (URIs under Phone.CONTENT_URI) return one data1 number for the contact
            // id, taken from args[0] or, without args, from the digits in the selection, e.g.
            // "contact_id = 12" gives 12.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                int id = Integer.parseInt(args != null ? args[0] : selection.replaceAll("\\D", ""));
                // Id 1 gives "+44 1234-567 890", id 2 gives "555 0102", any other id n gives "555
                // 01" + n, e.g. 10 gives "555 0110".
                phones.addRow(new Object[]{id == 1 ? "+44 1234-567 890" : id == 2 ? "555 0102" : "555 01" + id});
                return phones;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME});
            // Contacts.CONTENT_URI itself lists ids 1 to 3; any other URI is a single contact
            // whose id is its last path segment, e.g. .../contacts/12 gives "Kid 12".
            boolean all = uri.equals(ContactsContract.Contacts.CONTENT_URI);
            for (int id : all ? new int[]{1, 2, 3} : new int[]{Integer.parseInt(uri.getLastPathSegment())}) {
                // HAS_PHONE_NUMBER is "0" only for id 3.
                c.addRow(new Object[]{id, id == 3 ? "0" : "1", id == 1 ? "Mia" : id == 2 ? "Leo" : id == 3 ? "Noa" : "Kid " + id});
            }
            return c;
        }
        /**
         * Nothing is written or typed; these answer with null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void frequentContactsArePickedReorderedDeletedAndSynced() {
        // Registers PhoneContacts under the contacts authority, so both the select screen and the
        // picks read from it.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // the phone's contacts with a number the watch can call ("+44 1234-567 890" has a dash)
        SelectContactActivity phone = home(R.string.select_contact, SelectContactActivity.class);
        RecyclerView phoneList = phone.findViewById(R.id.contact_list);
        // Of the three contacts, one row is left.
        assertEquals(1, phoneList.getAdapter().getItemCount());
        assertEquals("Leo", rowText(phoneList, 0, R.id.nameText));

        watch.features = 0x20;
        CommandManager.getInstance(app).getBandVersion();
        idle();
        DeviceManagerActivity device = mine(R.id.ll_device_manager, DeviceManagerActivity.class);
        tap(device, R.id.frequent_contacts);
        FrequentActivity screen = open(FrequentActivity.class, shadowOf(device).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Picks Mia, Leo and Noa in that order; Noa is refused.
        for (int id : new int[]{1, 2, 3}) pick(screen, id);
        assertEquals(screen.getString(R.string.invalid_contact), ShadowToast.getTextOfLatestToast()); // Noa has no number
        assertEquals(2, list.getAdapter().getItemCount() - 1); // and the footer
        assertEquals("Mia", rowText(list, 0, R.id.nameText));
        // The stored number keeps only "+" and digits: "+44 1234-567 890" becomes "+441234567890".
        assertEquals("+441234567890", rowText(list, 0, R.id.phoneText));

        // Leo becomes the SOS contact, then moves to the top
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sos).performClick();
        idle();
        ItemDragAdapter adapter = (ItemDragAdapter) list.getAdapter();
        RecyclerView.ViewHolder leo = list.findViewHolderForAdapterPosition(1), mia = list.findViewHolderForAdapterPosition(0);
        // Drives the drag callbacks directly, start, move onto Mia's holder, end, instead of a
        // touch gesture.
        adapter.onItemDragStart(leo);
        adapter.onItemDragMoving(leo, mia);
        adapter.onItemDragEnd(leo);
        idle();
        assertEquals("Leo", rowText(list, 0, R.id.nameText));

        tap(screen, R.id.sync);
        assertEquals(2, watch.contacts.size());
        // Leo's "555 0102" is sent without its space, and in list order, Leo before Mia.
        assertArrayEquals(new String[]{"Leo", "5550102"}, watch.contacts.get(0));
        assertArrayEquals(new String[]{"Mia", "+441234567890"}, watch.contacts.get(1));
        // contactSos 0: the SOS contact is the first entry, Leo.
        assertEquals(0, watch.contactSos);

        // deleting Leo hands SOS to Mia; syncing sends the one left
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_delete).performClick();
        idle();
        assertEquals("Mia", rowText(list, 0, R.id.nameText));
        tap(screen, R.id.sync);
        assertEquals(1, watch.contacts.size());
        // Still 0, now Mia, the one entry left.
        assertEquals(0, watch.contactSos);

        // up to eight
        for (int id = 10; id < 17; id++) pick(screen, id);
        assertEquals(8, list.getAdapter().getItemCount() - 1);
        ShadowToast.reset();
        screen.findViewById(R.id.add).performClick();
        assertEquals(screen.getString(R.string.exceed8), ShadowToast.getTextOfLatestToast());
    }

    private static void pick(FrequentActivity screen, int contactId) {
        // Taps add, checks it asks for ACTION_PICK and answers with a contact URI, e.g. id 12
        // gives .../contacts/12.
        screen.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId))));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A 4000-pixel-tall layout gives every row, the footer included, a view holder.
        list.layout(0, 0, 1080, 4000);
        idle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // Laid out first so the holder at this position exists; otherwise it would be null.
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    // --- helpers

    /** FileProvider keeps the roots it resolved in a static cache, with the data folder of the test that came first. */
    private static void forgetFileProviderRoots() {
        try {
            // Reads the private static field sCache by reflection; if it cannot be found the test
            // fails with an AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean LoadingDialogShowing() {
        // True only for a latest dialog that is still showing; false when no dialog has been shown
        // since the last reset.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static byte[] png() {
        // An 8 by 8 PNG of one colour, served as each dial picture.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2FB9B8);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void idle() {
        // Runs every task due now on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible; the controller is
        // kept in opened for leave().
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Taps this row of the main screen's Mine tab; returns the screen it starts. */
    private <T extends Activity> T mine(int row, Class<T> type) {
        // The tab is selected first so the "mine" fragment exists and has a view.
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(row).performClick();
        // The started screen's class is checked before the screen is built.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Opens the main screen's home entry with this label and builds the screen it starts. */
    private <T extends Activity> T home(int label, Class<T> type) {
        ListView list = main.findViewById(R.id.home_list);
        String text = main.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The label is compared with the adapter's items by equals, so the items must be the
            // label strings themselves.
            if (text.equals(list.getAdapter().getItem(i))) {
                // The list's item-click listener gets a null view and only the position.
                list.performItemClick(null, i, i);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(type.getName(), next.getComponent().getClassName());
                return open(type, next);
            }
        }
        // Fails the test when no home entry carries the label.
        throw new AssertionError("no home entry " + text);
    }

    private static void tap(Activity screen, int viewId) {
        // idle() after each click, so the effects of the tap are in place before the next
        // assertion.
        screen.findViewById(viewId).performClick();
        idle();
    }

    private static void await(BooleanSupplier done) {
        // At most 500 rounds, each sleeping 10 ms of real time for other threads and moving the
        // looper clock 100 ms: about 5 s real and 50 s virtual before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
