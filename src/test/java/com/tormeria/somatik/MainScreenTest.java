/*
 * Drives the main screen through its real views under Robolectric. The tests skip login from the
 * email screen into MainActivity, click every home list entry, switch between the home, discover
 * and mine tabs, and check what the Mine tab shows for the account, the profile and a connected
 * watch. The account and profile come from values seeded into SPUtils and a saved UserModel. The
 * helpers idle the main looper after clicks so queued work runs before lookups, and read the next
 * started intent from the activity's shadow. Tear-down disconnects the BleUtil singleton, empties
 * Watch.NEARBY and resets the default locale, because all three outlive a single test.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.somatik.kotlin.activity.JingQiActivity;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.about.AboutActivity;
import com.tormeria.somatik.ui.activity.device.ConnectManagerActivity;
import com.tormeria.somatik.ui.activity.device.DeviceManagerActivity;
import com.tormeria.somatik.ui.activity.device.ScanActivity2;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.ui.activity.set.SettingActivity;
import com.tormeria.somatik.ui.activity.user.PersonalDetailActivity;
import com.tormeria.somatik.ui.fragment.MineFragment;
import com.tormeria.somatik.ui.quanzi.fragment.DiscoverFragment;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import watch.Watch;

/** The main screen: its tabs, its home entries, and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application, used for SPUtils storage, resolving intents through its package
     * manager, and granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BleUtil.getInstance().disconnect();
        Watch.NEARBY.clear();
        // Resets to US rather than to whatever locale was default at start, undoing the simplified
        // Chinese that the logged-out test sets partway through.
        Locale.setDefault(Locale.US);
    }

    /**
     * Runs every task already queued on the main looper. Tab clicks and the scan list's click
     * leave work there, so checks made without it would read views as they were before the click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls see successive
     * starts. Returns null when nothing was started, so assertEquals fails with null rather than
     * throwing.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Clicks a tab button and idles so the fragment change is applied, then finds the fragment by
     * tag. The home-tab call passes a null tag, ignores the result and checks the list's
     * visibility instead.
     */
    private static Fragment tab(MainActivity main, int button, String tag) {
        main.findViewById(button).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void skipOpensHomeAndEachTabAndEntryShows() {
        // tv_enter skips sign-in. The intent it starts is passed to buildActivity, so MainActivity
        // gets the same extras it would in the app.
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class).setup().get();
        login.findViewById(R.id.tv_enter).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        ListView home = main.findViewById(R.id.home_list);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertTrue(home.getAdapter().getCount() > 0);
        // The intent started for each entry must resolve to a declared activity. The item's text
        // is put in the failure message so the broken entry is named.
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            home.performItemClick(null, i, i);
            Intent entry = shadowOf(main).getNextStartedActivity();
            assertTrue(home.getAdapter().getItem(i) + " opens a screen of the app",
                    app.getPackageManager().resolveActivity(entry, 0) != null);
        }

        // Showing discover sets the home list to GONE. Showing mine hides discover, and returning
        // home shows the list again and hides mine, so only one of the three is showing at each
        // step.
        Fragment discover = tab(main, R.id.tab_discover, "discover");
        assertTrue(discover instanceof DiscoverFragment && discover.isVisible());
        assertEquals(View.GONE, home.getVisibility());
        Fragment mine = tab(main, R.id.tab_mine, "mine");
        assertTrue(mine instanceof MineFragment && mine.isVisible());
        assertTrue(discover.isHidden());
        tab(main, R.id.tab_home, null);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertTrue(mine.isHidden());
    }

    @Test
    public void mineShowsTheAccountTheWatchAndTheProfileAndOpensItsRows() {
        // Seeded before MainActivity is built so the Mine tab has them to display. Each shown
        // value joins number and unit with a space, for example "170" and "Cm" become "170 Cm".
        SPUtils.putString(app, "token", "t-1");
        SPUtils.putString(app, "username", "Ada");
        UserModel user = new UserModel();
        user.setHeight("170");
        user.setHeightUint("Cm");
        user.setWeight("60");
        user.setWeightUint("Kg");
        user.setStep_count("9000");
        user.save();
        // Even with this flag true, the yuejing row stays GONE until a watch with the feature
        // connects.
        SPUtils.putBoolean(app, "jingqiopen", true);

        // The controller is kept so the activity can be paused and resumed after the watch
        // connects.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = tab(main, R.id.tab_mine, "mine").getView();
        assertEquals("Ada", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("170 Cm", ((TextView) mine.findViewById(R.id.tv_height_value)).getText().toString());
        assertEquals("60 Kg", ((TextView) mine.findViewById(R.id.tv_weight_value)).getText().toString());
        assertEquals("9000 " + main.getString(R.string.step), ((TextView) mine.findViewById(R.id.tv_step_value)).getText().toString());
        // No watch is connected yet, so the state shows the unconnect string and the battery shows
        // "--%".
        assertEquals(main.getString(R.string.unconnect), ((TextView) mine.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals("--%", ((TextView) mine.findViewById(R.id.tv_battery_percent)).getText().toString());

        assertEquals(View.GONE, mine.findViewById(R.id.yuejing).getVisibility());
        // Parallel arrays: clicking rows[i] must start screens[i]. While logged in, both the
        // detail row and the head portrait open PersonalDetailActivity.
        int[] rows = {R.id.il_personal_detail, R.id.iv_head_portrait, R.id.il_setting, R.id.il_about, R.id.il_exception, R.id.il_connect};
        Class<?>[] screens = {PersonalDetailActivity.class, PersonalDetailActivity.class, SettingActivity.class, AboutActivity.class,
                ExceptionDetialActivity.class, ConnectManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }

        // the watch connects: its name and battery show, and the device row replaces the connect row
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location permissions, the BLE feature and an enabled adapter are all set up before
        // ScanActivity2 is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The watch goes into Watch.NEARBY, which tearDown clears. Its battery of 73 is expected
        // to show as "73%".
        Watch watch = new Watch("S20", "C4:7C:8D:6A:21:5E", -60);
        watch.battery = 73;
        watch.features = 0x100; // it has the period assistant
        Watch.NEARBY.add(watch);
        ScanActivity2 scan = Robolectric.buildActivity(ScanActivity2.class).setup().get();
        idle();
        RecyclerView list = scan.findViewById(R.id.mRecyclerView);
        // Clicking the first scan row connects the watch. The idle lets the result reach the Mine
        // view found earlier, which is reused without a fresh lookup.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("S20", ((TextView) mine.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals("73%", ((TextView) mine.findViewById(R.id.tv_battery_percent)).getText().toString());
        // Once connected, the connect row is GONE and the device manager row opens
        // DeviceManagerActivity.
        assertEquals(View.GONE, mine.findViewById(R.id.il_connect).getVisibility());
        mine.findViewById(R.id.ll_device_manager).performClick();
        assertEquals(DeviceManagerActivity.class.getName(), next(main));
        // the period row shows once the watch has said it supports it
        controller.pause().resume();
        // The yuejing row is checked after a pause and resume, with the watch's features flag set.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.yuejing).getVisibility());
        mine.findViewById(R.id.yuejing).performClick();
        assertEquals(JingQiActivity.class.getName(), next(main));
    }

    @Test
    public void loggedOutTheAvatarOpensThePhoneOrEmailLogin() {
        // Logged out, the nickname shows the click_image_login string. The avatar picks the login
        // screen from the default locale at click time, so the same view opens email login under
        // US and LoginActivity3 under simplified Chinese.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, R.id.tab_mine, "mine").getView();
        assertEquals(main.getString(R.string.click_image_login), ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        mine.findViewById(R.id.iv_head_portrait).performClick();
        assertEquals(EmailLoginActivity3.class.getName(), next(main));
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        mine.findViewById(R.id.iv_head_portrait).performClick();
        assertEquals(LoginActivity3.class.getName(), next(main));
    }
}
