/*
 * Signs the demo user in against a fresh local bank server and sends a transfer larger than the
 * checking account's available amount. The test expects the bank to refuse it and the checking
 * balance to stay as it was.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.data.AppSession;

/** 1005: a transfer past the balance refused by the bank. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransfersTest {
    private BankServer server;
    private Bank.Account checking;
    private Bank.Account savings;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // The demo user's first two accounts serve as source and destination, so the server's bank
        // must list checking before savings.
        checking = server.bank().user("demo").accounts.get(0);
        savings = server.bank().user("demo").accounts.get(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** As TransferAmountFragment.buildTransferMoneyInfo fills it. */
    private static TransferMoneyInfoObj transfer(String amount, Bank.Account from, Bank.Account to) {
        TransferMoneyInfoObj transfer = new TransferMoneyInfoObj(10);
        transfer.setAmount(amount);
        transfer.setFromAccount(from.id);
        transfer.setToAccount(to.id);
        transfer.setUserId(AppSession.getInstance().getCustomerGuid());
        transfer.setTransferType("TRANSFER");
        return transfer;
    }

    @Test
    public void transferPastTheBalanceIsRefused() throws Exception {
        BigDecimal before = checking.balance;
        // With 100.00 available, the amount sent is "101.00", one unit past what checking can
        // cover.
        Message reply = AppCalls.send(transfer(checking.available().add(BigDecimal.ONE).toPlainString(), checking, savings));
        assertEquals(2008, reply.arg1);
        // arg2 is the key under which the session keeps the reported error, and that error must
        // carry a code.
        assertNotNull(AppSession.getInstance().getError(reply.arg2).getErrorCode());
        // BigDecimal equality also compares scale, so the balance must match exactly.
        assertEquals(before, checking.balance);
    }
}
