package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BankServer;

/**
 * My Settings, from the Settings screen, opens the bank's profile page with the SSO headers, with the page's room, where
 * the e-mail address is changed; a page that times out ends on the SSO error screen, whose Log out goes back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingsFragmentTest {
    private BankServer server;
    private final AppHost host = new AppHost().stopAt(AccountDetailActivity.class);

    @Before
    public void startBank() throws Exception {
        server = AppHost.startServer();
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stopBank() {
        server.stop();
    }

    /** What the WebView does with the page: loads it with the app's headers, then posts its form with a new e-mail address. */
    private static int changeEmail(String url, Map<String, String> headers, String email) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(page::setRequestProperty);
        Matcher token = Pattern.compile("name=\"token\" value=\"([^\"]*)\"").matcher(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertTrue(token.find());
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("token=" + token.group(1) + "&email=" + email).getBytes(StandardCharsets.UTF_8));
        }
        return post.getResponseCode();
    }

    /** Signed in, the Settings screen's My Settings row tapped where it is laid out: the page, with the room under the screen's title. */
    private MySettingsFragment openMySettings() throws Exception {
        SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        Activity settings = host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        AppHost.tap(settings.findViewById(R.id.my_settings_row));
        Activity mySettings = host.proceed();
        assertTrue(mySettings instanceof MySettingsActivity);
        MySettingsFragment fragment = (MySettingsFragment) ((MySettingsActivity) mySettings).getSupportFragmentManager().getFragments().get(0);
        SsoBrowserFragmentTest.pageHasTheRoom(mySettings, fragment.webView);
        return fragment;
    }

    @Test
    public void theProfilePageChangesTheEmailAddress() throws Exception {
        MySettingsFragment fragment = openMySettings();
        String url = shadowOf(fragment.webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/sso/mysettings", url);

        assertEquals(400, changeEmail(url, shadowOf(fragment.webView).getLastAdditionalHttpHeaders(), "not-an-address"));
        assertEquals(200, changeEmail(url, shadowOf(fragment.webView).getLastAdditionalHttpHeaders(), "demo.new@example.com"));
        assertEquals("demo.new@example.com", server.bank().user("demo").email);
    }

    @Test
    public void aTimedOutPageEndsOnTheErrorScreenWithLogout() throws Exception {
        MySettingsFragment fragment = openMySettings();
        String title = fragment.requireActivity().getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE");
        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, WebViewClient.ERROR_TIMEOUT,
                "timeout", shadowOf(fragment.webView).getLastLoadedUrl());
        Activity error = host.proceed();

        assertEquals(SSOErrorActivity.class, error.getClass());
        // The bar shows the page's title and the close control; Log out says so.
        TextView shown = error.findViewById(R.id.toolbar_title);
        assertFalse(title.isEmpty());
        assertTrue(AppHost.onScreen(shown) && title.equals(shown.getText().toString()));
        ImageView close = error.findViewById(R.id.close_icon);
        assertTrue(AppHost.onScreen(close) && close.getDrawable() != null);
        TextView logout = error.findViewById(R.id.sso_logout_button);
        assertEquals(error.getString(R.string.logout_keyword), logout.getText().toString());
        AppHost.tap(logout);
        assertEquals(LoginActivity.class, host.proceed().getClass());
    }
}
