package server;

import static org.junit.Assert.assertEquals;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;

import com.banking.bankinglibrary.utils.Utils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import app.data.AppSession;
import app.support.DateTimeUtils;

/** 1002, 1073, 1003: the signed-in user's accounts and their history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountsTest {
    private BankServer server;
    private Bank.User demo;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        demo = server.bank().user("demo");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AccountDetailsDataContainer accounts() throws Exception {
        // As LoginService.requestAccountDetails builds it.
        AccountDetailsInfoObj request = new AccountDetailsInfoObj();
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        request.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        return AppCalls.container(AccountDetailsDataContainer.class);
    }

    @Test
    public void accountsComeBackWithTheirBalances() throws Exception {
        List<Account> list = accounts().getList();
        assertEquals(demo.accounts.size(), list.size());
        assertEquals(demo.accounts.get(0).id, list.get(0).getAcctIdentifier());
    }

    /** 1003, as TransactionHistoryFragment pages it: the first 30 days land in the account's history. */
    @Test
    public void historyPageReachesTheAccountsHistory() throws Exception {
        TransactionHistoryHandler history = TransactionHistoryHandler.setAccountHistoryData(accounts().getList().get(0));
        assertEquals(AppCalls.OK, AppCalls.send(history.getNextSetOfData()).arg1);
        history.onNextSetOfData(AppCalls.container(TransactionHistoryContainer.class));
        long inFirstPage = demo.accounts.get(0).transactions.stream()
                .filter(txn -> !txn.date.isBefore(server.bank().today.minusDays(29))).count();
        assertEquals(inFirstPage, history.getHistoryList().size());
    }
    /** 1024 and 1102 (J22), as CheckImageDisplayFragment and DepositSlipImageDisplayFragment ask for a history row's images. */
    @Test
    public void checkAndDepositSlipImagesReachTheApp() throws Exception {
        Account account = accounts().getList().get(0);
        TransactionHistoryHandler history = TransactionHistoryHandler.setAccountHistoryData(account);
        assertEquals(AppCalls.OK, AppCalls.send(history.getNextSetOfData()).arg1);
        history.onNextSetOfData(AppCalls.container(TransactionHistoryContainer.class));
        HistoryItem check = history.getHistoryList().stream().filter(item -> item.getCheckImageIdentifier() != null).findFirst().get();
        CheckImageInfoObj checkImage = new CheckImageInfoObj();
        checkImage.setAccountId(account.getAcctIdentifier());
        checkImage.setAccoutIdType("IB");
        checkImage.setCheckNumber(check.getCheckNumber());
        checkImage.setCheckImageIdentifier(check.getCheckImageIdentifier());
        checkImage.setTransactionDate(DateTimeUtils.formatDate(check.getParsedTransactionDate(), "yyyy-MM-dd"));
        checkImage.setUserId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(checkImage).arg1);
        // The parser writes each side to the app's files, where the image screen reads it.
        assertEquals(600, ImageIO.read(new File(RuntimeEnvironment.getApplication().getFilesDir(), "front")).getWidth());

        HistoryItem deposit = history.getHistoryList().stream().filter(item -> item.getDepositSlipIdentifier() != null).findFirst().get();
        DepositSlipImageInfoObj slip = new DepositSlipImageInfoObj();
        slip.setAccountId(account.getAcctIdentifier());
        slip.setAccountIdType("IB");
        slip.setDepositImageIdentifier(deposit.getDepositSlipIdentifier());
        slip.setTransactionDate(DateTimeUtils.formatDate(deposit.getParsedTransactionDate(), "yyyy-MM-dd"));
        slip.setUserId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(slip).arg1);
        assertEquals(deposit.getAmount(), Double.parseDouble(AppCalls.container(DepositSlipImageDataContainer.class).getAmount()), 0.001);
    }
}
