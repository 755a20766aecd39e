package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.banking.bankinglibrary.activities.FirstTimeLoginMigrationActivity;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BankServer;

/** J14: what the app does with the migration page's answer through the JS bridge (the page itself is the bank's). */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeLoginMigrationFragmentTest {
    private BankServer server;
    private FirstTimeLoginMigrationActivity screen;
    private FirstTimeLoginMigrationFragment fragment;

    @Before
    public void openThePage() throws Exception {
        server = AppCalls.start();
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        screen = Robolectric.buildActivity(FirstTimeLoginMigrationActivity.class, new Intent().putExtra("username", "demo")).setup().get();
        fragment = (FirstTimeLoginMigrationFragment) screen.getSupportFragmentManager().findFragmentByTag("first_time_login_migration");
    }

    @After
    public void stopBank() {
        server.stop();
    }

    /** The WebView starts a page, as the host's WebView tells its client. */
    private void pageStarted(String url) {
        WebView view = fragment.getWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    @Test
    public void authenticatedAnswerHandsTheTemporaryPasswordBackToTheLogin() throws Exception {
        pageStarted(shadowOf(fragment.getWebView()).getLastLoadedUrl());
        fragment.new JavascriptBridge().onFirstTimeLoginComplete("{\"authenticated\":true,\"password\":\"Temp0rary1\"}");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("informix_user_authenticated", false));
        assertEquals("Temp0rary1", shadowOf(screen).getResultIntent().getStringExtra("password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherSitesPageCannotAnswer() throws Exception {
        pageStarted("https://other.invalid/first-time-login");
        fragment.new JavascriptBridge().onFirstTimeLoginComplete("{\"authenticated\":true,\"password\":\"Temp0rary1\"}");

        assertFalse(screen.isFinishing());
    }
}
