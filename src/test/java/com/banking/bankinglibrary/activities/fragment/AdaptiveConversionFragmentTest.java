package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.AppHost;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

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

/** A user of the former online banking signs in, converts on the bank's page, and the login goes on with the new password. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveConversionFragmentTest {
    /**
     * Robolectric records every activity started in this application, so tests peek at the queue
     * to wait and then pop the next start to check it.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private BankServer server;
    /**
     * Set only by conversion(); it stays null in the test that reaches the page through
     * SignInScreensTest instead.
     */
    private AdaptiveConversionActivity screen;

    @Before
    public void startBank() throws Exception {
        // The server must be running before any request, including the configuration read on the
        // next line.
        server = AppCalls.start();
        // The reply's arg1 must be AppCalls.OK, so a failed configuration read stops the test here
        // rather than at the login.
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        // The legacy flag is what sends demo's sign-in to the conversion screen; conversion()
        // asserts that routing.
        server.bank().user("demo").legacy = true;
    }

    @After
    public void stopBank() {
        // startBank starts a new server for each test, so each one is stopped here.
        server.stop();
    }

    /** Signs in on the login screen; returns the screen the login starts. */
    private Intent signIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("demo");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        // Runs the login's started requests until some activity start is queued; peek leaves that
        // start in the queue for the next line to take.
        StartedServices.runUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        return shadowOf(application).getNextStartedActivity();
    }

    /** The conversion screen that a legacy user's sign-in opens. */
    private AdaptiveConversionFragment conversion() throws Exception {
        Intent conversion = signIn("Passw0rd!");
        // Fails at once if the sign-in started any other screen, for example if the user was not
        // left legacy.
        assertEquals(AdaptiveConversionActivity.class.getName(), conversion.getComponent().getClassName());
        screen = Robolectric.buildActivity(AdaptiveConversionActivity.class, conversion).setup().get();
        // The fragment is looked up by its layout id inside the activity built from the login's
        // intent.
        return (AdaptiveConversionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_adaptive_conversion);
    }

    @Test
    public void theConvertedCredentialsContinueTheLogin() throws Exception {
        AdaptiveConversionFragment fragment = conversion();
        assertEquals(server.baseUrl() + "/web/adaptive-conversion", fragment.adaptiveConversionUrl);

        // Posts demo's encoded credentials and a new password to the server's conversion page,
        // then passes the page's 302 Location to the fragment's client as the next URL, as a
        // WebView would follow it.
        BankPage.navigate(fragment.ssoBrowser, BankPage.post(fragment.adaptiveConversionUrl,
                "userid=" + fragment.encodedUserId + "&password=" + fragment.encodedPassword + "&newPassword=N3wPassw0rd"));

        StartedServices.runUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        assertEquals(MFAConfirmIdActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // After the page, the server has cleared the legacy flag and stores the new password that
        // the login went on with.
        assertFalse(server.bank().user("demo").legacy);
        assertEquals("N3wPassw0rd", server.bank().user("demo").password);
    }

    /** On a device already past MFA the bank asks for none: after the page the login goes on to the accounts. */
    @Test
    public void aDevicePastMfaGoesOnWithoutIt() throws Exception {
        // With mfa off the bank asks no confirmation, so the login can run through to the
        // accounts.
        server.bank().user("demo").mfa = false;
        // The host runs the screens one after another and stops before AccountDetailActivity.
        AppHost host = new AppHost().stopAt(AccountDetailActivity.class);
        Activity page = SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        AdaptiveConversionFragment fragment = (AdaptiveConversionFragment) ((AdaptiveConversionActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_adaptive_conversion);
        BankPage.navigate(fragment.ssoBrowser, BankPage.post(fragment.adaptiveConversionUrl,
                "userid=" + fragment.encodedUserId + "&password=" + fragment.encodedPassword + "&newPassword=N3wPassw0rd"));
        // The next screen after the page is a prompt that declineLocation answers.
        Activity prompt = host.proceed();

        assertEquals(AccountDetailActivity.class.getName(), SignInScreensTest.declineLocation(host, prompt).getComponent().getClassName());
        // Exactly one session must exist; the server's log is the failure message.
        assertEquals(server.log().toString(), 1, server.bank().sessions.size());
    }

    /** The page hands back no password when the former one stays: the login goes on with it as typed ("Passw0rd!"), not as the page's form carried it. */
    @Test
    public void anEmptyPasswordFromThePageKeepsTheFormerOne() throws Exception {
        AdaptiveConversionFragment fragment = conversion();
        // Cleared by hand because this test skips the server page that would clear it, and the
        // login is expected to go on to MFA here.
        server.bank().user("demo").legacy = false;
        // After the second "&" the URL carries an empty password, so the login must fall back to
        // "Passw0rd!" as it was typed.
        BankPage.navigate(fragment.ssoBrowser, "cma://usp-adaptive-conversion/success&demo&");

        StartedServices.runUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        assertEquals(MFAConfirmIdActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void credentialsTheBankRefusesLeadBackToTheLogin() throws Exception {
        AdaptiveConversionFragment fragment = conversion();
        // Wr0ngPass1 is not demo's password, so the login that goes on with it fails and the app
        // shows an alert.
        BankPage.navigate(fragment.ssoBrowser, "cma://usp-adaptive-conversion/success&demo&Wr0ngPass1");
        // Tapping the alert's positive button is what finishes the screen and starts the login
        // screen.
        BankPage.confirmAlert();

        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePagesTimeoutEndsTheSession() throws Exception {
        AdaptiveConversionFragment fragment = conversion();
        // navigate returns true only when the fragment's client takes the URL over.
        assertTrue(BankPage.navigate(fragment.ssoBrowser, "cma://usp-adaptive-conversion/timeout"));
        // Runs the work the timeout posted on the main looper, which starts the login screen
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
