/*
 * Puts an EntrustCardProvisioningJSInterface on a WebView inside a host activity that carries a
 * browser fragment. The tests call its bridge methods and read back the scripts it evaluates in
 * the page. The bridge's answers reach the page only after background work posts them to the main
 * looper, so scripts() polls and collects the distinct scripts seen.
 */
package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** EntrustCardMgmt: the card page learns the device's wallets and hears why a push is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntrustCardProvisioningJSInterfaceTest {
    private PopIOWebInterfaceTest.Host activity;
    private WebView page;
    private EntrustCardProvisioningJSInterface bridge;

    @Before
    public void openPage() {
        // The application context is set before the bridge is built, so code reached through Utils
        // has a context.
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(PopIOWebInterfaceTest.Host.class).setup().get();
        PopIOWebInterfaceTest.BrowserFragment fragment = new PopIOWebInterfaceTest.BrowserFragment();
        // The fragment is added by tag only, with no container, so the WebView is created and
        // attached separately below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sso").commitNow();
        page = new WebView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        bridge = new EntrustCardProvisioningJSInterface(fragment, page);
    }

    /** The scripts the bridge ran in the page, once its background work has posted them. */
    private List<String> scripts(int count) throws InterruptedException {
        List<String> scripts = new ArrayList<>();
        // The loop polls up to 100 times at 50 ms each, about five seconds, idling the main looper
        // on every pass. It can return fewer scripts than asked for if none arrive in time.
        for (int i = 0; i < 100 && scripts.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(page).getLastEvaluatedJavascript();
            // Only the last evaluated script is visible, so a script is recorded when it differs
            // from the previous one. Two identical scripts in a row therefore count as one.
            if (last != null && (scripts.isEmpty() || !scripts.get(scripts.size() - 1).equals(last))) {
                scripts.add(last);
            }
        }
        return scripts;
    }

    @Test
    public void initializeListsTheDeviceWallets() throws Exception {
        bridge.initialize();

        // An empty JSON list means no wallet was found on the test device.
        assertEquals("initializationComplete(\"[]\");", scripts(1).get(0));
    }

    @Test
    public void aPushWithoutCardDigitsIsRefused() throws Exception {
        // Empty card digits are refused with code 3006, and "NA" is used in place of the last
        // digits.
        bridge.pushCard("", "GooglePay");

        assertEquals("error(\"{\\\"lastDigits\\\":\\\"NA\\\",\\\"code\\\":3006,\\\"description\\\":"
                + "\\\"CARDS UI/JS layer calling pushCard() with cardDigits as null or empty.\\\"}\");", scripts(1).get(0));
    }

    @Test
    public void aCheckWithoutCardDigitsGetsOnlyTheError() throws Exception {
        bridge.containsCard("");

        // Asking for two scripts waits the full polling time. A size of one then shows that
        // nothing followed the error.
        List<String> scripts = scripts(2);
        assertEquals("error(\"{\\\"lastDigits\\\":\\\"NA\\\",\\\"code\\\":3005,\\\"description\\\":"
                + "\\\"CARDS UI/JS layer calling containsCard() with cardDigits as null or empty.\\\"}\");", scripts.get(0));
        assertEquals(1, scripts.size());
    }
}
