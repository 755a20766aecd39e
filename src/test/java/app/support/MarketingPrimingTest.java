package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.marketing.FeatureToggles;
import app.pulsate.PulsateManager2;
import app.pulsate.PulsateManagerHolder;
import server.AppCalls;
import server.BankServer;

/**
 * J50: after login a retail user is primed for marketing notifications while the prompt is due;
 * once the priming screen was shown, the next prompt waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketingPrimingTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        PulsateManagerHolder.manager = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void primingIsAskedWhileTheMarketingPromptIsDue() throws Exception {
        AppCalls.signIn(server);
        PulsateManager2 manager = PulsateManagerHolder.getOrCreateManager(RuntimeEnvironment.getApplication());
        assertTrue(manager instanceof PulsateMarketingNotificationsManager);
        // The card hub's location disclosure was shown at an earlier login.
        FeatureToggles.setLandaroLocationDisclosureShown(true);

        assertTrue(PostLoginUtils.isMiraRiaNeeded());

        // MiraRiaFragment.onCreate: the priming screen is on show.
        manager.resume();
        assertFalse(PostLoginUtils.isMiraRiaNeeded());
    }
}
