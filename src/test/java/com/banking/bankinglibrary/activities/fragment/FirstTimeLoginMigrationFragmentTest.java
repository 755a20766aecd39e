/*
 * Tests the first-time login migration page under Robolectric against a local bank server. The
 * first test signs a legacy user in through SignInScreensTest and checks that the WebView loaded
 * the server's first-time-login URL. It then reports the page start to the fragment's
 * WebViewClient, posts the form to the server itself, and passes the JSON the page would hand its
 * script to the fragment's JavascriptBridge. The second test builds the screen directly, starts a
 * page on another host, and expects the bridge's answer to be ignored. Both tests report a page
 * start before calling the bridge.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FirstTimeLoginMigrationActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppCalls;
import server.BankServer;

/** While the bank moves its former platform's users, sign-in goes through its first-time login page, whose answer the app's JavaScript bridge takes. */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeLoginMigrationFragmentTest {
    /**
     * Started for each test in startBank and stopped in stopBank.
     */
    private BankServer server;

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void stopBank() {
        server.stop();
    }

    /**
     * The fragment is found by the tag the activity adds it under.
     */
    private static FirstTimeLoginMigrationFragment fragment(Activity screen) {
        return (FirstTimeLoginMigrationFragment) ((FirstTimeLoginMigrationActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("first_time_login_migration");
    }

    /** The WebView starts a page, as the host's WebView tells its client. */
    private static void pageStarted(FirstTimeLoginMigrationFragment fragment, String url) {
        WebView view = fragment.getWebView();
        // The favicon is passed as null because only the URL matters to the client.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    /** What the page's form post answers: the JSON its script hands to Android.onFirstTimeLoginComplete. */
    private static String postForm(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are followed here by default, so the body read below is the final page holding
        // the script call.
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next() return the whole body as one token.
        String page = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The pattern captures everything between "onFirstTimeLoginComplete('" and the last "')"
        // on the same line, since "." matches no line breaks.
        Matcher answer = Pattern.compile("onFirstTimeLoginComplete\\('(.*)'\\)").matcher(page);
        // On failure the whole page is printed as the message.
        assertTrue(page, answer.find());
        return answer.group(1);
    }

    @Test
    public void aFormerPlatformsUserMovesOnThePageThenSignsIn() throws Exception {
        // Turning on migration and marking demo legacy sends the sign-in to this page; with mfa
        // off no confirmation follows.
        server.bank().firstTimeLoginMigration = true;
        server.bank().user("demo").legacy = true;
        server.bank().user("demo").mfa = false;
        // The page is offered on a device without biometric sign-in.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        AppHost host = new AppHost().stopAt(AccountDetailActivity.class);
        Activity page = SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        assertTrue(page instanceof FirstTimeLoginMigrationActivity);
        FirstTimeLoginMigrationFragment fragment = fragment(page);
        String url = shadowOf(fragment.getWebView()).getLastLoadedUrl();
        // The URL must point at the server's page and carry the user name in its query.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/first-time-login?") && url.contains("username=demo"));

        pageStarted(fragment, url);
        // The query is cut off at the "?" to post to the page's path. The bridge is an inner
        // class, so it is created on this fragment.
        fragment.new JavascriptBridge().onFirstTimeLoginComplete(postForm(url.substring(0, url.indexOf('?')),
                "username=demo&password=" + SignInScreensTest.PASSWORD + "&newPassword=N3wPassw0rd"));
        // After the bridge's answer, the host runs on to the next screen, the location prompt.
        Activity prompt = host.proceed();

        assertEquals(AccountDetailActivity.class.getName(), SignInScreensTest.declineLocation(host, prompt).getComponent().getClassName());
        assertEquals(1, server.bank().sessions.size());
        // The post to the server changed the user's state: legacy is off and the new password is
        // stored.
        assertFalse(server.bank().user("demo").legacy);
        assertEquals("N3wPassw0rd", server.bank().user("demo").password);
    }

    @Test
    public void anotherSitesPageCannotAnswer() throws Exception {
        // The configuration is read first because this test builds the screen without going
        // through the login.
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        // The user name reaches the screen through the intent extra "username".
        FirstTimeLoginMigrationActivity screen = Robolectric.buildActivity(FirstTimeLoginMigrationActivity.class,
                new Intent().putExtra("username", "demo")).setup().get();
        // The started page is on another host than the bank server.
        pageStarted(fragment(screen), "https://other.invalid/first-time-login");
        // The answer claims a successful sign-in.
        fragment(screen).new JavascriptBridge().onFirstTimeLoginComplete("{\"authenticated\":true,\"password\":\"Temp0rary1\"}");

        // The screen staying open shows the answer was not acted on.
        assertFalse(screen.isFinishing());
    }
}
