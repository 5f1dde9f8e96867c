/*
 * Runs the app's profile, settings, about, feedback, emergency-contact and keep-alive screens
 * under Robolectric, end to end. Each test opens a screen from the main screen's home list or Mine
 * tab and clicks its views. It then checks the result in shared preferences, the LitePal database,
 * toasts and dialogs, the frames a simulated Watch received through BleUtil, and what the
 * StandInServer recorded. The server is shared by all tests; after each test the BLE link is
 * dropped and the nearby-watch list emptied. Helpers at the end navigate between screens, wait for
 * background network work, and drive dialogs, wheels and swipes.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonObject;
import com.tormeria.somatik.bean.MacAddressBean;
import com.tormeria.somatik.html5.HelpH5Activity;
import com.tormeria.somatik.html5.UserGuideActivity;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.about.AboutActivity;
import com.tormeria.somatik.ui.activity.about.SuggestionActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.set.AddEmergencyContactActivity;
import com.tormeria.somatik.ui.activity.set.SettingActivity;
import com.tormeria.somatik.ui.activity.user.AutoMeasureTimeActivity;
import com.tormeria.somatik.ui.activity.user.ChangeUserNameActivity;
import com.tormeria.somatik.ui.activity.user.PersonalDetailActivity;
import com.tormeria.somatik.ui.activity.user.PersonalTargetActivity;
import com.tormeria.somatik.ui.activity.whiteList.AutoStartActivity;
import com.tormeria.somatik.ui.activity.whiteList.LockActivity;
import com.tormeria.somatik.ui.activity.whiteList.PowerSavingActivity;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;
import com.tormeria.somatik.util.SPUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import watch.Watch;

/** Settings, about and feedback, the emergency contact and the keep-alive guides, from their home entries. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * One address for the simulated Watch, the BleDevice passed to BleUtil, the DBModel and
     * MacAddressBean rows, and the prefix of the per-device heart-rate preference key.
     */
    static final String MAC = "C4:7C:8D:6A:21:5E";
    static StandInServer server;
    /**
     * Context for SPUtils reads and writes and for resolving string resources that the assertions
     * compare against.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 leaves the port choice to the server, so every later address is taken from url()
        // rather than built by hand.
        server = new StandInServer(0);
        // Set before any test builds an activity, and cleared again in stopServer.
        System.setProperty("somatik.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("somatik.server");
    }

    @After
    public void leave() {
        // Order matters: disconnect, let the main looper run whatever the disconnect posted, then
        // empty Watch.NEARBY, so the next test starts with no linked or visible device.
        BleUtil.getInstance().disconnect();
        idle();
        Watch.NEARBY.clear();
    }

    /**
     * Needs a connected watch and a valid token. Each setting is checked by the frame it sends,
     * the data it removes or the screen it opens.
     */
    @Test
    public void settingsTalkToTheWatchClearTheDataAndLogOut() {
        Watch watch = connectedWatch();
        server.addAccount("13800000021", "secret1");
        SPUtils.putString(app, "token", server.login("13800000021"));
        // Without this flag the period row is hidden, as settingsRefuseWhatNeedsABandOrALogin
        // shows.
        SPUtils.putBoolean(app, "support_jingqi", true);
        DBModel hour = new DBModel();
        hour.setMacAddress(MAC);
        hour.save();
        MacAddressBean bound = new MacAddressBean();
        bound.setMacAddress(MAC);
        bound.save();
        // Checked after clearing: it reads back 0, not the -1 default, so the value is overwritten
        // with zero rather than removed.
        SPUtils.putLong(app, MAC + "_hr", 12345L);
        SettingActivity s = fromMine(R.id.il_setting, SettingActivity.class);

        // The 12-hour switch stores the preference, sets the static flag and sends a frame with
        // command 0x7E and a first data byte of 1.
        s.findViewById(R.id.ir_12_hour_system).performClick();
        assertTrue(SPUtils.getBoolean(app, SPUtils.IN_HOUR_SYSTEM_SWITCH, false));
        assertTrue(AppApplication.is12HourSystemWarnOn);
        assertFrame(watch, 0x7E, 1);

        // the period switch: on with no period stored sends nothing, off tells the watch
        int sent = watch.received.size();
        // The size taken just before this click lets the equality check that follows prove that
        // turning the switch on added no frame.
        s.findViewById(R.id.rl_jingqiZhushou).performClick();
        assertTrue(SPUtils.getBoolean(app, "jingqiopen", false));
        assertEquals(sent, watch.received.size());
        s.findViewById(R.id.rl_jingqiZhushou).performClick();
        assertFrame(watch, 0x6E, 0, 0);

        // Clearing asks for confirmation first; confirm() presses the dialog's positive button and
        // runs the main looper so the deletion completes.
        s.findViewById(R.id.clear_phone_data).performClick();
        confirm();
        assertEquals(0, LitePal.count(DBModel.class));
        assertEquals(0L, SPUtils.getLong(app, MAC + "_hr", -1));

        // Reset also needs confirmation. It sends 0x23 at once, and 0x24 only after a delay on the
        // main looper.
        s.findViewById(R.id.reset_band).performClick();
        confirm();
        assertFrame(watch, 0x23);
        // Advances Robolectric's clock by four seconds so the delayed second frame is sent without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFrame(watch, 0x24);

        s.findViewById(R.id.current_phone).performClick();
        UserGuideActivity guide = next(s, UserGuideActivity.class);
        // The guide page is loaded from the server URL with a lang=en query under the test locale.
        assertEquals(server.url() + "sys/userGuide?lang=en", shadowOf((WebView) guide.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Logout blanks the token and username to empty strings, starts EmailLoginActivity3 and
        // finishes the settings screen.
        s.findViewById(R.id.bt_logout).performClick();
        assertEquals("", SPUtils.getString(app, "token"));
        assertEquals("", SPUtils.getString(app, "username"));
        assertEquals(EmailLoginActivity3.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    /**
     * No band and no token: each action shows a toast and does nothing else, with no dialog, no
     * started screen and no finish.
     */
    @Test
    public void settingsRefuseWhatNeedsABandOrALogin() {
        SettingActivity s = fromMine(R.id.il_setting, SettingActivity.class);
        assertEquals(View.GONE, s.findViewById(R.id.rl_jingqiZhushou).getVisibility());
        s.findViewById(R.id.reset_band).performClick();
        assertEquals(app.getString(R.string.please_connect_band), ShadowToast.getTextOfLatestToast());
        // Robolectric resets its dialog record between tests, so null here means this test opened
        // no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        s.findViewById(R.id.bt_logout).performClick();
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionSendsFeedbackAndChecksForUpdates() {
        AboutActivity about = fromMine(R.id.il_about, AboutActivity.class);
        // The label is the current-version string followed directly by the build's version name.
        assertEquals(app.getString(R.string.current_version) + "2.0", text(about, R.id.tv_versionName));

        about.findViewById(R.id.item_version_detection).performClick();
        // With nothing published, the check answers with the latest-version toast. Publishing
        // version 21 then makes the same click show an update dialog whose message is the release
        // note.
        await(() -> app.getString(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()));
        server.publishAppVersion(21, "somatik-2.1.apk", "Faster sync", server.url() + "somatik-2.1.apk");
        about.findViewById(R.id.item_version_detection).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Faster sync", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        about.findViewById(R.id.help).performClick();
        HelpH5Activity help = next(about, HelpH5Activity.class);
        assertEquals(server.url() + "sys/help?lang=en", shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed near the end of this test.
        about.findViewById(R.id.item_version_help).performClick();
        ActivityController<SuggestionActivity> feedbackScreen =
                Robolectric.buildActivity(SuggestionActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        SuggestionActivity feedback = feedbackScreen.get();
        // Submitting empty text only reveals the content_empty hint.
        feedback.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.content_empty).getVisibility());
        ((EditText) feedback.findViewById(R.id.suggest_editext)).setText("The band loses its link at night");
        feedback.findViewById(R.id.button2).performClick();
        // With text but no token, the upload is refused with the login toast, and the latest
        // dialog is not left showing.
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a refused token, an error status and no server each close the uploading dialog with a word
        SPUtils.putString(app, "token", "stale");
        feedback.findViewById(R.id.button2).performClick();
        await(() -> "token unknown".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The app's Retrofit instance is swapped for copies pointing at a missing path on the
        // server and at a loopback address the test treats as unreachable. The original is put
        // back after the loop.
        retrofit2.Retrofit served = AppApplication.retrofit2_2;
        for (String away : new String[]{server.url() + "gone/", "http://127.0.0.1:9/"}) {
            AppApplication.retrofit2_2 = served.newBuilder().baseUrl(away).build();
            // Cleared on every pass; otherwise the second pass's await would match the first
            // pass's server_error toast and pass at once.
            ShadowToast.reset();
            feedback.findViewById(R.id.button2).performClick();
            await(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        AppApplication.retrofit2_2 = served;

        // A real login lets the upload reach the server. The app-error radio button is sent as
        // issueType "3", and the account comes from the token's login.
        server.addAccount("13800000022", "secret1");
        SPUtils.putString(app, "token", server.login("13800000022"));
        feedback.findViewById(R.id.radio_app_error).performClick();
        ((EditText) feedback.findViewById(R.id.contact_edit)).setText("lin@example.com");
        feedback.findViewById(R.id.button2).performClick();
        await(() -> server.feedback().size() == 1);
        JsonObject sent = server.feedback().get(0);
        assertEquals("The band loses its link at night", sent.get("issue").getAsString());
        assertEquals("3", sent.get("issueType").getAsString());
        assertEquals("lin@example.com", sent.get("contactInfo").getAsString());
        assertEquals("2.0", sent.get("versionName").getAsString());
        assertEquals("13800000022", sent.get("account").getAsString());
        // leaving before the thanks appears drops it
        android.os.Handler thanks = ReflectionHelpers.getField(feedback, "handler");
        await(() -> ReflectionHelpers.<Boolean>callInstanceMethod(thanks, "hasMessagesOrCallbacks"));
        feedbackScreen.pause().stop().destroy();
        // Two seconds of looper time would have run the pending thanks; after destroy the latest
        // dialog must still be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Points Retrofit at the unreachable address before opening About, so the version check fails
     * on the connection and shows the network-exception toast.
     */
    @Test
    public void updateCheckWithoutTheServerSaysSo() {
        AppApplication.retrofit2_2 = AppApplication.retrofit2_2.newBuilder().baseUrl("http://127.0.0.1:9/").build();
        AboutActivity about = fromMine(R.id.il_about, AboutActivity.class);
        about.findViewById(R.id.item_version_detection).performClick();
        await(() -> app.getString(R.string.network_exception).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With no saved contact, the form is visible. A saved contact is later shown as a list row and
     * deleted by swiping.
     */
    @Test
    public void emergencyContactIsCheckedSavedShownAndSwipedAway() {
        AddEmergencyContactActivity form = fromHome(R.string.add_emergency_contact, AddEmergencyContactActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_emergency).getVisibility());
        ((EditText) form.findViewById(R.id.et_name)).setText("Mei");
        // A name with no number is refused with the number_no_null toast.
        form.findViewById(R.id.emergency_save).performClick();
        assertEquals(app.getString(R.string.number_no_null), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_number)).setText("1380000123");
        // A ten-character number leaves save disabled. Both twelve-character inputs enable it; the
        // first is refused by its hyphen placement and the second is accepted, so the screen
        // finishes.
        assertFalse(form.findViewById(R.id.emergency_save).isEnabled());
        ((EditText) form.findViewById(R.id.et_number)).setText("13800-001234");
        form.findViewById(R.id.emergency_save).performClick();
        assertEquals(app.getString(R.string.number_erroe), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_number)).setText("138-00001234");
        form.findViewById(R.id.emergency_save).performClick();
        assertTrue(form.isFinishing());

        // Reopening after a save hides the form and lists the stored contact.
        AddEmergencyContactActivity shown = fromHome(R.string.add_emergency_contact, AddEmergencyContactActivity.class);
        assertEquals(View.GONE, shown.findViewById(R.id.ll_emergency).getVisibility());
        ListView list = shown.findViewById(R.id.swipemenulistview_emergency);
        // Lets the ListView lay out its rows so getChildAt(0) returns a view.
        idle();
        View row = list.getChildAt(0);
        assertEquals("Mei", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("138-00001234", ((TextView) row.findViewById(R.id.tv_contact_number)).getText().toString());

        // After the swipe, the row is a group of two children: the content and a revealed menu.
        // Clicking the menu clears both preferences, empties the adapter and finishes the screen
        // after a short delay.
        swipeLeft(list, row);
        ViewGroup open = (ViewGroup) list.getChildAt(0);
        assertEquals(2, open.getChildCount());
        open.getChildAt(1).performClick();
        assertEquals("", SPUtils.getString(app, SPUtils.EMERGENCY_CONTACT_NUMBER));
        assertEquals("", SPUtils.getString(app, SPUtils.EMERGENCY_CONTACT_NAME));
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown.isFinishing());
    }

    /**
     * Build.MANUFACTURER is replaced by reflection to choose each guide's steps. The finally block
     * restores it so later tests see the real value.
     */
    @Test
    public void keepAliveGuidesFollowThePhonesMaker() {
        String maker = Build.MANUFACTURER;
        try {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
            AutoStartActivity start = fromHome(R.string.tip95, AutoStartActivity.class);
            // This maker's auto-start guide has five steps.
            assertEquals(5, ((RecyclerView) start.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
            // Without the vendor's auto-start screen installed, the button falls back to this
            // app's details page in system settings.
            start.findViewById(R.id.btn_go).performClick();
            Intent settings = shadowOf(start).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
            ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            // Registering the vendor component with the shadow package manager makes the same
            // button start that component instead.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(miui);
            start.findViewById(R.id.btn_go).performClick();
            assertEquals(miui, shadowOf(start).getNextStartedActivity().getComponent());

            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
            PowerSavingActivity saving = fromHome(R.string.tip121, PowerSavingActivity.class);
            RecyclerView steps = saving.findViewById(R.id.mRecyclerView);
            assertEquals(5, steps.getAdapter().getItemCount());
            idle();
            // Position 4 may not be laid out in the test viewport, so the last row is checked only
            // when present. The first row always exists and hides its connecting line.
            View last = steps.getLayoutManager().findViewByPosition(4);
            if (last != null) assertEquals(View.VISIBLE, last.findViewById(R.id.line).getVisibility());
            assertEquals(View.GONE, steps.getLayoutManager().findViewByPosition(0).findViewById(R.id.line).getVisibility());

            // An unknown maker and brand give an empty auto-start guide, while the lock guide
            // still has one step.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Fairphone");
            ReflectionHelpers.setStaticField(Build.class, "BRAND", "Fairphone");
            assertEquals(0, ((RecyclerView) fromHome(R.string.tip95, AutoStartActivity.class).findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
            LockActivity lock = fromHome(R.string.lock_guide, LockActivity.class);
            assertEquals(1, ((RecyclerView) lock.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    /**
     * isFast true selects the save path instead of the next-step path. The saved profile then goes
     * to the watch, LitePal, preferences and the server.
     */
    @Test
    public void personalDetailsGoToTheWatchAndTheServer() {
        Watch watch = connectedWatch();
        server.addAccount("13800000023", "secret1");
        SPUtils.putString(app, "token", server.login("13800000023"));
        SPUtils.putBoolean(app, "isFast", true);
        PersonalDetailActivity d = fromMine(R.id.il_personal_detail, PersonalDetailActivity.class);
        // Woman and right hand are both stored as "2".
        d.findViewById(R.id.item_sex_woman).performClick();
        d.findViewById(R.id.item_hands_right).performClick();

        d.findViewById(R.id.item_userinfo_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so 4 is May. The expected age subtracts one year when
        // today falls before 20 May; for example, any day in March (month 2 < 4) takes a year off.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - 1990 - (now.get(Calendar.MONTH) < 4 || now.get(Calendar.MONTH) == 4 && now.get(Calendar.DAY_OF_MONTH) < 20 ? 1 : 0);
        assertEquals(age + " " + app.getString(R.string.year), rightText(d, R.id.item_userinfo_birthday));

        wheel(d, R.id.item_userinfo_height, "175");
        wheel(d, R.id.item_userinfo_weight, "68");
        wheel(d, R.id.item_step_length, "80");
        assertEquals("175 cm", rightText(d, R.id.item_userinfo_height));
        times(d, R.id.item_fall_asleep_time, 22, 30);
        times(d, R.id.item_wake_up_time, 7, 0);
        // The range pickers hold positions, not bpm values. Positions 10 and 69 display as 50 and
        // 150, and those numbers are stored as the low and high limits on save.
        d.findViewById(R.id.item_hr).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((NumberPicker) range.findViewById(R.id.picker_left)).setValue(10);
        ((NumberPicker) range.findViewById(R.id.picker_right)).setValue(69);
        range.findViewById(R.id.dialog_save).performClick();
        assertEquals("50 -- 150", rightText(d, R.id.item_hr));
        ((ViewGroup) d.findViewById(R.id.sb_distance)).getChildAt(0).performClick();
        assertEquals("mile", SPUtils.getString(app, SPUtils.DISTANCE_UNIT));

        // The name screen returns its result on back press. receiveResult hands that code and
        // intent back to the detail screen, as the system would.
        d.findViewById(R.id.edit_username).performClick();
        Intent toName = shadowOf(d).getNextStartedActivity();
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.edit_userName)).setText("Lin");
        name.onBackPressed();
        shadowOf(d).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Lin", text(d, R.id.mUserName));

        d.findViewById(R.id.item_auto_measure).performClick();
        Intent toInterval = shadowOf(d).getNextStartedActivity();
        AutoMeasureTimeActivity interval = Robolectric.buildActivity(AutoMeasureTimeActivity.class, toInterval).setup().get();
        ((TargetView) interval.findViewById(R.id.target_view)).scrollBy(1);
        ((ViewGroup) interval.findViewById(R.id.common_topbar)).getChildAt(0).performClick();
        shadowOf(d).receiveResult(toInterval, shadowOf(interval).getResultCode(), shadowOf(interval).getResultIntent());
        assertEquals("90 " + app.getString(R.string.minute), rightText(d, R.id.item_auto_measure));

        // Saving writes preferences, LitePal and the watch at once. The server upload is
        // asynchronous, so the test waits for the screen to finish before reading the server's
        // profile.
        withText(d.findViewById(R.id.common_topbar), app.getString(R.string.save)).performClick();
        idle();
        assertEquals("90", SPUtils.getString(app, "AUTO_MEASURE_TIME"));
        assertTrue(SPUtils.getBoolean(app, "sheshidu", false));
        // The watch gets sex 2, the computed age, then height, weight and step length, in the
        // order set above.
        assertArrayEquals(new int[]{2, age, 175, 68, 80}, watch.user);
        assertArrayEquals(new int[]{1, 22, 30, 7, 0}, watch.sleepTimes);
        UserModel saved = LitePal.findFirst(UserModel.class);
        assertEquals("2", saved.getSex());
        assertEquals("2", saved.getAdornHand());
        assertEquals("mile", saved.getDistanceUnit());
        assertEquals(50, SPUtils.getInt(app, "hr_lowest_value", 0));
        assertEquals(150, SPUtils.getInt(app, "hr_highest_value", 0));
        await(d::isFinishing);
        JsonObject profile = server.profileOf("13800000023");
        assertEquals("175", profile.get("height").getAsString());
        assertEquals("68", profile.get("weight").getAsString());
        assertEquals(String.valueOf(age), profile.get("age").getAsString());
        assertEquals("Lin", SPUtils.getString(app, "username"));
    }

    /**
     * A first-time profile goes through the step-target screen. Untouched fields keep defaults:
     * sex 1, age 0 and step length 70, with an 8000-step target and 21:00 to 09:00 sleep.
     */
    @Test
    public void aNewUsersProfileKeepsWhatTheScreensShow() {
        Watch watch = connectedWatch();
        server.addAccount("13800000025", "secret1");
        SPUtils.putString(app, "token", server.login("13800000025"));
        PersonalDetailActivity first = fromMine(R.id.il_personal_detail, PersonalDetailActivity.class);
        wheel(first, R.id.item_userinfo_height, "182");
        wheel(first, R.id.item_userinfo_weight, "77");
        withText(first.findViewById(R.id.common_topbar), app.getString(R.string.next_step)).performClick();
        PersonalTargetActivity target = next(first, PersonalTargetActivity.class);
        withText(target.findViewById(R.id.common_topbar), app.getString(R.string.save)).performClick();
        idle();
        assertArrayEquals(new int[]{1, 0, 182, 77, 70}, watch.user);
        assertEquals(8000, watch.stepTarget);
        assertArrayEquals(new int[]{1, 21, 0, 9, 0}, watch.sleepTimes);

        // A new main screen shows the saved height and weight in the Mine tab, so the values
        // persist past the screens that set them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("182 cm", ((TextView) mine.findViewById(R.id.tv_height_value)).getText().toString());
        assertEquals("77 kg", ((TextView) mine.findViewById(R.id.tv_weight_value)).getText().toString());

        // the saved profile opens with its values and saves again
        mine.findViewById(R.id.il_personal_detail).performClick();
        PersonalDetailActivity again = next(main, PersonalDetailActivity.class);
        assertEquals("21:00", rightText(again, R.id.item_fall_asleep_time));
        // Once a profile exists, the detail screen offers save instead of next step, and saving
        // again uploads the same height.
        withText(again.findViewById(R.id.common_topbar), app.getString(R.string.save)).performClick();
        await(again::isFinishing);
        assertEquals("182", server.profileOf("13800000025").get("height").getAsString());
        assertEquals(70, SPUtils.getInt(app, "step_distance", 0));
    }

    /**
     * Without a token, the avatar and name edits are refused. A 20:00 fall-asleep time with the
     * default wake time is rejected with the sleep_over toast, and nothing is saved.
     */
    @Test
    public void personalDetailsRefuseALongSleepAndNeedALogin() {
        SPUtils.putBoolean(app, "isFast", true);
        PersonalDetailActivity d = fromMine(R.id.il_personal_detail, PersonalDetailActivity.class);
        d.findViewById(R.id.edit_head).performClick();
        assertEquals(app.getString(R.string.un_login), ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.edit_username).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        times(d, R.id.item_fall_asleep_time, 20, 0);
        withText(d.findViewById(R.id.common_topbar), app.getString(R.string.save)).performClick();
        assertEquals(app.getString(R.string.sleep_over), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.count(UserModel.class));
        assertFalse(d.isFinishing());

        // before the first save the screen hands the profile on to the step target
        SPUtils.putBoolean(app, "isFast", false);
        PersonalDetailActivity first = fromMine(R.id.il_personal_detail, PersonalDetailActivity.class);
        assertEquals(View.GONE, first.findViewById(R.id.item_target_step).getVisibility());
        first.findViewById(R.id.item_sex_woman).performClick();
        withText(first.findViewById(R.id.common_topbar), app.getString(R.string.next_step)).performClick();
        Intent target = shadowOf(first).getNextStartedActivity();
        assertEquals(PersonalTargetActivity.class.getName(), target.getComponent().getClassName());
        // The profile goes on as a Serializable UserModel inside the "bundle" extra, keyed by the
        // detail activity's class name.
        UserModel handed = (UserModel) target.getBundleExtra("bundle").getSerializable(PersonalDetailActivity.class.getName());
        assertEquals("2", handed.getSex());
    }

    /**
     * Choosing the gallery option starts an ACTION_PICK intent. The test answers it with a 40 by
     * 40 PNG written to the cache directory.
     */
    @Test
    public void avatarIsUploaded() throws Exception {
        server.addAccount("13800000024", "secret1");
        SPUtils.putString(app, "token", server.login("13800000024"));
        PersonalDetailActivity d = fromMine(R.id.il_personal_detail, PersonalDetailActivity.class);
        d.findViewById(R.id.edit_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickbyselect).performClick();
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is asynchronous; it is done when the stored image URL points at the server
        // and the server holds non-empty bytes for the account.
        await(() -> SPUtils.getString(app, "profile_image_url").startsWith(server.url()));
        assertTrue(server.avatarOf("13800000024").length > 0);
    }

    // --- helpers

    static void idle() {
        // Runs only tasks already due on the main looper; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds of wall-clock time. It sleeps 10 ms so background network
     * threads can progress, then advances the main looper 100 ms so their posted callbacks and
     * short delays run.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Throws an AssertionError so a timeout fails the test like any other assertion.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the main screen and taps the home entry with this label; returns the screen it starts. */
    static <T extends Activity> T fromHome(int label, Class<T> type) {
        // Home entries are matched by comparing each adapter item with the label's text. The first
        // match is clicked with a null view and the screen it starts is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.home_list);
        String wanted = main.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return next(main, type);
            }
        }
        // Reached only when no item equals the label.
        throw new AssertionError("no home entry " + wanted);
    }

    /** Opens the main screen's Mine tab and taps this row; returns the screen it starts. */
    static <T extends Activity> T fromMine(int row, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Lets the tab switch's fragment transaction commit; before that findFragmentByTag("mine")
        // returns no fragment.
        idle();
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(row).performClick();
        return next(main, type);
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach the new screen; the following idle
        // lets posted setup work finish.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    Watch connectedWatch() {
        // The Watch is listed in Watch.NEARBY before BleUtil connects, and idle runs the queued
        // connection work. The assertion stops the test at once if no link came up.
        Watch watch = new Watch("S20", MAC, -60);
        Watch.NEARBY.add(watch);
        BleUtil.getInstance().connect(new BleDevice("S20", MAC, -60));
        idle();
        assertTrue(BleUtil.getInstance().isConnected());
        return watch;
    }

    /** The watch's last frame has this command and these data. */
    static void assertFrame(Watch watch, int command, int... data) {
        idle();
        // Throws if the watch received nothing, since the index would be -1.
        byte[] frame = watch.received.get(watch.received.size() - 1);
        // The command sits at byte 4 and data starts at byte 6. For example, assertFrame(watch,
        // 0x6E, 0, 0) checks bytes 4, 6 and 7. The 0xFF mask reads each signed byte as 0 to 255.
        assertEquals(command, frame[4] & 0xFF);
        for (int i = 0; i < data.length; i++) assertEquals(data[i], frame[6 + i] & 0xFF);
    }

    static void confirm() {
        // Assumes the latest dialog is an AlertDialog; any other kind fails with a
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void swipeLeft(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        // Drags across the row's vertical centre from 80% to 10% of the list width within 100 ms;
        // on a 1000-pixel list that is 800 to 100.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() * 0.8f, to = list.getWidth() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // Measuring and laying out again at the current size makes the list rebuild its rows, so
        // the opened row with its menu becomes visible to getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Opens the row's wheel, turns it to the value and confirms. */
    static void wheel(Activity a, int row, String value) {
        a.findViewById(row).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        WheelView<?> wheel = pop.findViewById(R.id.wv);
        // Every item is compared and any match is selected. If nothing matches, the wheel keeps
        // its prior selection and the old value is confirmed.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (value.equals(wheel.getAdapter().getItem(i))) wheel.setSelection(i);
        }
        pop.findViewById(R.id.ll_sure).performClick();
    }

    /** Opens the row's time dialog, turns it to the hour and minute and saves. */
    static void times(Activity a, int row, int hour, int minute) {
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_left)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.picker_right)).setValue(minute);
        // The same dialog layout serves the sleep times and the heart-rate range, so the pickers
        // take hours and minutes here and positions there.
        dialog.findViewById(R.id.dialog_save).performClick();
    }

    static String rightText(Activity a, int row) {
        ViewGroup item = a.findViewById(row);
        // A detail row's value text is its second child.
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text. It returns null
     * if none is found, and the caller's performClick then throws.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
