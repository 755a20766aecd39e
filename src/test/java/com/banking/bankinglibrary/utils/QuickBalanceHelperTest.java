/*
 * Signs in to a local bank server and loads the user's secure configuration. It then turns Quick
 * Balance on for the demo user's first account through the QuickBalanceHelper singleton and ends
 * the session. The test checks that the watch session helper writes one entry per bank transaction
 * into the shared watch data map. The helper's callbacks land in a shared results list, and Await
 * polls it because the callbacks arrive after background work.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.wearplugin.services.ApiDataHolder;
import com.google.android.gms.wearable.DataMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.data.AppSession;
import di.com.commonmodule.datacontainers.WearBalance;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;
import wear.sync.WearSessionHelper;

/** The watch reads a Quick Balance account's transactions with the token (QuickBalanceTest runs the screens and the balance). */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class QuickBalanceHelperTest {
    private BankServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final QuickBalanceHelper helper = QuickBalanceHelper.getInstance();
    /**
     * The list is copy-on-write so that callbacks adding from another thread cannot clash with the
     * test reading it.
     */
    private final List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Bank.Account checking;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // As LoginService loads it after sign-in: the user's configuration, with the Apigee credential.
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        // The first account of the "demo" user serves as the checking account throughout.
        checking = server.bank().user("demo").accounts.get(0);
    }

    @After
    public void stop() {
        // Stopping the server after each test lets the next test start a fresh one.
        server.stop();
    }

    /** Quick Balance on, for the checking account alone, then the session ends. */
    private void turnOnForChecking() throws Exception {
        helper.saveEnabledId();
        helper.setTokenListener(results::add);
        helper.fetchAuthToken();
        Await.until("token", () -> !results.isEmpty());
        // The token listener reports 0 when the token was fetched.
        assertEquals(0, results.get(0));

        WearBalance chosen = new WearBalance();
        chosen.setId(checking.id);
        chosen.setQuickBalanceEnabled(true);
        List<WearBalance> accounts = new ArrayList<>();
        accounts.add(chosen);
        // Cleared so that the next wait sees only the answer from fetchWearBalances.
        results.clear();
        helper.fetchWearBalances(context, accounts, results::add);
        Await.until("choice", () -> !results.isEmpty());
        assertEquals(ApigeeConnection.ErrorType.SUCCESS, results.get(0));
        // Marking the session logged out makes the watch read rely on the saved Quick Balance
        // state rather than a live sign-in.
        AppSession.getInstance().setLoggedIn(false);
        results.clear();
    }

    @Test
    public void watchGetsTheChosenAccountsTransactions() throws Exception {
        turnOnForChecking();
        // A fresh map ensures the wait for "TransactionMap" cannot pass on data left over from an
        // earlier run.
        ApiDataHolder.apiDataMap = new DataMap();
        WearSessionHelper.Companion.getTransactions2(context, checking.id);
        Await.until("watch transactions", () -> ApiDataHolder.apiDataMap.containsKey("TransactionMap"));
        assertEquals(checking.transactions.size(), ApiDataHolder.apiDataMap.getDataMapArrayList("TransactionMap").size());
    }
}
