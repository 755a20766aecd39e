package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.support.BillPayUtils;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** J32: a recurring payment rule made for a payee schedules its payments; deleting it drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentRulesTest {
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

    @Test
    public void aRecurringRuleSchedulesPaymentsUntilDeleted() throws Exception {
        Bank.User demo = server.bank().user("demo");
        String payeeId = demo.payees.get(0).id;
        Money amount = new Money();
        amount.setAmount("30.00");
        RecurringRule recurring = new RecurringRule();
        recurring.setPaymentAmount(amount);
        recurring.setFrequency("MONTHLY");
        recurring.setStartDate(server.bank().today.plusDays(2).toString());
        PaymentRule rule = new PaymentRule();
        rule.setPayeeId(payeeId);
        rule.setAccountId(demo.accounts.get(0).id);
        rule.setRecurringRule(recurring);

        assertEquals(AppCalls.OK, AppCalls.send(new BillPaySubmitPaymentRuleInfoObj(payeeId, rule, true)).arg1);
        assertEquals(AppCalls.OK, AppCalls.send(new BillPayPaymentRulesInfoObj(payeeId)).arg1);
        PaymentRule made = BillPayUtils.getPaymentRulesContainer().getPaymentRules().get(0);
        assertEquals("SCHEDULED", demo.payments.get(demo.payments.size() - 1).status);

        assertEquals(AppCalls.OK, AppCalls.send(new BillPayDeletePaymentRuleInfoObj(payeeId, made.getPaymentRuleId())).arg1);
        assertEquals(0, demo.rules.size());
        assertEquals("CANCELLED", demo.payments.get(demo.payments.size() - 1).status);
    }
}
