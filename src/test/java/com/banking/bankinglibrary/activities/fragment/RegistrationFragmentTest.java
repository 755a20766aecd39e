/*
 * Opens the registration screen by tapping the login's sign-up link and reads the WebView of its
 * RegistrationFragment, against a fresh app server started before each test and stopped after it.
 * One test checks the URL the page first loaded, posts a filled enrollment form through the
 * WebView, waits for the next activity to start and expects MFAConfirmIdActivity, with the server
 * holding the new user's decoded password. The other sends the page's showLogin link and expects
 * the registration screen to finish with LoginActivity started.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BankServer;
import server.StartedServices;

/** "Sign Up" on the login screen opens the bank's enrollment page; the new user is signed in and asked for MFA. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BankServer server;
    private RegistrationActivity screen;
    private RegistrationFragment fragment;

    @Before
    public void openThePageFromTheLogin() throws Exception {
        server = AppCalls.start();
        screen = BankPage.openFromLogin(R.id.sign_up_link, RegistrationActivity.class);
        // The fragment is found by its container id in the screen's support fragment manager, and
        // its webView field is read directly by the tests.
        fragment = (RegistrationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_registration);
    }

    @After
    public void stopBank() {
        server.stop();
    }

    @Test
    public void theEnrolledUserSignsInAndIsAskedForTheOneTimeCode() throws Exception {
        // The first load carries source=android and locale=en as query parameters on the server's
        // registration path.
        assertEquals(server.baseUrl() + "/web/registration?source=android&locale=en", shadowOf(fragment.webView).getLastLoadedUrl());

        // The body is form-encoded: %40 decodes to @ and %2B to +, so the password Fl0wers%2Bsun
        // is stored as Fl0wers+sun, as asserted below.
        assertTrue(BankPage.navigate(fragment.webView, BankPage.post(server.baseUrl() + "/web/registration",
                "firstName=Ana&lastName=Ruiz&email=ana%40example.com&phone=555-010-9911&loginId=aruiz&password=Fl0wers%2Bsun")));

        // Runs the started services until an activity start is queued; peek leaves it in place, so
        // getNextStartedActivity below still returns it.
        StartedServices.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MFAConfirmIdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fl0wers+sun", server.bank().user("aruiz").password);
    }

    @Test
    public void thePagesLoginLinkReturnsToTheLogin() {
        assertTrue(BankPage.navigate(fragment.webView, "intuitapp://showLogin"));

        // The page's link both finishes the registration screen and starts LoginActivity.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
