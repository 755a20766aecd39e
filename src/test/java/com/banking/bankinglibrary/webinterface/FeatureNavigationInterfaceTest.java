/*
 * Signs in to a local bank server and loads the configuration and the tab-bar menu so
 * NavigationManager can look up the user's features by id. Each test calls navigateToFeatureById
 * on a bridge bound to a host activity, then idles the main looper. It checks that the host
 * finishes and which activity, if any, is started next.
 */
package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.navigation.NavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BankServer;

/** A partner page asks the app (NCRAndroidApp) to open one of the user's features in its place. */
@RunWith(RobolectricTestRunner.class)
public class FeatureNavigationInterfaceTest {
    private BankServer server;
    private PopIOWebInterfaceTest.Host browser;
    private FeatureNavigationInterface bridge;

    @Before
    public void open() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // Clearing the caches first makes the lookups use this sign-in's menu rather than one kept
        // from an earlier test.
        NavigationManager.INSTANCE.clearCaches();
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        // The home screen's bottom navigation loads the user's menu.
        NavigationManager.INSTANCE.getActiveTabBarItems();
        browser = Robolectric.buildActivity(PopIOWebInterfaceTest.Host.class).setup().get();
        bridge = new FeatureNavigationInterface(browser, new WebView(browser));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void opensTheFeatureInPlaceOfThePage() {
        // In this server's menu, id "2" is a transfer feature, which the class-name check below
        // relies on.
        bridge.navigateToFeatureById("2");
        // Idling runs the navigation the bridge posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(browser.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Transfer"));
    }

    @Test
    public void anUnknownFeatureOnlyClosesThePage() {
        // "404" is not an id in the menu, so the page closes and nothing else is started.
        bridge.navigateToFeatureById("404");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(browser.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
