/*
 * Each test calls a PushDestinationBridge method and reads the JavaScript the bridge last ran on
 * its WebView. Setup creates the Pulsate manager before the bridge and attaches the WebView to a
 * plain activity's content view. Teardown disposes the bridge and clears the TIN flag, since the
 * AppSession singleton outlives a single test.
 */
package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.AppSession;
import app.pulsate.PulsateManagerHolder;

/** The CommHub page reads and sets the marketing switch and may delete only this device's push destination. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDestinationBridgeTest {
    private WebView page;
    private PushDestinationBridge bridge;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        PulsateManagerHolder.getOrCreateManager(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WebView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        bridge = new PushDestinationBridge(activity, page);
    }

    @After
    public void closePage() {
        bridge.dispose();
        AppSession.getInstance().setTinEnabled(false);
    }

    /**
     * Idling the main looper first lets any script the bridge posted there run before the shadow's
     * last script is read.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void readsAndSetsTheMarketingSwitch() {
        bridge.getPulsateStatus();
        // A newly created manager reports 'inactive'; after togglePulsate(true) the answer is the
        // string 'true' in quotes, not a bare boolean.
        assertEquals("returnPulsateStatus('inactive')", lastScript());

        bridge.togglePulsate(true);
        assertEquals("togglePulsateComplete('true')", lastScript());
    }

    @Test
    public void aBusinessUserHasNoMarketingSwitch() {
        AppSession.getInstance().setTinEnabled(true);

        bridge.getPulsateStatus();

        assertEquals("returnPulsateStatus('disabled')", lastScript());
    }

    @Test
    public void anotherDevicesDestinationIsNotDeleted() {
        bridge.deletePushDestination("destination-of-another-phone");

        // Here the result is a bare false, unlike the quoted strings of the Pulsate callbacks.
        assertEquals("deletePushDestinationComplete(false)", lastScript());
    }
}
