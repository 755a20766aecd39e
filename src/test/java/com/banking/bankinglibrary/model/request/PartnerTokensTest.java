/*
 * Exercises the partner-facing token and profile requests against a signed-in BankServer, building
 * each request bean as its screen would and sending it through AppCalls.send. Each answer comes
 * back in two places: the arg1 status of the reply Message and, on success, a data container read
 * back by type from AppCalls.container or from AppSession. The receipts test has to chain its
 * requests in order: the user must exist before a token is asked for, and the first token is then
 * passed back to get a replacement. Where a failure would be hard to read, the server's log is
 * printed as the assertion message.
 */
package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

import server.AppCalls;
import server.BankServer;

/** The Zelle token, the receipts user, token and log, and the deposit framework's profile, as their screens ask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerTokensTest {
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
    public void zelleOpensWithATokenForTheSignedInCustomer() throws Exception {
        // The customer id comes from the session that signIn set up, so the server can match it
        // against the signed-in user. A fresh random action id is used for each request.
        ZelleTokenInfoObj request = new ZelleTokenInfoObj();
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        request.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        request.setActionId(UUID.randomUUID().toString());

        assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        assertNotNull(AppCalls.container(ZelleTokenDataContainer.class).getToken());
    }

    @Test
    public void zelleRefusesAnotherCustomersToken() throws Exception {
        ZelleTokenInfoObj request = new ZelleTokenInfoObj();
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        // A customer id other than the signed-in one must be refused, even with the same FIID.
        request.setFICustomerId("someone-else");

        assertNotEquals(AppCalls.OK, AppCalls.send(request).arg1);
    }

    @Test
    public void receiptsUserGetsATokenThatAReplacementSupersedes() throws Exception {
        // The status is kept in a variable so the server log can be attached as the message if it
        // is not OK.
        int user = AppCalls.send(new IntegrationUserInfoObj()).arg1;
        assertEquals(String.valueOf(server.log()), AppCalls.OK, user);
        assertNotNull(AppCalls.container(IntegrationUserDataContainer.class).getIntegrationUserInternalId());
        // A null argument asks for a first token, with nothing to replace.
        assertEquals(AppCalls.OK, AppCalls.send(new IntegrationUserTokenInfoObj(null)).arg1);
        String first = AppCalls.container(IntegrationUserTokenDataContainer.class).getIntegrationUserToken();

        // Passing the current token asks for a new one. The container must then hold a different
        // value, and sending the old token again must be refused because it has been superseded.
        assertEquals(AppCalls.OK, AppCalls.send(new IntegrationUserTokenInfoObj(first)).arg1);
        assertNotEquals(first, AppCalls.container(IntegrationUserTokenDataContainer.class).getIntegrationUserToken());
        assertNotEquals(AppCalls.OK, AppCalls.send(new IntegrationUserTokenInfoObj(first)).arg1);
        // Logging a receipt id is still expected to succeed after the replacement.
        assertEquals(AppCalls.OK, AppCalls.send(new LogReceiptIdInfoObj("R-77")).arg1);
    }

    @Test
    public void depositFrameworkProfileListsTheDepositAccounts() throws Exception {
        RDCGetRemoteDepositsInfoObj request = new RDCGetRemoteDepositsInfoObj();
        // The request carries the session's product user guid. The answer is read from
        // AppSession.getRdcRemoteDeposits rather than from AppCalls.container.
        request.setProductUserGuid(AppSession.getInstance().getProductUserGuid());

        int answer = AppCalls.send(request).arg1;
        assertEquals(String.valueOf(server.log()), AppCalls.OK, answer);
        RDCGetRemoteDepositsDataContainer profile = AppSession.getInstance().getRdcRemoteDeposits();
        assertEquals(2, profile.getAccounts().size());
        // The profile's first account is expected to match the demo user's first account by
        // number, so the server's account order is kept.
        assertEquals(server.bank().user("demo").accounts.get(0).number, profile.getAccounts().get(0).getNumber());
        // Only that the additional-info entries are non-empty is checked, not their content.
        assertTrue(profile.getAdditionalInfo().getEntryList().size() > 0);
    }
}
