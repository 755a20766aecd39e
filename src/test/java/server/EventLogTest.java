package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.AppSession;
import app.support.AccountHelper;

/** 1094 (J73): the app's logged events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventLogTest {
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
}
