/*
 * Drives the login, registration, password reset, agreement and third-party sign-in screens
 * through Robolectric, clicking real views and waiting for toasts or started activities. One
 * server is started for the whole class, and its url is put in two system properties before any
 * screen is built. Accounts added in one test therefore remain for the others, and each test uses
 * account names of its own. The helpers at the bottom follow one pattern: fill fields, click, then
 * poll with await, which idles the main looper between short sleeps until the expected toast, text
 * or started activity appears.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.tormeria.somatik.kotlin.EmailForgetPwdActivity;
import com.tormeria.somatik.kotlin.EmailRegisterActivity;
import com.tormeria.somatik.kotlin.ForgetPwdActivity;
import com.tormeria.somatik.kotlin.PrivacyActivity;
import com.tormeria.somatik.kotlin.RegisterActivity;
import com.tormeria.somatik.kotlin.UserAgreement;
import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.util.SPUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The account jobs through the real screens, against the stand-in server in this process. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        // Set before any test builds a screen, and cleared again in stopServer so the values do
        // not outlive this class.
        System.setProperty("somatik.server", server.url());
        System.setProperty("somatik.wechat", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("somatik.server");
        System.clearProperty("somatik.wechat");
    }

    @Test
    public void phoneLogin() {
        server.addAccount("13800000001", "secret1");
        LoginActivity3 a = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        // Both fields are still empty, so the very first check fails with pls_finish.
        expect(a, R.id.login, R.string.pls_finish);
        // Each submit below changes one thing from the good login at the end: a three-letter
        // password, a five-digit phone, an unregistered phone, then a wrong password.
        submit(a, R.id.phone, "13800000001", R.id.password, "abc", R.id.login, R.string.valid_password);
        submit(a, R.id.phone, "12345", R.id.password, "secret1", R.id.login, R.string.phone_error);
        submit(a, R.id.phone, "13800000002", R.id.password, "secret1", R.id.login, R.string.denglu_zhanghaoweizhuce);
        submit(a, R.id.phone, "13800000001", R.id.password, "secret2", R.id.login, R.string.account_pwd_error);
        loggedIn(a, R.id.phone, "13800000001", R.id.password, "secret1");
        // The phone number the user logged in with is saved as the username.
        assertEquals("13800000001", SPUtils.getString(a, "username"));
    }

    @Test
    public void emailLogin() {
        server.addAccount("ann@example.org", "secret1");
        EmailLoginActivity3 a = Robolectric.buildActivity(EmailLoginActivity3.class).setup().get();
        // An address with nothing after @ gets pls_correct_phone, the same string the phone
        // register screen shows for a bad number.
        submit(a, R.id.et_email, "ann@", R.id.et_password, "secret1", R.id.login, R.string.pls_correct_phone);
        submit(a, R.id.et_email, "ann@example.org", R.id.et_password, "", R.id.login, R.string.pls_finish);
        submit(a, R.id.et_email, "bob@example.org", R.id.et_password, "secret1", R.id.login, R.string.denglu_zhanghaoweizhuce);
        submit(a, R.id.et_email, "ann@example.org", R.id.et_password, "secret2", R.id.login, R.string.account_pwd_error);
        loggedIn(a, R.id.et_email, "ann@example.org", R.id.et_password, "secret1");
        assertEquals("ann@example.org", SPUtils.getString(a, "username"));
    }

    @Test
    public void phoneRegister() {
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        // The register screen is reached from the login screen, so that screen can log in with the
        // new account at the end.
        RegisterActivity a = open(login, R.id.register, RegisterActivity.class);
        submit(a, R.id.phone, "12345", R.id.password, "secret1", R.id.getCode, R.string.pls_correct_phone);
        // A code typed before any was requested is refused with pls_code.
        fill(a, R.id.code, "123456");
        submit(a, R.id.phone, "13800000010", R.id.password, "secret1", R.id.login, R.string.pls_code);
        String code = requestCode(a, "13800000010");
        // On this screen a wrong code gets code_error, while the email register screen answers the
        // same case with pls_code.
        fill(a, R.id.code, wrong(code));
        expect(a, R.id.login, R.string.code_error);
        fill(a, R.id.code, code);
        expect(a, R.id.login, R.string.register_success);
        assertTrue(a.isFinishing());
        // Runs the looper past the 60-second countdown started by requestCode; after it, the
        // button shows get_code again and can be pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(a.getString(R.string.get_code), ((TextView) a.findViewById(R.id.getCode)).getText().toString());
        assertTrue(a.findViewById(R.id.getCode).isEnabled());

        // A second register screen tries the same phone with the code already used; the phone is
        // now taken, and phone_registered is shown.
        RegisterActivity again = open(login, R.id.register, RegisterActivity.class);
        fill(again, R.id.code, code);
        submit(again, R.id.phone, "13800000010", R.id.password, "secret1", R.id.login, R.string.phone_registered);
        // The new account logs in on the first login screen, which is still alive.
        loggedIn(login, R.id.phone, "13800000010", R.id.password, "secret1");
    }

    @Test
    public void emailRegister() {
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class).setup().get();
        EmailRegisterActivity a = open(login, R.id.register, EmailRegisterActivity.class);
        fill(a, R.id.code, "123456");
        submit(a, R.id.email, "cy@example.org", R.id.password, "secret1", R.id.login, R.string.pls_code);
        String code = requestCode(a, "cy@example.org");
        fill(a, R.id.code, wrong(code));
        expect(a, R.id.login, R.string.pls_code);
        fill(a, R.id.code, code);
        expect(a, R.id.login, R.string.register_success);
        assertTrue(a.isFinishing());
        EmailRegisterActivity again = open(login, R.id.register, EmailRegisterActivity.class);
        fill(again, R.id.code, code);
        submit(again, R.id.email, "cy@example.org", R.id.password, "secret1", R.id.login, R.string.email_registered);
        loggedIn(login, R.id.et_email, "cy@example.org", R.id.et_password, "secret1");
    }

    @Test
    public void resetPasswordByPhone() {
        server.addAccount("13800000020", "oldpwd1");
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        ForgetPwdActivity a = open(login, R.id.forget_pwd, ForgetPwdActivity.class);
        // password1 differs from the password filled by the submit below, which is refused with
        // diff_pwd.
        fill(a, R.id.code, "123456");
        fill(a, R.id.password1, "newpwd2");
        submit(a, R.id.phone, "13800000020", R.id.password, "newpwd1", R.id.sure, R.string.diff_pwd);
        fill(a, R.id.password1, "newpwd1");
        // With matching passwords, an unregistered phone gets phone_error here, whereas the email
        // reset screen shows denglu_zhanghaoweizhuce for an unknown address.
        submit(a, R.id.phone, "13800000021", R.id.password, "newpwd1", R.id.sure, R.string.phone_error);
        submit(a, R.id.phone, "13800000020", R.id.password, "newpwd1", R.id.sure, R.string.pls_code);
        String code = requestCode(a, "13800000020");
        fill(a, R.id.code, wrong(code));
        expect(a, R.id.sure, R.string.pls_code);
        fill(a, R.id.code, code);
        expect(a, R.id.sure, R.string.find_pwd_success);
        assertTrue(a.isFinishing());
        // After the reset, the old password is refused and the new one logs in.
        submit(login, R.id.phone, "13800000020", R.id.password, "oldpwd1", R.id.login, R.string.account_pwd_error);
        loggedIn(login, R.id.phone, "13800000020", R.id.password, "newpwd1");
    }

    @Test
    public void resetPasswordByEmail() {
        server.addAccount("dee@example.org", "oldpwd1");
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class).setup().get();
        EmailForgetPwdActivity a = open(login, R.id.forget_pwd, EmailForgetPwdActivity.class);
        fill(a, R.id.code, "123456");
        fill(a, R.id.password1, "newpwd1");
        submit(a, R.id.email, "eve@example.org", R.id.password, "newpwd1", R.id.sure, R.string.denglu_zhanghaoweizhuce);
        submit(a, R.id.email, "dee@example.org", R.id.password, "newpwd1", R.id.sure, R.string.pls_code);
        String code = requestCode(a, "dee@example.org");
        fill(a, R.id.code, wrong(code));
        expect(a, R.id.sure, R.string.pls_code);
        fill(a, R.id.code, code);
        expect(a, R.id.sure, R.string.find_pwd_success);
        assertTrue(a.isFinishing());
        submit(login, R.id.et_email, "dee@example.org", R.id.et_password, "oldpwd1", R.id.login, R.string.account_pwd_error);
        loggedIn(login, R.id.et_email, "dee@example.org", R.id.et_password, "newpwd1");
    }

    @Test
    public void agreementAndPrivacyShowServerTexts() {
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class).setup().get();
        UserAgreement agreement = open(login, R.id.agreement, UserAgreement.class);
        // The check polls until the WebView's last loaded data holds the heading.
        await(() -> loaded(agreement).contains("SomatikFit User agreement"));
        PrivacyActivity privacy = open(login, R.id.privacy, PrivacyActivity.class);
        await(() -> loaded(privacy).contains("SomatikFit Privacy policy"));
    }

    /**
     * zh-rCN gives the popup order that pick's positions assume.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void thirdPartyLogin() {
        Tencent.signIn(null, null, null);
        UMShareAPI.signIn(SHARE_MEDIA.FACEBOOK, null);
        LoginActivity3 a = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        pick(a, 1);                                              // QQ, nobody signed in
        pick(a, 2);                                              // Facebook, nobody signed in
        // Runs anything the two picks posted before checking that neither started a screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        Tencent.signIn("qq-open-1", "Lin", "http://img.example/lin.png");
        pick(a, 1);
        mainOpened(a);
        // Kept for comparison: the same QQ user must come back to this uid, and a Facebook user
        // must get another.
        String uid = SPUtils.getString(a, "uid");
        // Polled, as the username may be stored after MainActivity has already been started.
        await(() -> "Lin".equals(SPUtils.getString(a, "username")));
        assertFalse(SPUtils.getString(a, "jiguang_pwd").isEmpty());
        pick(a, 1);                                              // the same QQ user: the same account
        mainOpened(a);
        assertEquals(uid, SPUtils.getString(a, "uid"));

        UMShareAPI.signIn(SHARE_MEDIA.FACEBOOK, Map.of("uid", "fb-1", "name", "Max", "iconurl", "http://img.example/max.png"));
        pick(a, 2);
        mainOpened(a);
        assertNotEquals(uid, SPUtils.getString(a, "uid"));
        // Both sign-ins are cleared again, leaving both as they were when the test began.
        UMShareAPI.signIn(SHARE_MEDIA.FACEBOOK, null);
        Tencent.signIn(null, null, null);

        // WeChat hands its auth code to the login screen (WXEntryActivity); SysNet trades it.
        server.addWechatSignIn("wx-code-1", "wx-open-1", "Mei", "http://img.example/mei.png");
        // With the token cleared first, mainOpened's non-empty token check can only pass if the
        // WeChat exchange stored a new one.
        SPUtils.putString(a, "token", "");
        Intent fromWechat = new Intent(a, LoginActivity3.class).putExtra("code", "wx-code-1");
        // Built with the Intent WXEntryActivity sends: LoginActivity3 with the extra code.
        LoginActivity3 b = Robolectric.buildActivity(LoginActivity3.class, fromWechat).setup().get();
        mainOpened(b);
        assertEquals("wx-open-1", SPUtils.getString(b, "openid"));
        await(() -> "Mei".equals(SPUtils.getString(b, "username")));
    }

    // --- helpers: fill fields, click, and wait for the server's answer on the main looper

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The account and password ids differ by screen, so they are passed in; the button is passed
     * too, since the screens use login, getCode or sure.
     */
    private static void submit(Activity a, int account, String accountText, int password, String passwordText, int button, int message) {
        fill(a, account, accountText);
        fill(a, password, passwordText);
        expect(a, button, message);
    }

    private static void expect(Activity a, int button, int message) {
        // Clears earlier toasts, so a toast left from a previous step cannot end the wait before
        // this click gets its answer.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        await(() -> a.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void loggedIn(Activity a, int account, String accountText, int password, String passwordText) {
        fill(a, account, accountText);
        fill(a, password, passwordText);
        // Always R.id.login: loggedIn is only called on the two login screens.
        a.findViewById(R.id.login).performClick();
        mainOpened(a);
    }

    private static void mainOpened(Activity a) {
        // peek leaves the Intent queued, and getNextStartedActivity below takes it, so the next
        // mainOpened waits for a fresh start instead of seeing this one.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.getString(a, "token").isEmpty());
        assertFalse(SPUtils.getString(a, "uid").isEmpty());
    }

    /** Gets a code: the server writes it to its log, and the button counts 60 s down. */
    private static String requestCode(Activity a, String account) {
        a.findViewById(R.id.getCode).performClick();
        // The countdown text looks like 59s; waiting for that pattern shows the countdown has
        // begun.
        await(() -> ((TextView) a.findViewById(R.id.getCode)).getText().toString().matches("\\d+s"));
        assertFalse(a.findViewById(R.id.getCode).isEnabled());
        // The code is read from the server, not from the screen.
        return server.codeSentTo(account);
    }

    private static String wrong(String code) {
        // Gives a six-digit code other than the real one: 123456 gives 000000, and 000000 gives
        // 111111.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the Intent from the queue; the same Intent then builds
        // the screen, so its extras reach the new activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks a platform in the third-party login popup (zh: 0 WeChat, 1 QQ, 2 Facebook). */
    private static void pick(Activity a, int position) {
        a.findViewById(R.id.tv_thrid_login).performClick();
        // The platform choice is shown in a PopupWindow, and the latest one created holds the
        // grid.
        GridView grid = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_gridview);
        // The position is also passed as the item id.
        grid.performItemClick(null, position, position);
    }

    private static String loaded(Activity a) {
        var data = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadData();
        // Empty until the screen has loaded any data, so the contains checks keep polling instead
        // of failing on null.
        return data == null ? "" : data.data;
    }

    private static void await(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about five seconds plus the idling, before the final assert
        // reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                // Sleeping lets work on other threads, such as the server's replies, move on; idle
                // then runs whatever they posted to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
