/*
 * Robolectric tests that follow the launcher intent through the app and check which screen it
 * opens next. A bank server is started before each test and stopped after it. The server is set to
 * ask for the first-run splash page, so the two tests differ only in what the device has stored.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.banking.AppHost;
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.credentials.CredentialKeysKt;
import app.support.CipherUtils;
import app.support.SharedPrefsHelper;
import server.BankServer;

/** Where the splash screen goes once the public configuration has come, when that asks for the first-run splash page. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        // Set before either test launches, so the second test shows that stored credentials
        // outrank this request.
        server.bank().firstTimeSplashPage = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newUserGetsTheFirstRunSplashPage() throws Exception {
        Intent next = new AppHost().follow(AppHost.launcherIntent());

        assertEquals(RnFirstTimeSplashPageController.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedUserGoesStraightToSignIn() throws Exception {
        // Stores a saved username the way an earlier sign-in with "save username" on would leave
        // it: the flag, then the encrypted name under the username key.
        SharedPrefsHelper.putBoolean(CredentialKeysKt.getSaveUsernameKey(), true);
        CipherUtils.storeEncrypted(CredentialKeysKt.getUsernameKey(), "demo");

        Intent next = new AppHost().follow(AppHost.launcherIntent());

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
