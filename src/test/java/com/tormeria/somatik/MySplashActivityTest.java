/*
 * Checks that MySplashActivity chooses the login screen from the default locale: simplified
 * Chinese leads to LoginActivity3 with phone and password fields, US to EmailLoginActivity3 with
 * email and password fields. splashIn sets the locale before building the splash so the choice
 * sees it, and the locale is restored after each test.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest {

    /**
     * Captured when the instance is created. JUnit makes one instance per test method, so each
     * test restores the locale that was default before it ran.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private Intent splashIn(Locale locale) {
        Locale.setDefault(locale);
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void chineseLocaleOpensPhoneLogin() {
        Intent next = splashIn(Locale.SIMPLIFIED_CHINESE);
        assertEquals(LoginActivity3.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the splash's own intent, as the app would open it.
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.phone));
        assertNotNull(login.findViewById(R.id.password));
    }

    @Test
    public void englishLocaleOpensEmailLogin() {
        Intent next = splashIn(Locale.US);
        assertEquals(EmailLoginActivity3.class.getName(), next.getComponent().getClassName());
        EmailLoginActivity3 login = Robolectric.buildActivity(EmailLoginActivity3.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_email));
        assertNotNull(login.findViewById(R.id.et_password));
    }
}
