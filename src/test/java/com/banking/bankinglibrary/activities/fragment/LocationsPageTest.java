/*
 * Opens the branch locator from the login screen through AppHost. It checks that the SSO browser's
 * WebView loaded the server's locations page and that the page keeps the room
 * SsoBrowserFragmentTest.pageHasTheRoom checks for. It then fetches the page's search answer
 * directly and checks which branches and ATMs that answer lists.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import server.AppCalls;
import server.BankServer;

/** The login screen's Locations button opens the bank's branch locator, with the page's room, whose search lists the branches of a city. */
@RunWith(RobolectricTestRunner.class)
public class LocationsPageTest {
    private BankServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void searchForACityListsItsBranchesAndAtms() throws Exception {
        server = AppCalls.start();
        // The configuration is read before the login screen is launched.
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        AppHost host = new AppHost();
        // AppHost launches the login screen and the tap starts the browser screen; proceed() then
        // builds that screen.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).findViewById(R.id.locations_link).performClick();
        SSOBrowserActivity screen = (SSOBrowserActivity) host.proceed();
        // The SSO browser screen holds a single fragment, so the first one is the
        // SsoBrowserFragment.
        WebView page = ((SsoBrowserFragment) screen.getSupportFragmentManager().getFragments().get(0)).webView;
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/web/locations"));
        SsoBrowserFragmentTest.pageHasTheRoom(screen, page);

        // The page's search form, sent as the WebView sends it.
        String found = new Scanner(new URL(shadowOf(page).getLastLoadedUrl() + "?search=Springfield").openStream(), "UTF-8").useDelimiter("\\A").next();
        // The search URL is the loaded page plus a "search" query, fetched as a GET the way the
        // page's form sends it.
        assertTrue(found, found.contains("Main Street Branch") && found.contains("Capitol ATM"));
        // A branch in another city must be left out of the results.
        assertFalse(found.contains("Lakeside Branch"));
    }
}
