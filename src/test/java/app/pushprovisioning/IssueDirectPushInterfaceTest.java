/*
 * Tests that `addToWallet` opens the wallet app's launcher activity for a result and reports true
 * when the package manager knows that activity. With no such activity registered, it reports false
 * and starts nothing. The wallet is made present by adding an activity in `WALLET_PACKAGE` with a
 * MAIN/LAUNCHER intent filter to the package manager.
 */
package app.pushprovisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Ciphertext: the card issuer's page pushes a card by opening the wallet app for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueDirectPushInterfaceTest {
    private final Activity browser = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensTheWalletForAResult() {
        ComponentName wallet = new ComponentName(IssueDirectPushInterface.WALLET_PACKAGE, "com.wallet.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity must be added before its filter, and the filter must carry
        // `CATEGORY_LAUNCHER`, so that a launcher query for the package finds it.
        shadowOf(browser.getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(browser.getPackageManager()).addIntentFilterForActivity(wallet, launcher);

        assertTrue(new IssueDirectPushInterface(browser).addToWallet());

        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        // The request code must match `REQUEST_ADD_TO_WALLET`, so that the wallet's result can be
        // told apart from other results.
        assertEquals(IssueDirectPushInterface.WALLET_PACKAGE, started.intent.getPackage());
        assertEquals(IssueDirectPushInterface.REQUEST_ADD_TO_WALLET, started.requestCode);
    }

    @Test
    public void answersFalseWithoutTheWallet() {
        // Nothing is registered in this test's package manager, so the wallet is absent.
        assertFalse(new IssueDirectPushInterface(browser).addToWallet());
        assertNull(shadowOf(browser).getNextStartedActivity());
    }
}
