package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.webinterface.PopIOWebInterfaceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.AppSession;

/** J52: My Settings opens the bank's profile page with the SSO headers; a failed page ends on the SSO error screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySettingsFragmentTest {
    public static class Settings extends MySettingsFragment {
        @Override
        public void inject() {
        }
    }

    private PopIOWebInterfaceTest.Host activity;
    private Settings fragment;

    @Before
    public void open() {
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        AppSession.getInstance().setCustomerGuid("guid-1");
        Intent intent = new Intent().putExtra("KEY_SSO_REQUEST_URL", "http://127.0.0.1:8080/sso/mysettings")
                .putExtra("KEY_SSO_WEBVIEW_TITLE", "My Settings");
        activity = Robolectric.buildActivity(PopIOWebInterfaceTest.Host.class, intent).setup().get();
        fragment = new Settings();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void loadsTheProfilePageWithTheSsoHeaders() {
        assertEquals("http://127.0.0.1:8080/sso/mysettings", shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("guid-1", shadowOf(fragment.webView).getLastAdditionalHttpHeaders().get("guid"));
    }

    @Test
    public void aTimedOutPageEndsOnTheErrorScreenWithLogout() {
        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, WebViewClient.ERROR_TIMEOUT,
                "timeout", "http://127.0.0.1:8080/sso/mysettings");

        Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SSOErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("My Settings", error.getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        assertTrue(error.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false));
        assertTrue(activity.isFinishing());
    }
}
