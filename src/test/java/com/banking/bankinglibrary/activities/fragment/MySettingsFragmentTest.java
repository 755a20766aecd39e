package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.webinterface.PopIOWebInterfaceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.AppSession;
import server.BankServer;

/** J52: My Settings, from the Settings screen, opens the bank's profile page with the SSO headers, where the e-mail address is changed; a failed page ends on the SSO error screen. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsFragmentTest {
    public static class Settings extends MySettingsFragment {
        @Override
        public void inject() {
        }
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

    @Test
    public void theProfilePageChangesTheEmailAddress() throws Exception {
        BankServer server = AppHost.startServer();
        try {
            server.bank().user("demo").mfa = false;
            AppHost host = new AppHost().stopAt(AccountDetailActivity.class);
            SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
            Activity settings = host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
            settings.findViewById(R.id.my_settings_row).performClick();
            Activity mySettings = host.proceed();
            assertTrue(mySettings instanceof MySettingsActivity);
            MySettingsFragment fragment = (MySettingsFragment) ((MySettingsActivity) mySettings).getSupportFragmentManager().getFragments().get(0);
            String url = shadowOf(fragment.webView).getLastLoadedUrl();
            assertEquals(server.baseUrl() + "/sso/mysettings", url);

            assertEquals(400, changeEmail(url, shadowOf(fragment.webView).getLastAdditionalHttpHeaders(), "not-an-address"));
            assertEquals(200, changeEmail(url, shadowOf(fragment.webView).getLastAdditionalHttpHeaders(), "demo.new@example.com"));
            assertEquals("demo.new@example.com", server.bank().user("demo").email);
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(application = Application.class)
    public void aTimedOutPageEndsOnTheErrorScreenWithLogout() {
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        AppSession.getInstance().setCustomerGuid("guid-1");
        Intent intent = new Intent().putExtra("KEY_SSO_REQUEST_URL", "http://127.0.0.1:8080/sso/mysettings")
                .putExtra("KEY_SSO_WEBVIEW_TITLE", "My Settings");
        PopIOWebInterfaceTest.Host activity = Robolectric.buildActivity(PopIOWebInterfaceTest.Host.class, intent).setup().get();
        Settings fragment = new Settings();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, WebViewClient.ERROR_TIMEOUT,
                "timeout", "http://127.0.0.1:8080/sso/mysettings");

        Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SSOErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("My Settings", error.getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        assertTrue(error.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false));
        assertTrue(activity.isFinishing());
    }
}
