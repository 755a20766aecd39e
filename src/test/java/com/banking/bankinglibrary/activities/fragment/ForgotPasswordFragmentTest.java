/*
 * Tests the forgot-password screen under Robolectric against a local bank server. Setup starts the
 * server and opens ForgotPasswordActivity by tapping the login screen's forgot-login link through
 * BankPage.openFromLogin, then keeps the fragment it finds by layout id. The tests hand the
 * fragment's WebViewClient a redirect from the server's recovery page, a cancel URL or a load
 * error, then check whether the screen finishes and what starts next. The last test reaches the
 * same page from a locked user's alert on the login screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BankServer;
import server.StartedServices;

/** The login screen's forgot-login link opens the bank's recovery page; its new password signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordFragmentTest {
    /**
     * Robolectric records the activities and services started in this application; tests read
     * those queues from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BankServer server;
    private ForgotPasswordActivity screen;
    private ForgotPasswordFragment fragment;

    @Before
    public void openThePageFromTheLogin() throws Exception {
        server = AppCalls.start();
        // openFromLogin reads the public configuration, taps the link and builds the activity from
        // the started intent.
        screen = BankPage.openFromLogin(R.id.forgot_login_btn, ForgotPasswordActivity.class);
        fragment = (ForgotPasswordFragment) screen.getSupportFragmentManager().findFragmentById(R.id.forgot_password_fragment);
    }

    @After
    public void stopBank() {
        server.stop();
    }

    @Test
    public void theNewPasswordFromThePageSignsInOnTheLoginScreen() throws Exception {
        String page = server.baseUrl() + "/web/credential-recovery";
        // The fragment loads the server's recovery page as soon as it is set up.
        assertEquals(page, shadowOf(fragment.webView).getLastLoadedUrl());

        // Posts the recovery form and passes the page's redirect to the fragment's client; "%40"
        // is the form-encoded "@".
        BankPage.navigate(fragment.webView, BankPage.post(page, "loginId=demo&email=dana.miller%40example.com&newPassword=N3wPassw0rd"));

        // The screen closes before the sign-in with the new password runs, which then continues to
        // MFA confirmation.
        assertTrue(screen.isFinishing());
        StartedServices.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MFAConfirmIdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("N3wPassw0rd", server.bank().user("demo").password);
    }

    @Test
    public void cancelOnThePageClosesItWithoutSigningIn() throws Exception {
        BankPage.navigate(fragment.webView, "cma://?response=cancel");

        assertTrue(screen.isFinishing());
        // Idling runs any posted work, so a sign-in request would have been queued as a started
        // service by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPageThatCannotLoadClosesAfterTheAlert() throws Exception {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page the fragment last loaded.
        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(fragment.webView).getLastLoadedUrl());
        // Waits for the error alert and taps its positive button, which finishes the screen.
        BankPage.confirmAlert();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLockedUsersUnlockButtonOpensTheRecoveryPage() throws Exception {
        // A locked user's sign-in makes the app show an alert instead of signing in.
        server.bank().user("demo").locked = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("demo");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("Passw0rd!");
        login.findViewById(R.id.Btn_Login).performClick();
        // The alert's positive button is the unlock action that starts the recovery screen.
        BankPage.confirmAlert();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The recovery page's URL reaches the screen through the intent extra
        // "WEBVIEW_REQUEST_URL".
        assertEquals(server.baseUrl() + "/web/credential-recovery", next.getStringExtra("WEBVIEW_REQUEST_URL"));
    }
}
