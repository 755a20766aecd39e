/*
 * Sends one logged app event after sign-in and checks that the bank recorded it. The first
 * event-log entry holds the customer guid at index 0 and the event name at index 2. The test
 * leaves index 1 unchecked.
 */
package server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.AppSession;
import app.support.AccountHelper;

/** 1094: the app's logged events. */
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
        assertEquals(AppCalls.OK, AppCalls.send(AccountHelper.createGlobalLogInfo("ACCOUNTS", "VIEW_OFFER")).arg1);
        // Index 0 is read, so the test expects this event to be the first one logged since the
        // server started.
        String[] event = server.bank().eventLog.get(0);
        assertEquals(AppSession.getInstance().getCustomerGuid(), event[0]);
        assertEquals("VIEW_OFFER", event[2]);
    }
}
