package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.AppSession;

/** 1005: a transfer past the balance refused by the bank; 1068, 1067, 1069: recurring transfers. */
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
        Message reply = AppCalls.send(transfer(checking.available().add(BigDecimal.ONE).toPlainString(), checking, savings));
        assertEquals(2008, reply.arg1);
        assertNotNull(AppSession.getInstance().getError(reply.arg2).getErrorCode());
        assertEquals(before, checking.balance);
    }

    /** As SRTEditSubscriptionFragment builds a monthly transfer for three runs, then lists and cancels it. */
    @Test
    public void recurringTransferIsListedAndCancelled() throws Exception {
        String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        String customer = AppSession.getInstance().getCustomerGuid();
        String start = server.bank().today.plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        List<Entry> conditions = Arrays.asList(new Entry("NUMBEROFEXECUTIONS", "3"), new Entry("LIFETYPE", "NUMBEROFEXECUTIONS"),
                new Entry("STARTDATE", start), new Entry("FREQUENCY", "MONTHLY"));
        List<SubscriptionAction> actions = new ArrayList<>();
        actions.add(new SubscriptionAction("TRNSFR", Arrays.asList(new Entry("TOACCT", savings.id), new Entry("TRNSFRTYPE", "TRANSFER"),
                new Entry("FROMACCT", checking.id), new Entry("PAYMENTOPTIONTYPE", "DEFAULT"), new Entry("TXNAMOUNT", "25.00"))));
        actions.add(new SubscriptionAction("SENDMSG", Arrays.asList(new Entry("PROTOCOL", "EMAIL"))));
        SRTSubmitSubscriptionInfoObj submit = new SRTSubmitSubscriptionInfoObj();
        submit.setSubscription(new Subscription(fiid, customer, "SCHTRNSFR", conditions, actions));
        BigDecimal before = checking.balance;
        assertEquals(AppCalls.OK, AppCalls.send(submit).arg1);
        List<Bank.ScheduledTransfer> scheduled = server.bank().user("demo").scheduledTransfers;
        assertEquals(1, scheduled.size());
        assertEquals(3, scheduled.get(0).remaining);
        assertEquals(before, checking.balance);

        ScheduledTransferInfoObj list = new ScheduledTransferInfoObj(1067);
        list.setFIID(fiid);
        list.setFICustomerId(customer);
        assertEquals(AppCalls.OK, AppCalls.send(list).arg1);
        assertEquals("25.00", TransferUtils.getCachedSubscriptions().getSubscriptionById(scheduled.get(0).id)
                .getSubscriptionAction("TRNSFR").getAttribute("TXNAMOUNT"));

        ScheduledTransferInfoObj cancel = new ScheduledTransferInfoObj(1069);
        cancel.setFIID(fiid);
        cancel.setFICustomerId(customer);
        cancel.setSubscriptionId(scheduled.get(0).id);
        assertEquals(AppCalls.OK, AppCalls.send(cancel).arg1);
        assertTrue(scheduled.isEmpty() || !"ACTIVE".equals(scheduled.get(0).status));
    }
}
