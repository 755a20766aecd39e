/*
 * Tests the crypto registration controller, wired to a real config fetcher, the user controller
 * and a presenter that writes into a `CryptoRegistrationStateManager`. The test reads the state
 * manager's LiveData values in place of a screen. It walks the order the screen uses: registration
 * config, which sets eligibility; then user eligibility, which fills the sign-up texts; then
 * `createCryptoUser`. It then checks that a second config fetch reports the member as no longer
 * eligible.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.crypto.user.ConfigFetcher;
import app.crypto.user.CryptoUserController;
import registrationpresenter.CryptoUserRegistrationPresenter;
import server.AppCalls;
import server.Await;
import server.BankServer;
import server.RestApplication;

/** Signing up for crypto-currency from the registration screen's controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class CryptoUserRegistrationControllerTest {
    private BankServer server;
    private CryptoRegistrationStateManager screen;
    private CryptoUserRegistrationController controller;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        Context context = RuntimeEnvironment.getApplication();
        screen = new CryptoRegistrationStateManager();
        controller = new CryptoUserRegistrationController();
        controller.setConfigsRepository(new ConfigFetcher(context));
        controller.setRepository(new CryptoUserController(context));
        controller.setPresenter(new CryptoUserRegistrationPresenter(screen));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eligibleMemberSignsUpOnce() throws Exception {
        controller.fetchRegistrationConfig();
        // The wait ends on any value other than `NotInitialized`, and the assertion that follows
        // then requires it to be eligible.
        Await.until("eligibility", () -> screen.getEligibilityLiveData().getValue() != UserEligibilityResponse.NotInitialized.INSTANCE);
        assertEquals(UserEligibilityResponse.UserIsEligible.INSTANCE, screen.getEligibilityLiveData().getValue());

        controller.fetchUserEligibility();
        // The widget texts are expected only after the eligibility fetch, and creating the user is
        // started only once they are there.
        Await.until("sign-up texts", () -> screen.getWidgetLiveData().getValue() != null);
        controller.createCryptoUser();
        Await.until("sign-up", () -> screen.getCreateUserLiveData().getValue() != CreateCryptoUserResponse.NotInitialized.INSTANCE);
        // The result must be the `CryptoUserCreated` case, not just any value other than
        // `NotInitialized`.
        assertTrue(screen.getCreateUserLiveData().getValue() instanceof CreateCryptoUserResponse.CryptoUserCreated);

        controller.fetchRegistrationConfig();
        // After the sign-up, a fresh config fetch must turn the eligibility value to
        // `UserIsNotEligible`. The wait only ends on that value, so any other answer runs into
        // `Await`'s timeout.
        Await.until("eligibility again", () -> screen.getEligibilityLiveData().getValue() == UserEligibilityResponse.UserIsNotEligible.INSTANCE);
    }
}
