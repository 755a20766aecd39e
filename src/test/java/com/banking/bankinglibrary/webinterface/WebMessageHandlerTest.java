/*
 * Feeds JSON strings to WebMessageHandler.postMessage and checks two effects of refreshAccounts:
 * the AccountDetailsDataContainer held by AppSession is invalidated, and the
 * REFRESH_NATIVE_ACCOUNTS preference is set. Other messages, and text that is not JSON, change
 * neither.
 */
package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.AppSession;
import app.support.SharedPrefsHelper;

/** A partner page's "refreshAccounts" message marks the loaded accounts stale for the native screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebMessageHandlerTest {
    private final AccountDetailsDataContainer accounts = new AccountDetailsDataContainer();

    @Before
    public void loaded() {
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        // The assertions read isInvalidated on this same instance.
        AppSession.getInstance().addDataContainer(accounts);
        // Removing the key keeps a value from an earlier test from leaking into the assertions.
        SharedPrefsHelper.remove("REFRESH_NATIVE_ACCOUNTS");
    }

    @Test
    public void refreshAccountsMarksTheAccountsStale() {
        new WebMessageHandler().postMessage("{\"message\":\"refreshAccounts\"}");

        assertTrue(accounts.isInvalidated());
        assertTrue(SharedPrefsHelper.getBoolean("REFRESH_NATIVE_ACCOUNTS"));
    }

    @Test
    public void anyOtherMessageLeavesThemAlone() {
        new WebMessageHandler().postMessage("{\"message\":\"close\"}");
        // Text that is not JSON must not throw out of postMessage, or this test fails before its
        // assertions.
        new WebMessageHandler().postMessage("not json");

        assertFalse(accounts.isInvalidated());
        assertFalse(SharedPrefsHelper.getBoolean("REFRESH_NATIVE_ACCOUNTS"));
    }
}
