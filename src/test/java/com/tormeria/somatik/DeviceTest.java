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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Watch watch;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        System.setProperty("somatik.server", server.url());
        System.setProperty("somatik.web", server.url().replaceAll("/$", ""));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("somatik.server");
        System.clearProperty("somatik.web");
    }

    @Before
    public void watchConnected() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Watch("S20", "C4:7C:8D:6A:21:5E", -60);
        watch.bandType = 163;
        watch.version = 3.24f;
        Watch.NEARBY.add(watch);
        connect();
        main = open(MainActivity.class, null);
    }

    @After
    public void leave() {
        BleUtil.getInstance().disconnect();
        idle();
        for (ActivityController<?> controller : opened) controller.destroy();
        Watch.NEARBY.clear();
    }

    private void connect() {
        ScanActivity2 scan = open(ScanActivity2.class, null);
        ((RecyclerView) scan.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(BleUtil.getInstance().isConnected());
    }

    private void disconnect() {
        BleUtil.getInstance().disconnect();
        idle();
        assertFalse(BleUtil.getInstance().isConnected());
    }

    @Test
    public void calibrationSendsTheHandsTimeAndRefusesWithoutTheWatch() {
        CalibrationTimeActivity screen = home(R.string.calibration_time, CalibrationTimeActivity.class);
        Calendar now = Calendar.getInstance();
        String shown = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
        assertEquals(now.get(Calendar.HOUR_OF_DAY) % 12 + ":" + now.get(Calendar.MINUTE), shown);

        disconnect();
        ShadowToast.reset();
        tap(screen, R.id.btn_time);
        assertEquals(screen.getString(R.string.please_connect_band), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        connect();
        tap(screen, R.id.btn_time);
        String[] hm = shown.split(":");
        assertArrayEquals(new int[]{Integer.parseInt(hm[0]), Integer.parseInt(hm[1])}, watch.hands);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatSportShowsTheServersQrCodeOrFails() throws Exception {
        WeiXinSportActivity screen = home(R.string.weixin_sport, WeiXinSportActivity.class);
        ImageView qr = screen.findViewById(R.id.iv_qrcode);
        await(() -> qr.getVisibility() == View.VISIBLE);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(server.qrTicketOf(watch.mac), text);

        // the site answers no page: the failure dialog, whose button closes the screen
        System.setProperty("somatik.web", server.url() + "gone");
        try {
            ShadowDialog.reset();
            WeiXinSportActivity failed = home(R.string.weixin_sport, WeiXinSportActivity.class);
            await(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(failed.getString(R.string.wx_failed), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(failed.isFinishing());
        } finally {
            System.setProperty("somatik.web", server.url().replaceAll("/$", ""));
        }
    }

    // --- helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the main screen's home entry with this label and builds the screen it starts. */
    private <T extends Activity> T home(int label, Class<T> type) {
        ListView list = main.findViewById(R.id.home_list);
        String text = main.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(type.getName(), next.getComponent().getClassName());
                return open(type, next);
            }
        }
        throw new AssertionError("no home entry " + text);
    }

    private static void tap(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        idle();
    }

    private static void await(BooleanSupplier done) {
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
