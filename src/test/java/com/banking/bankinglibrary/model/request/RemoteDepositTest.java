package com.banking.bankinglibrary.model.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Message;
import android.util.Base64;

import app.data.AppSession;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;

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

/** J42/J43/J45: check deposit as the deposit screens send it: terms, front, deposit, history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteDepositTest {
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
        return new String(Base64.encode(image, Base64.NO_WRAP));
    }

    private Message deposit(String amount) throws Exception {
        RDCCheckInfoObj front = new RDCCheckInfoObj();
        front.setAccountId(checking.id);
        front.setAmount(amount);
        front.setImageData(base64(FRONT));
        assertEquals(AppCalls.OK, AppCalls.send(front).arg1);
        RDCDepositCheckInfoObj deposit = new RDCDepositCheckInfoObj();
        deposit.setAccountId(checking.id);
        deposit.setAmount(amount);
        deposit.setDoUpload(true);
        deposit.setImageData(base64(BACK));
        return AppCalls.send(deposit);
    }

    @Test
    public void aDepositIsRecordedWithItsImagesAndCreditedTheNextDay() throws Exception {
        BigDecimal before = checking.balance;
        assertEquals(AppCalls.OK, deposit("125.00").arg1);

        server.bank().today = server.bank().today.plusDays(1);
        RDCTransactionInfoObj history = new RDCTransactionInfoObj();
        history.setRDCSessionId(AppSession.getInstance().getUsername());
        assertEquals(AppCalls.OK, AppCalls.send(history).arg1);
        RemoteDepositTransaction listed = AppCalls.container(RDCTransactionDataContainer.class).getRemoteDepositTransactionsList().get(0);
        assertEquals(before.add(new BigDecimal("125.00")), checking.balance);

        RDCGetImageInfoObj images = new RDCGetImageInfoObj();
        images.setmRDCCheckId(listed.getId());
        images.setStatus(listed.getStatus());
        assertEquals(AppCalls.OK, AppCalls.send(images).arg1);
        RDCGetImageDataContainer recorded = AppCalls.container(RDCGetImageDataContainer.class);
        assertArrayEquals(FRONT, Base64.decode(recorded.getmFrontImage(), Base64.DEFAULT));
        assertArrayEquals(BACK, Base64.decode(recorded.getmBackImage(), Base64.DEFAULT));
    }

    @Test
    public void aDepositPastTheDaysLimitIsRefused() throws Exception {
        assertNotEquals(AppCalls.OK, deposit("5000.01").arg1);

        assertEquals(0, server.bank().user("demo").deposits.size());
    }
}
