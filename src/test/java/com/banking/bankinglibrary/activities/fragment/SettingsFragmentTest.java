/*
 * Saves "username_login" under the preferred-login key, signs the demo user in twice so there is a
 * previous sign-in, then builds SettingsActivity and drains the main looper. The test expects the
 * last-login row to be visible and to show the bank's today as an English weekday, month, day and
 * year.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.credentials.CredentialKeysKt;
import app.support.SharedPrefsHelper;
import server.AppCalls;
import server.BankServer;

/** The settings hub shows the signed-in user's rows, with the previous sign-in's date. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDateOfThePreviousSignIn() throws Exception {
        // LoginFragment.attemptLogin records the way the user signs in.
        SharedPrefsHelper.putString(CredentialKeysKt.getPreferredLoginKey(), "username_login");
        // Two sign-ins on the same bank day: the second makes the first the previous one, so the
        // expected date is the bank's today.
        AppCalls.signIn(server);
        AppCalls.signIn(server);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains the main looper so the screen's posted work has filled in the row before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView lastLogin = settings.findViewById(R.id.user_last_login_value);
        assertEquals(View.VISIBLE, lastLogin.getVisibility());
        // Locale.US fixes the English day and month names, whatever the test JVM's default locale
        // is.
        assertEquals(server.bank().today.format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US)),
                lastLogin.getText().toString());
    }
}
