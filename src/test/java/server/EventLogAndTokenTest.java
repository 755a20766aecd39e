package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import app.data.AppSession;
import app.support.AccountHelper;

/** 1094 (J73): the app's logged events; 1070: the session exchanged for a partner's OAuth2 token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventLogAndTokenTest {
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

    @Test
    public void loggedEventIsRecordedForTheCustomer() throws Exception {
        // The event's required appVersion is the package's versionName, which the manifest does not
        // name yet (asked of the resources part): set here as a build would.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        assertEquals(AppCalls.OK, AppCalls.send(AccountHelper.createGlobalLogInfo("ACCOUNTS", "VIEW_OFFER")).arg1);
        String[] event = server.bank().eventLog.get(0);
        assertEquals(AppSession.getInstance().getCustomerGuid(), event[0]);
        assertEquals("VIEW_OFFER", event[2]);
    }

    /** As McwTask.authenticate asks before a cash withdrawal at an ATM. */
    @Test
    public void sessionIsExchangedForAnOAuth2Token() throws Exception {
        OAuth2TokenExchangeInfoObj exchange = new OAuth2TokenExchangeInfoObj();
        exchange.setTransaction(new MCWTransaction("I1", "ATM-7", server.bank().user("demo").accounts.get(0).id, 40f, "USD", false, Locale.US));
        assertEquals(AppCalls.OK, AppCalls.send(exchange).arg1);
        String token = AppCalls.container(MCWAuthTokenDataContainer.class).getAccessToken();
        assertSame(server.bank().user("demo"), server.bank().oauth2Tokens.get(token).user);
    }
}
