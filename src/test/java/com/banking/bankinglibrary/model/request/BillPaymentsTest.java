/*
 * Schedules bill payments through AppCalls.send against a signed-in BankServer, from the demo
 * user's first account to its first payee. It then moves the bank's today forward to see a due
 * payment processed. demo and checking point at the server's own Bank objects, so balances and
 * payment lists read from them show the server's state after each request. listed sends the list
 * request and returns the container it refills, so each call re-reads the list.
 */
package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import app.data.AppSession;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** Bill payments scheduled as the bill-pay screens send them, paid on their date (leaving the scheduled list) or refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillPaymentsTest {
    private BankServer server;
    private Bank.User demo;
    private Bank.Account checking;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        demo = server.bank().user("demo");
        checking = demo.accounts.get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * daysAhead counts from the bank's today, so 0 means due now and 1 means tomorrow; the memo
     * and the last argument are left null.
     */
    private Message schedule(String amount, int daysAhead) throws Exception {
        return AppCalls.send(new SchedulePaymentInfoObj(checking.id, demo.payees.get(0).id, amount,
                server.bank().today.plusDays(daysAhead).toString(), null, null));
    }

    /** The payments the scheduled list (1009) holds. */
    private List<Payment> listed() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(new ScheduleInfoObj()).arg1);
        return AppCalls.container(ScheduledBillDataContainer.class).getPaymentList();
    }

    @Test
    public void aPaymentMovesMoneyOnItsDate() throws Exception {
        BigDecimal before = checking.balance;
        assertEquals(AppCalls.OK, schedule("42.50", 1).arg1);
        // Scheduling alone must leave the balance untouched; the debit is expected only once the
        // due date is reached.
        assertEquals(before, checking.balance);

        assertEquals(1, listed().size());
        // Advancing the bank clock by one day makes the payment due. The following listed()
        // request is what the test relies on to see it processed, so it comes before the status
        // and balance checks.
        server.bank().today = server.bank().today.plusDays(1);
        assertTrue(listed().isEmpty());
        assertEquals("PROCESSED", demo.payments.get(0).status);
        // For example, a starting balance of 1000.00 is expected to end at 957.50.
        assertEquals(before.subtract(new BigDecimal("42.50")), checking.balance);
    }

    @Test
    public void aPaymentPastTheBalanceIsRefused() throws Exception {
        // This amount, due today, is far above the balance the test expects the account to hold.
        Message refused = schedule("999999.00", 0);

        assertNotEquals(AppCalls.OK, refused.arg1);
        // arg2 carries the request type under which the session stored the error, so the error
        // code is read from there.
        assertEquals("INSUFFICIENT_FUNDS", AppSession.getInstance().getError(refused.arg2).getErrorCode());
        // A refused payment leaves nothing recorded for the user.
        assertEquals(0, demo.payments.size());
    }
}
