/*
 * Checks the crypto dashboard interactor against a freshly started test server with the demo user
 * signed in. Each fetch on the interactor posts its result into the shared
 * CryptoTradeStateManager, and the tests wait on those states until they leave NotInitialized. The
 * history fetch goes through CryptoTradeClient's listener instead of the state manager. One test
 * signs the member up before fetching, and the other does not, so the two cover both member
 * outcomes.
 */
package com.banking.nydig.flow.trade.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;
import com.banking.nydig.flow.trade.statemanager.CryptoTradeStateManager;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.crypto.user.ConfigFetcher;
import app.crypto.user.CryptoSignUp;
import app.crypto.user.CryptoTradeClient;
import app.crypto.user.CryptoTransactionsListener;
import app.crypto.user.CryptoUserController;
import server.AppCalls;
import server.Await;
import server.BankServer;
import server.RestApplication;

/** The crypto dashboard's member, trade settings and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class CryptoTradeDashboardInteractorTest {
    private BankServer server;
    private Context context;
    /**
     * The same state manager is given to the interactor and polled by the tests, which is how each
     * test sees the interactor's answers.
     */
    private CryptoTradeStateManager screen;
    private CryptoTradeDashboardInteractor interactor;

    @Before
    public void signIn() throws Exception {
        // The server has to be started, and the session reset, before signing in, because sign-in
        // sends its requests to this server.
        server = AppCalls.start();
        AppCalls.signIn(server);
        context = RuntimeEnvironment.getApplication();
        screen = new CryptoTradeStateManager();
        interactor = new CryptoTradeDashboardInteractor(new CryptoUserController(context), new ConfigFetcher(context), screen);
    }

    @After
    public void stop() {
        // Stopping the server after each test lets the next test start a fresh bank and session.
        server.stop();
    }

    private CryptoCurrencyUserResponse member() throws Exception {
        interactor.fetchCryptoCurrencyUser();
        // Await.until runs the main looper for up to ten seconds and fails with "no answer: crypto
        // member" if the state is still NotInitialized.
        Await.until("crypto member", () -> screen.getCryptoCurrencyUserState().getValue() != CryptoCurrencyUserResponse.NotInitialized.INSTANCE);
        return screen.getCryptoCurrencyUserState().getValue();
    }

    @Test
    public void memberWithoutBitcoinMayTradeAndHasNoHistory() throws Exception {
        // Signing up first is what makes the member lookup report Success; without it the lookup
        // gives UserDoesNotExist, as the other test shows.
        CryptoSignUp.signUp(context);
        assertTrue(member() instanceof CryptoCurrencyUserResponse.Success);

        interactor.fetchUserTradeConfigs();
        Await.until("trade settings", () -> screen.getUserTradeConfigsState().getValue() != UserTradeConfigsResponse.NotInitialized.INSTANCE);
        assertEquals(UserTradeConfigsResponse.Success.INSTANCE, screen.getUserTradeConfigsState().getValue());

        // A one-element array lets the anonymous listener store its result where the wait
        // condition below can read it.
        final CryptoTransactionsResponseModel[] history = new CryptoTransactionsResponseModel[1];
        new CryptoTradeClient(context).fetchCryptoTransactions(new CryptoTransactionsListener() {
            @Override
            public void onGetCryptoTransactionsSuccess(CryptoTransactionsResponseModel transactions) {
                history[0] = transactions;
            }

            @Override
            public void onGetCryptoTransactionsFailure(ErrorResponse error) {
                // A failure is never an expected outcome here, so the listener throws instead of
                // recording it.
                throw new AssertionError(error.getMessage());
            }
        });
        Await.until("history", () -> history[0] != null);
        assertTrue(history[0].getTransactions().isEmpty());
    }

    @Test
    public void memberWhoNeverSignedUpIsSentToSignUp() throws Exception {
        // With no sign-up, the member state settles on the UserDoesNotExist singleton, which is
        // compared by identity through equals.
        assertEquals(CryptoCurrencyUserResponse.UserDoesNotExist.INSTANCE, member());
    }
}
