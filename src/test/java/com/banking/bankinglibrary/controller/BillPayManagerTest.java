/*
 * Drives bill pay from start to a listed payment against a BankServer that is started and signed
 * in before each test and stopped after it. An Events subscriber registered on the shared Otto bus
 * captures whichever success or error event startBillPay posts, and StartedServices.runUntil keeps
 * the started services running until one arrives. The funding accounts loaded by that start supply
 * the account id for a payment due tomorrow by the bank's clock. After the schedule request, a
 * separate list request refills the scheduled-bill container that the last assertions read.
 */
package com.banking.bankinglibrary.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import events.BillPayRequestErrorEvent;
import events.BillPayRequestSuccessEvent;
import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;

/** Bill pay starts (bill-pay user, funding accounts), a payment is scheduled and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillPayManagerTest {
    private BankServer server;

    /**
     * Each handler overwrites result, which stays null until either event arrives; that null check
     * is the condition the test waits on.
     */
    public static class Events {
        public Object result;

        @Subscribe
        public void on(BillPayRequestSuccessEvent event) {
            result = event;
        }

        @Subscribe
        public void on(BillPayRequestErrorEvent event) {
            result = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsBillPayThenSchedulesAPaymentThatIsListed() throws Exception {
        Events events = new Events();
        // Registration has to come before startBillPay, or an event posted during the run could
        // reach no subscriber. It is unregistered straight after so the subscriber does not
        // outlive the test.
        Utils.getSharedCache().register(events);
        BillPayManager.getInstance().startBillPay(RuntimeEnvironment.getApplication(), false);
        StartedServices.runUntil(() -> events.result != null);
        Utils.getSharedCache().unregister(events);
        assertEquals(BillPayRequestSuccessEvent.class, events.result.getClass());
        FundingAccountDataContainer funding = AppCalls.container(FundingAccountDataContainer.class);
        // The demo user's bank is expected to offer exactly two funding accounts.
        assertEquals(2, funding.getList().size());

        Bank.User demo = server.bank().user("demo");
        String fundingId = funding.getList().get(0).getFundingAccId();
        // The bank's own today, not the device clock, keeps the due date one day ahead of whatever
        // date the server treats as current.
        String tomorrow = server.bank().today.plusDays(1).toString();
        SchedulePaymentInfoObj payment = new SchedulePaymentInfoObj(fundingId, demo.payees.get(0).id, "42.50", tomorrow, "May bill", null);
        assertEquals(AppCalls.OK, AppCalls.send(payment).arg1);
        // The container read below holds the answer to this second send, the list request, not to
        // the schedule request.
        assertEquals(AppCalls.OK, AppCalls.send(new ScheduleInfoObj()).arg1);

        Payment listed = AppCalls.container(ScheduledBillDataContainer.class).getPaymentList().get(0);
        assertEquals(demo.payees.get(0).id, listed.getPayeeId());
        assertEquals("42.50", listed.getAmount());
        assertEquals("SCHEDULED", listed.getPaymentStatus());
    }
}
