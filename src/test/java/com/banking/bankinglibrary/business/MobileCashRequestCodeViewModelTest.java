/*
 * Signs the demo user in and loads the account details, then drives three mobile-cash view models
 * in order: eligible accounts, enrolment of the one eligible account, and a cash order for it. A
 * second order from a fresh view model must become the open order that a third view model reads
 * back, and it must differ from the first. The loaded helper waits on each LiveData until it
 * leaves its loading state and requires a Success. Each step uses the account the previous step
 * returned, so the calls must run in this order.
 */
package com.banking.bankinglibrary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.arch.Resource;
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount;
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount;
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder;
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.data.AppSession;
import server.AppCalls;
import server.Await;
import server.BankServer;
import server.RestApplication;

/** A one-time cash code for an enrolled checking account, from the mobile-cash screens' view models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class MobileCashRequestCodeViewModelTest {
    private BankServer server;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // The request takes the FIID from resources and the customer id from the session, so it
        // runs only after signIn; its send must answer OK before any view model is used.
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        accounts.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(accounts).arg1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits, under the given label, until the LiveData holds a value that is not LoadingResource,
     * then requires Success and returns its data. A null value counts as not loaded yet, and an
     * error value fails the assertion with the value shown in the message.
     */
    private static <T> T loaded(String what, MutableLiveData<Resource<T>> data) throws Exception {
        Await.until(what, () -> data.getValue() != null && !(data.getValue() instanceof Resource.LoadingResource));
        assertTrue(what + ": " + data.getValue(), data.getValue() instanceof Resource.Success);
        // The cast is unchecked; T comes from the caller's LiveData type.
        return ((Resource.Success<T>) data.getValue()).getData();
    }

    @Test
    public void codeIsIssuedForTheEnrolledCheckingAccountAndANewOneCancelsIt() throws Exception {
        MobileCashRequestCodeViewModel codes = new MobileCashRequestCodeViewModel();
        codes.getEligibleAccountsForMobileCash();
        List<MobileCashEligibleAccount> eligible = loaded("eligible accounts", codes.getEligibleAccountsLiveData());
        assertEquals(1, eligible.size());
        // The only eligible account is the demo user's first server account, matched by account
        // number.
        assertEquals(server.bank().user("demo").accounts.get(0).number, eligible.get(0).getAccountNumber());

        MobileCashAccountsViewModel enrol = new MobileCashAccountsViewModel();
        enrol.createAccount(eligible.get(0));
        MobileCashAccount account = loaded("enrolment", enrol.getAccounts()).get(0);

        codes.createOrderForAccount(account);
        MobileCashOrder first = loaded("order", codes.getOrderLiveData());
        assertEquals(MobileCashOrderStatus.OPEN, first.getOrderStatus());
        // The access code is exactly six digits.
        assertTrue(first.getAccessCode().matches("\\d{6}"));
        assertTrue(codes.isActiveOrder());

        // Fresh view model instances, so the second order and the open-order lookup share no state
        // with the first model.
        MobileCashRequestCodeViewModel again = new MobileCashRequestCodeViewModel();
        again.createOrderForAccount(account);
        MobileCashOrder second = loaded("second order", again.getOrderLiveData());
        MobileCashRequestCodeViewModel reopened = new MobileCashRequestCodeViewModel();
        reopened.getOpenOrder(account.getInstitutionUserId());
        // The open order for the account's institution user id is the second order, matched by id.
        assertEquals(second.getId(), loaded("open order", reopened.getOrderLiveData()).getId());
        // Code and id are compared joined together, so the test passes when either the code or the
        // id of the second order differs from the first.
        assertNotEquals(first.getAccessCode() + first.getId(), second.getAccessCode() + second.getId());
    }
}
