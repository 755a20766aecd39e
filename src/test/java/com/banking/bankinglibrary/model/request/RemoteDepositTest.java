/*
 * Sends a check deposit as two requests, the front image and then the back image with upload
 * requested, against a signed-in BankServer. It checks that a deposit over the day's limit is
 * refused. setUp registers for remote deposit and accepts the registration, using the session
 * username as the session id, so every test starts from an accepted registration. base64 encodes
 * the image bytes for the request beans. The refusal is checked both in the reply status and in
 * the demo user's deposit list on the server.
 */
package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Message;
import android.util.Base64;

import app.data.AppSession;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import server.AppCalls;
import server.Bank;
import server.BankServer;

/** A deposit past the day's limit, as the deposit screen would send it, is refused (the screens are CheckDepositTest's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteDepositTest {
    /**
     * The two arrays differ only in their last byte, so the front and back images are distinct
     * payloads.
     */
    private static final byte[] FRONT = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1};
    private static final byte[] BACK = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 2};
    private BankServer server;
    private Bank.Account checking;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        checking = server.bank().user("demo").accounts.get(0);
        assertEquals(AppCalls.OK, AppCalls.send(new RDCRegistrationInfoObj()).arg1);
        RDCAcceptRegistrationInfoObj accept = new RDCAcceptRegistrationInfoObj();
        accept.setRDCSessionId(AppSession.getInstance().getUsername());
        assertEquals(AppCalls.OK, AppCalls.send(accept).arg1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String base64(byte[] image) {
        // NO_WRAP keeps the encoded string on one line; the default flags would insert line
        // breaks.
        return new String(Base64.encode(image, Base64.NO_WRAP));
    }

    private Message deposit(String amount) throws Exception {
        RDCCheckInfoObj front = new RDCCheckInfoObj();
        front.setAccountId(checking.id);
        front.setAmount(amount);
        front.setImageData(base64(FRONT));
        // The front is asserted OK on its own, so any refusal the caller sees comes from the
        // second request.
        assertEquals(AppCalls.OK, AppCalls.send(front).arg1);
        RDCDepositCheckInfoObj deposit = new RDCDepositCheckInfoObj();
        deposit.setAccountId(checking.id);
        deposit.setAmount(amount);
        // Upload is requested only on the back, the request whose reply deposit returns; the
        // amount is sent on both sides.
        deposit.setDoUpload(true);
        deposit.setImageData(base64(BACK));
        return AppCalls.send(deposit);
    }

    @Test
    public void aDepositPastTheDaysLimitIsRefused() throws Exception {
        // 5000.01 is one cent above 5000.00, and the test expects it to exceed the day's limit.
        assertNotEquals(AppCalls.OK, deposit("5000.01").arg1);

        // A refused deposit must leave nothing stored for the user.
        assertEquals(0, server.bank().user("demo").deposits.size());
    }
}
