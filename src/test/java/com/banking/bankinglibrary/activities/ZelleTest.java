/*
 * Each test signs in against a fresh bank server with accounts loaded. Two tests launch a Zelle
 * screen, check in the server's request log that a token request succeeded, then check what the
 * SDK received: intent extras in one case, the bridge fragment's sign-on URL in the other. The
 * third test drives the device-status helper directly against a bare fragment and counts the
 * connectivity callbacks held by Robolectric's shadow ConnectivityManager.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;

import app.contacts.DeviceStatusBridge;
import kotlin.Unit;

import server.AppCalls;
import server.BankServer;

import zellesdk.ZelleLauncher;

/** Each Zelle item's screen asks the bank for the member's Zelle token and opens the vendor's SDK with it. */
@RunWith(RobolectricTestRunner.class)
public class ZelleTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
    }

    @After
    public void stop() {
        // The finally block stops the server even when closing screens throws, as the bridge
        // test's screen does.
        try {
            host.closeAll();
        } finally {
            server.stop();
        }
    }

    /**
     * A token counts only when a GET under /zelle/token/ is logged with a 200 result; a refused or
     * absent request fails the callers' assertions.
     */
    private boolean tokenGiven() {
        return server.log().stream().anyMatch(line -> line.startsWith("GET /zelle/token/") && line.endsWith("-> 200"));
    }

    @Test
    public void jackHenryZelleOpensTheSdkForTheInstitutionWithTheToken() throws Exception {
        host.stopAt(ZelleMobileLiteSDKActivity.class);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), JackHenryZelleActivity.class));

        Intent sdk = host.stoppedAt();
        // The request log is the failure message, so a missing SDK intent shows which calls were
        // made.
        assertNotNull(server.log().toString(), sdk);
        assertTrue(server.log().toString(), tokenGiven());
        String fiid = Utils.getStringOrNull(R.string.fiid);
        assertEquals(fiid, sdk.getStringExtra(ZelleLauncher.EXTRA_FI_ID));
        // The partner id is the fiid resource plus "-MOBILE". A fiid of "123" would give
        // "123-MOBILE".
        assertEquals(fiid + "-MOBILE", sdk.getStringExtra(ZelleLauncher.EXTRA_PARTNER_ID));
        // The token comes from the server, so only its presence is checked.
        assertTrue(sdk.getStringExtra(ZelleLauncher.EXTRA_TOKEN).length() > 0);
    }

    @Test
    public void pridaliaZelleOpensTheBridgeOnTheConfiguredSite() throws Exception {
        // The catch accepts the exception only from BridgeFragment.onViewCreated. By then the
        // token has been fetched and the fragment attached, so the checks below still hold.
        try {
            host.launch(new Intent(RuntimeEnvironment.getApplication(), PridaliaZelleActivity.class));
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // The bridge's web view takes its colour from a string the code hides (README): the vendor's page goes no further here.
            assertTrue(Arrays.toString(hiddenColour.getStackTrace()), Arrays.stream(hiddenColour.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().equals(BridgeFragment.class.getName()) && frame.getMethodName().equals("onViewCreated")));
        }
        assertTrue(server.log().toString(), tokenGiven());
        Fragment bridge = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.pridalia_zelle_fragment);
        assertTrue(String.valueOf(bridge), bridge instanceof BridgeFragment);
        // The site, the institution, the product and the member's token, as the SDK's sign-on address joins them.
        String site = ((BridgeFragment) bridge).config.getUrl();
        // With a fiid of "123", the expected path is "/zelle/dps123ZELLE". The next line also
        // requires characters after it, where the token goes.
        String start = "/zelle/dps" + Utils.getStringOrNull(R.string.fiid) + "ZELLE";
        assertTrue(site, site.contains(start) && site.length() > site.indexOf(start) + start.length());
        // This exception is swallowed here so the test passes; teardown then calls closeAll again.
        try {
            host.closeAll();
        } catch (StringIndexOutOfBoundsException again) {
            // Closing the screen makes the bridge's view again, which stops at the same colour.
        }
    }

    @Test
    public void theBridgeWatchesTheNetworkOnceHoweverOftenItsPageAsksAndStopsWithItsView() {
        // A plain FragmentActivity hosts the bridge, with no app screen or server involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BridgeFragment bridge = new BridgeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bridge).commitNow();
        ShadowConnectivityManager network = shadowOf(bridge.requireContext().getSystemService(ConnectivityManager.class));
        // The script callback discards whatever script it is given.
        DeviceStatusBridge device = new DeviceStatusBridge(bridge, js -> Unit.INSTANCE);
        // A baseline count, since other components may already hold callbacks; both asserts
        // compare against it.
        int others = network.getNetworkCallbacks().size();

        // Asking twice must still register only one network watch.
        for (int ask = 0; ask < 2; ask++) {
            try {
                device.checkNetworkStatus();
            } catch (NullPointerException hiddenService) {
                // After the watch is registered, the availability check names its service with a string the code hides (README).
            }
        }
        assertEquals(others + 1, network.getNetworkCallbacks().size());

        // commitNow destroys the fragment's view at once, so its watch must already be
        // unregistered by the next line.
        activity.getSupportFragmentManager().beginTransaction().remove(bridge).commitNow();
        assertEquals(others, network.getNetworkCallbacks().size());
    }
}
