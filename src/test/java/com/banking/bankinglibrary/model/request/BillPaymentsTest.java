package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Message;

import app.data.AppSession;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** J28/J29: bill payments scheduled, edited and cancelled, as the bill-pay screens send them. */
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

    private Message schedule(String amount, int daysAhead) throws Exception {
        return AppCalls.send(new SchedulePaymentInfoObj(checking.id, demo.payees.get(0).id, amount,
                server.bank().today.plusDays(daysAhead).toString(), null, null));
    }

    private Payment listed() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(new ScheduleInfoObj()).arg1);
        return AppCalls.container(ScheduledBillDataContainer.class).getPaymentList().get(0);
    }

    @Test
    public void aPaymentEditedThenCancelled() throws Exception {
        assertEquals(AppCalls.OK, schedule("42.50", 3).arg1);
        Payment payment = listed();
        payment.setAmount("60.00");
        assertEquals(AppCalls.OK, AppCalls.send(new PaymentInfoObj(payment)).arg1);
        assertEquals("60.00", listed().getAmount());

        CancelPaymentInfoObj cancel = new CancelPaymentInfoObj();
        cancel.setPayment(payment.getPaymentId());
        assertEquals(AppCalls.OK, AppCalls.send(cancel).arg1);
        assertNotEquals("SCHEDULED", listed().getPaymentStatus());
    }

    @Test
    public void aPaymentMovesMoneyOnItsDate() throws Exception {
        BigDecimal before = checking.balance;
        assertEquals(AppCalls.OK, schedule("42.50", 1).arg1);
        assertEquals(before, checking.balance);

        server.bank().today = server.bank().today.plusDays(1);
        assertEquals("PROCESSED", listed().getPaymentStatus());
        assertEquals(before.subtract(new BigDecimal("42.50")), checking.balance);
    }

    @Test
    public void aPaymentPastTheBalanceIsRefused() throws Exception {
        Message refused = schedule("999999.00", 0);

        assertNotEquals(AppCalls.OK, refused.arg1);
        assertEquals("INSUFFICIENT_FUNDS", AppSession.getInstance().getError(refused.arg2).getErrorCode());
        assertEquals(0, demo.payments.size());
    }
}
