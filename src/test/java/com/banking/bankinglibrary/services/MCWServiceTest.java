/*
 * Starts MCWService with an MCWTransaction for an ATM withdrawal against a signed-in BankServer,
 * and checks that a withdrawal above the balance fails without changing it. withdraw builds the
 * transaction with a fresh id, starts the service through the application, then keeps started
 * services running until the session's device info reports either final state. The balance is read
 * from the server's own account object before and after.
 */
package com.banking.bankinglibrary.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.data.AppSession;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Locale;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;

/** An ATM withdrawal past the balance fails and moves nothing (the paid-out one runs through the screens in MCWActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCWServiceTest {
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MCWServiceState withdraw(Bank.Account account, float amount) throws Exception {
        // An id built from System.nanoTime keeps transactions distinct within a run; the amount is
        // a float because the constructor takes one.
        MCWTransaction transaction = new MCWTransaction("INT-" + System.nanoTime(), "ATM-7", account.id, amount, "USD", false, Locale.US);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), MCWService.class)
                .putExtra("mcwTransactionKey", transaction));
        // getDeviceInfo can be null before the service records any state, so the null check must
        // come first; intermediate states keep the loop running.
        StartedServices.runUntil(() -> AppSession.getInstance().getDeviceInfo() != null
                && (AppSession.getInstance().getDeviceInfo().getState() == MCWServiceState.RESULT_SUCCESS
                || AppSession.getInstance().getDeviceInfo().getState() == MCWServiceState.RESULT_FAILED));
        return AppSession.getInstance().getDeviceInfo().getState();
    }

    @Test
    public void aWithdrawalPastTheBalanceFails() throws Exception {
        Bank.Account checking = server.bank().user("demo").accounts.get(0);
        BigDecimal before = checking.balance;

        // 100000 is expected to exceed the demo checking balance, so RESULT_FAILED should be the
        // final state.
        assertEquals(MCWServiceState.RESULT_FAILED, withdraw(checking, 100000f));
        // A failed withdrawal must leave the balance exactly as it was before.
        assertEquals(before, checking.balance);
    }
}
