/*
 * Drives the social features under Robolectric: logging in through the login screen's WeChat path,
 * the discover tab, the friend circle and its groups, leaderboards with likes, and check-in items.
 * A StandInServer is published under both "somatik.server" and "somatik.wechat". Tests seed the
 * server with accounts, friends and steps, build each screen themselves from the intent the
 * previous one started, and poll with await, which alternates short sleeps with main-looper
 * idling. The last logIn decides whose token and IM user are current, so the order of logIn calls
 * matters.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;

import com.tormeria.somatik.html5.FundActivity;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.daka.CustomDialogFragment;
import com.tormeria.somatik.ui.activity.daka.DakaActivity;
import com.tormeria.somatik.ui.activity.daka.DakaDetailActivity;
import com.tormeria.somatik.ui.activity.daka.DakaManagerActivity;
import com.tormeria.somatik.ui.activity.daka.LeaderboardActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.ui.activity.set.SettingActivity;
import com.tormeria.somatik.ui.quanzi.activity.FriendInfoActivity;
import com.tormeria.somatik.ui.quanzi.activity.FriendsDetailMoreActivity;
import com.tormeria.somatik.ui.quanzi.activity.GroupDetailActivity;
import com.tormeria.somatik.ui.quanzi.activity.HealthDataActivity;
import com.tormeria.somatik.ui.quanzi.activity.MessageActivity;
import com.tormeria.somatik.ui.quanzi.activity.ModifyGroupNameActivity;
import com.tormeria.somatik.ui.quanzi.activity.QuanziActivity;
import com.tormeria.somatik.ui.quanzi.activity.data.StepDataActivity;
import com.tormeria.somatik.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** The social jobs (discover, circle, leaderboards, check-in) through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        System.setProperty("somatik.server", server.url());
        // The same server also answers the WeChat sign-in that logIn goes through.
        System.setProperty("somatik.wechat", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("somatik.server");
        System.clearProperty("somatik.wechat");
    }

    @Test
    public void discover() {
        // The first account logged in only exists to be a friend; the second login makes the other
        // account current.
        logIn("wx-102", "Dora");
        MainActivity main = logIn("wx-101", "Cato");
        server.addFriends("wx-101", "wx-102");
        // The seeded 12345 is shown as 12.35 and 321.4 as 321; the friend count comes from
        // addFriends.
        server.addSteps("wx-101", 9000, 12345, 321.4);
        View discover = discoverTab(main);
        await(() -> "12.35".equals(text(discover, R.id.distanceTotal)));
        assertEquals("321", text(discover, R.id.calorieTotal));
        assertEquals("1", text(discover, R.id.friendCount));
        assertEquals("0", text(discover, R.id.signTotal));

        // click() returns the class of the activity each entry started.
        assertEquals(DakaActivity.class, click(main, discover, R.id.item_jiankangdaka));
        assertEquals(MessageActivity.class, click(main, discover, R.id.message));
        assertEquals(FundActivity.class, click(main, discover, R.id.item_juankuan));
        // Built directly to check its page URL, which is the server URL followed by "h5/fund".
        FundActivity fund = Robolectric.buildActivity(FundActivity.class).setup().get();
        assertEquals(server.url() + "h5/fund", fund.pageUrl());

        // logged out: the check-in opens the login screen anew, the runs only say so
        SPUtils.putString(main, "token", "");
        assertEquals(EmailLoginActivity3.class, click(main, discover, R.id.item_jiankangdaka));
        // Reset so that only a toast from this click can match.
        ShadowToast.reset();
        discover.findViewById(R.id.item_yundong).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsAndGroups() {
        logIn("wx-202", "Fern");
        MainActivity main = logIn("wx-201", "Eli");
        server.addFriends("wx-201", "wx-202");
        // With this flag set, the circle entry opens QuanziActivity.
        SPUtils.putBoolean(main, "hasquanzi", true);
        View discover = discoverTab(main);
        assertEquals(QuanziActivity.class, click(main, discover, R.id.item_quanzi));
        QuanziActivity quanzi = Robolectric.buildActivity(QuanziActivity.class).setup().get();
        RecyclerView contacts = quanzi.findViewById(R.id.rv_contacts);
        // Exactly one contact, the friend added above.
        await(() -> laidOut(contacts) == 1);
        assertEquals("Fern", text(contacts.getChildAt(0), R.id.tv_name));

        contacts.getChildAt(0).findViewById(R.id.item_view).performClick();
        // Each screen is built from the intent its parent started, so one intent leads on to the
        // next.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, next(quanzi)).setup().get();
        assertEquals("Fern", text(info, R.id.name));
        info.findViewById(R.id.item_jianikangshuju).performClick();
        HealthDataActivity health = Robolectric.buildActivity(HealthDataActivity.class, next(info)).setup().get();
        health.findViewById(R.id.item_step).performClick();
        assertEquals(StepDataActivity.class.getName(), next(health).getComponent().getClassName());

        info.findViewById(R.id.more).performClick();
        FriendsDetailMoreActivity more = Robolectric.buildActivity(FriendsDetailMoreActivity.class, next(info)).setup().get();
        // Waits until the friend's info has loaded before deleting.
        await(() -> more.getMUserInfo() != null);
        more.findViewById(R.id.delete).performClick();
        // settle() gives the delete time to reach the server; a fresh circle screen then lists no
        // contacts.
        settle();
        QuanziActivity again = Robolectric.buildActivity(QuanziActivity.class).setup().get();
        RecyclerView none = again.findViewById(R.id.rv_contacts);
        await(() -> laidOut(none) == 0);

        // groups: the list, a group's page and its rename screen
        quanzi.findViewById(R.id.group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = quanzi.findViewById(R.id.mRecyclerView);
        assertEquals(3, laidOut(groups));
        groups.getChildAt(0).findViewById(R.id.item_view).performClick();
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, next(quanzi)).setup().get();
        assertEquals(8, ((GridView) group.findViewById(R.id.grid)).getAdapter().getCount());
        group.findViewById(R.id.groupName).performClick();
        assertEquals(ModifyGroupNameActivity.class.getName(), next(group).getComponent().getClassName());
    }

    @Test
    public void afterALogoutTheNextAccountsCircleIsItsOwn() {
        logIn("wx-402", "Ivo");
        logIn("wx-401", "Jon");
        server.addFriends("wx-401", "wx-402");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out clears the IM user and starts the login screen used next.
        settings.findViewById(R.id.bt_logout).performClick();
        assertEquals(null, JMessageClient.getMyInfo());

        // another account logs in by e-mail: the IM keeps no account of the last one
        server.addAccount("kay@example.org", "secret1");
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class, next(settings)).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("kay@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // Waits until the login screen has started something, without consuming the intent.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Robolectric.buildActivity(MainActivity.class, next(login)).setup();
        // After the e-mail login, no IM user name is stored for the new account.
        assertEquals("", SPUtils.getString(login, "jiguang_username"));
        QuanziActivity quanzi = Robolectric.buildActivity(QuanziActivity.class).setup().get();
        settle();
        RecyclerView contacts = quanzi.findViewById(R.id.rv_contacts);
        // Only rows that are laid out are checked; none may be the previous account's friend.
        for (int i = 0; i < laidOut(contacts); i++) assertFalse("Ivo".equals(text(contacts.getChildAt(i), R.id.tv_name)));
        assertEquals(null, JMessageClient.getMyInfo());
    }

    @Test
    public void leaderboardsWithLikes() {
        // The first login's account appears as the other row; the second becomes the current user.
        MainActivity main = logIn("wx-302", "Hale");
        logIn("wx-301", "Gus");
        // Set after both logins, so it applies to the current account.
        SPUtils.putString(main, "country", "NL");
        LeaderboardActivity board = open(main, R.string.daka_paihangbang, LeaderboardActivity.class);
        RecyclerView list = board.findViewById(R.id.mRecyclerView);
        await(() -> laidOut(list) >= 2);
        View other = rowOf(list, "Hale");
        assertEquals("0", text(other, R.id.tv_ranking_like_count));
        other.findViewById(R.id.tv_ranking_like).performClick();
        // The like shows up as 1 once the server answers.
        await(() -> "1".equals(text(rowOf(list, "Hale"), R.id.tv_ranking_like_count)));
        // the country tab ranks only the users last seen in the same country (Hale has sent none)
        board.findViewById(R.id.countryTx).performClick();
        // The country tab swaps in a new list view, so the wait requires a different instance with
        // exactly one row.
        await(() -> board.findViewById(R.id.mRecyclerView) != list && laidOut(board.findViewById(R.id.mRecyclerView)) == 1);
        assertEquals("Gus", text(((RecyclerView) board.findViewById(R.id.mRecyclerView)).getChildAt(0), R.id.tv_ranking_name));

        // the messages page ranks the same way; a second tap takes the like back
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView global = messages.findViewById(R.id.mRecyclerView);
        // The like given on the leaderboard is also shown on the messages page.
        await(() -> laidOut(global) >= 2 && "1".equals(text(rowOf(global, "Hale"), R.id.tv_ranking_like_count)));
        rowOf(global, "Hale").findViewById(R.id.tv_ranking_like).performClick();
        await(() -> "0".equals(text(rowOf(global, "Hale"), R.id.tv_ranking_like_count)));

        // an unknown token is cleared and the login screen opens
        SPUtils.putString(main, "token", "stale");
        LeaderboardActivity stale = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        await(() -> SPUtils.getString(stale, "token").isEmpty());
        assertEquals(EmailLoginActivity3.class.getName(), next(stale).getComponent().getClassName());
    }

    @Test
    public void checkIn() {
        MainActivity main = logIn("wx-401", "Ida");
        View discover = discoverTab(main);
        assertEquals(DakaActivity.class, click(main, discover, R.id.item_jiankangdaka));
        DakaActivity daka = Robolectric.buildActivity(DakaActivity.class).setup().get();
        RecyclerView items = daka.findViewById(R.id.recyclerView);
        // The check-in screen starts with four items.
        await(() -> laidOut(items) == 4);
        String name = text(items.getChildAt(1), R.id.item_tv);
        // A real down and up touch at the row's centre, not performClick, so touch-driven item
        // handling fires.
        tap(items, items.getChildAt(1));
        await(() -> shadowOf(daka).peekNextStartedActivity() != null);
        DakaDetailActivity detail = Robolectric.buildActivity(DakaDetailActivity.class, next(daka)).setup().get();
        assertEquals(name, text(detail, R.id.daka_name));
        // The server's sign list for this account holds an entry of the form "2/" followed by
        // today's ISO date.
        assertTrue(server.signsOf("wx-401").contains("2/" + LocalDate.now()));

        // manage: hide the first item, add a custom one (an empty name is refused), show it, save on back
        daka.findViewById(R.id.title_right).performClick();
        DakaManagerActivity manager = Robolectric.buildActivity(DakaManagerActivity.class, next(daka)).setup().get();
        RecyclerView shown = manager.findViewById(R.id.addedList);
        RecyclerView hidden = manager.findViewById(R.id.noAddedList);
        await(() -> laidOut(shown) == 4);
        String first = text(shown.getChildAt(0), R.id.item_name);
        // Removing the first shown item moves it into the hidden list: 3 shown, 1 hidden.
        shown.getChildAt(0).findViewById(R.id.delete_add).performClick();
        assertEquals(3, laidOut(shown));
        assertEquals(1, laidOut(hidden));
        assertEquals(first, text(hidden.getChildAt(0), R.id.item_name));
        ShadowToast.reset();
        // An empty name is refused with a toast.
        manager.onFragmentInteraction("");
        assertEquals(manager.getString(R.string.daka_shixiangmingchengbukeweikong), ShadowToast.getTextOfLatestToast());
        // The title's right button opens the dialog fragment tagged "tiwen".
        manager.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogFragment dialog = (CustomDialogFragment) manager.getSupportFragmentManager().findFragmentByTag("tiwen");
        EditText field = dialog.getDialog().findViewById(R.id.logAdapter);
        field.setText("Stretch");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        // The new item joins the hidden list as its second row; adding it moves it to the end of
        // the shown list.
        await(() -> laidOut(hidden) == 2);
        hidden.getChildAt(1).findViewById(R.id.delete_add).performClick();
        assertEquals(4, laidOut(shown));
        assertEquals("Stretch", text(shown.getChildAt(3), R.id.item_name));
        // Back saves the choices; settle() gives the request time to reach the server.
        manager.onBackPressed();
        settle();

        // A fresh screen shows the saved set: four items with "Stretch" last and the hidden item
        // absent.
        DakaActivity after = Robolectric.buildActivity(DakaActivity.class).setup().get();
        RecyclerView now = after.findViewById(R.id.recyclerView);
        await(() -> laidOut(now) == 4 && "Stretch".equals(text(now.getChildAt(3), R.id.item_tv)));
        for (int i = 0; i < 4; i++) assertFalse(first.equals(text(now.getChildAt(i), R.id.item_tv)));

        // an unknown token is cleared and the login screen opens
        SPUtils.putString(main, "token", "stale");
        DakaActivity stale = Robolectric.buildActivity(DakaActivity.class).setup().get();
        await(() -> SPUtils.getString(stale, "token").isEmpty());
        assertEquals(EmailLoginActivity3.class.getName(), next(stale).getComponent().getClassName());
    }

    /** Logs in through WeChat on the login screen (it saves the IM account) and opens the main screen it starts. */
    private static MainActivity logIn(String openid, String name) {
        // Registers a sign-in code on the server for that openid and name.
        server.addWechatSignIn("code-" + openid, openid, name, null);
        // Starts from the logged-out state before the login screen opens.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        // The code extra is what the login screen exchanges with the server.
        Intent fromWechat = new Intent(RuntimeEnvironment.getApplication(), LoginActivity3.class).putExtra("code", "code-" + openid);
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class, fromWechat).setup().get();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
        // Waits until the IM user is the one just logged in, which also rules out a leftover IM
        // user from an earlier login.
        await(() -> JMessageClient.getMyInfo() != null && name.equals(JMessageClient.getMyInfo().getUserName()));
        return main;
    }

    private static View discoverTab(MainActivity main) {
        // Switching tabs hides the home list; the discover content is the fragment tagged
        // "discover".
        main.findViewById(R.id.tab_discover).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.home_list).getVisibility());
        View view = main.getSupportFragmentManager().findFragmentByTag("discover").requireView();
        assertNotNull(view);
        return view;
    }

    /** Opens the main screen's home-list entry of that label. */
    private static <T extends Activity> T open(MainActivity main, int label, Class<T> type) {
        // Matches items by their label string, clicks with a null view, and checks the started
        // class before building it.
        android.widget.ListView list = main.findViewById(R.id.home_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (main.getString(label).equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                Intent intent = next(main);
                assertEquals(type.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("no home entry " + main.getString(label));
    }

    private static Class<?> click(Activity host, View root, int id) {
        root.findViewById(id).performClick();
        try {
            // The class is looked up by the component name of the intent the click started.
            return Class.forName(next(host).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns; await uses peekNextStartedActivity
        // so that next() can still take it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays a list out on a phone-sized screen and counts its rows. */
    private static int laidOut(RecyclerView list) {
        // Measures exactly 1080 by 1920 pixels; the count is the rows that fit on that screen, not
        // the adapter's size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static View rowOf(RecyclerView list, String name) {
        // Lays the list out first so the rows are current. A missing row throws, and await does
        // not catch that.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_ranking_name))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(RecyclerView list, View row) {
        // Centre of the row in the list's coordinates; UP follows DOWN 50 ms later at the same
        // point.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Gives a request whose answer the screen only logs the time to reach the server. */
    private static void settle() {
        try {
            // A fixed real wait of 300 ms, then one idle of the main looper.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        // Checks before each wait, for at most 500 rounds of a 10 ms sleep and an idle, about 5 s
        // in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check, so a condition that is still false fails here.
        assertTrue(done.getAsBoolean());
    }
}
