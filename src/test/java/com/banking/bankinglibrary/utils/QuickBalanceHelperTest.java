package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import app.data.AppSession;
import di.com.commonmodule.datacontainers.WearBalance;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;

/** J53: Quick Balance turned on while signed in, then read with its token after the session ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class QuickBalanceHelperTest {
    private BankServer server;
    private final QuickBalanceHelper helper = QuickBalanceHelper.getInstance();
    private final List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // As LoginService loads it after sign-in: the user's configuration, with the Apigee credential.
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void chosenAccountIsReadWithTheTokenAfterSignOut() throws Exception {
        helper.saveEnabledId();
        helper.setTokenListener(results::add);
        helper.fetchAuthToken();
        Await.until("token", () -> !results.isEmpty());
        assertEquals(0, results.get(0));

        Bank.Account checking = server.bank().user("demo").accounts.get(0);
        WearBalance chosen = new WearBalance();
        chosen.setId(checking.id);
        chosen.setQuickBalanceEnabled(true);
        List<WearBalance> accounts = new ArrayList<>();
        accounts.add(chosen);
        results.clear();
        helper.fetchWearBalances(RuntimeEnvironment.getApplication(), accounts, results::add);
        Await.until("choice", () -> !results.isEmpty());
        assertEquals(ApigeeConnection.ErrorType.SUCCESS, results.get(0));

        AppSession.getInstance().setLoggedIn(false);
        results.clear();
        helper.fetchAccounts(RuntimeEnvironment.getApplication(), (error, balances) -> results.add(balances));
        Await.until("balances", () -> !results.isEmpty());
        List<WearBalance> balances = (List<WearBalance>) results.get(0);
        assertEquals(checking.id, balances.get(0).getId());
        assertTrue(balances.get(0).isQuickBalanceEnabled());
    }
}
