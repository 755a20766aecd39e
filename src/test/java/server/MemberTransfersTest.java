/*
 * Covers transfers to another member of the same bank. Each test starts its own server and signs
 * in as demo. The first test lists demo's recipients, moves 50.00 to the first one and checks both
 * balances, then deletes that recipient. The second test sends a memo with accented letters and
 * checks that the bank stores it unchanged.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.data.AppSession;

/** 1061, 1064, 1063: transfers to another member of the bank, as TransferAmountFragment sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemberTransfersTest {
    private BankServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The type code chooses the operation; these tests use 1061 to list recipients and 1063 to
     * delete one.
     */
    private static IntraFIRecipientInfoObj recipientRequest(int type) {
        IntraFIRecipientInfoObj request = new IntraFIRecipientInfoObj(type);
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        request.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        return request;
    }

    @Test
    public void moneyReachesTheRecipientWhoCanThenBeRemoved() throws Exception {
        Bank.User demo = server.bank().user("demo");
        Bank.Recipient sam = demo.recipients.get(0);
        assertEquals(AppCalls.OK, AppCalls.send(recipientRequest(1061)).arg1);
        // The first recipient in the response must match the first in the bank's data, so order is
        // kept.
        assertEquals(sam.id, AppCalls.container(IntraFIRecipientsDataContainer.class).getRecipients().get(0).getId());

        Bank.Account checking = demo.accounts.get(0);
        // Both balances are taken before the transfer so the expected values can be worked out
        // from them.
        BigDecimal from = checking.balance;
        BigDecimal to = sam.account.balance;
        IntraFITransferMoneyInfoObj transfer = new IntraFITransferMoneyInfoObj(15);
        transfer.setAmount("50.00");
        transfer.setFromAccount(checking.id);
        transfer.setUserId(AppSession.getInstance().getCustomerGuid());
        transfer.setTransferType("LUCKY_TRANSFER");
        transfer.setToRecipientId(sam.id);
        assertEquals(AppCalls.OK, AppCalls.send(transfer).arg1);
        // BigDecimal.equals also compares scale, so a balance of 120.00 must become exactly 70.00;
        // 70.0 would fail.
        assertEquals(from.subtract(new BigDecimal("50.00")), checking.balance);
        assertEquals(to.add(new BigDecimal("50.00")), sam.account.balance);

        IntraFIRecipientInfoObj delete = recipientRequest(1063);
        delete.setRecipientId(sam.id);
        assertEquals(AppCalls.OK, AppCalls.send(delete).arg1);
        // Demo is expected to have only this one recipient, so deleting it leaves the list empty.
        assertTrue(demo.recipients.isEmpty());
    }

    @Test
    public void accentedMemoReachesTheBankUnchanged() throws Exception {
        Bank.User demo = server.bank().user("demo");
        Bank.Account checking = demo.accounts.get(0);
        IntraFITransferMoneyInfoObj transfer = new IntraFITransferMoneyInfoObj(15);
        transfer.setAmount("5.00");
        transfer.setFromAccount(checking.id);
        transfer.setUserId(AppSession.getInstance().getCustomerGuid());
        transfer.setTransferType("LUCKY_TRANSFER");
        transfer.setToRecipientId(demo.recipients.get(0).id);
        transfer.setTransferMemo("Café für José");
        assertEquals(AppCalls.OK, AppCalls.send(transfer).arg1);
        // Index 0 is read, so the transfer's transaction is expected to be the newest and listed
        // first.
        assertEquals("Café für José", checking.transactions.get(0).memo);
    }
}
