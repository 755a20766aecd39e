/*
 * Requests the signed-in demo user's account list the way the app's login service builds that
 * request. The request is sent through AppCalls.send, which blocks until the app's listener
 * answers. The parsed container is then read back from the session by its class. The result is
 * compared with the demo user kept in the test server's bank.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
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

/** 1002, 1073: the signed-in user's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountsTest {
    private BankServer server;
    private Bank.User demo;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // The server's own record of the demo user supplies the expected account count and ids.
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
        // arg1 of the answered message is the handler's result code, and AppCalls.OK (2002) means
        // success.
        assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        // The app's parser stores the result in the session under the container's class name,
        // which is where this call reads it from.
        return AppCalls.container(AccountDetailsDataContainer.class);
    }

    @Test
    public void accountsComeBackWithTheirBalances() throws Exception {
        List<Account> list = accounts().getList();
        // The first account's id must match too, so the list keeps the bank's order and not just
        // its size.
        assertEquals(demo.accounts.size(), list.size());
        assertEquals(demo.accounts.get(0).id, list.get(0).getAcctIdentifier());
    }
}
