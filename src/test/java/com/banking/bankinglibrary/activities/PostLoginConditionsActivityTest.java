package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.services.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.miraria.MiraRiaFragment;
import app.marketing.FeatureToggles;
import app.support.PostLoginUtilsTest;
import server.AppCalls;
import server.BankServer;

/** J10: after the login the pending disclosure comes first, accepted at the bank; then the prompt; then the accounts. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginConditionsActivityTest {
    private BankServer server;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        server.bank().requiredDisclosures.add("EULA");
        PostLoginUtilsTest.signedIn(server);
        FeatureToggles.setLandaroLocationDisclosureShown(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the requests the screen started (NetworkService) until the bank has answered them and the screen moved on. */
    private static void runRequests() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent request; (request = shadowOf(app).getNextStartedService()) != null; ) {
            if (NetworkService.class.getName().equals(request.getComponent().getClassName())) {
                Robolectric.buildService(NetworkService.class, request).create().get().onStart(request, 1);
            }
        }
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theDisclosureComesFirstThenTheAccounts() throws Exception {
        PostLoginConditionsActivity screen = Robolectric.buildActivity(PostLoginConditionsActivity.class).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.profile_status_layout_root);
        assertTrue(shown instanceof DisclosureFragment);

        shown.getView().findViewById(R.id.terms_accept).performClick();
        runRequests();

        assertTrue(server.bank().user("demo").acceptedDisclosures.containsKey("EULA"));
        // Then the location and marketing prompt, declined here.
        Fragment prompt = screen.getSupportFragmentManager().findFragmentById(R.id.profile_status_layout_root);
        assertTrue(prompt instanceof MiraRiaFragment);
        prompt.getView().findViewById(R.id.refuse_foreground_location_access_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
