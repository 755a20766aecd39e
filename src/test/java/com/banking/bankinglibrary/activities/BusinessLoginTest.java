package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppSession;
import server.BankServer;

/** J61: a business login typed into the login screen is answered "business" by the bank and signs in again as the business app. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLoginTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        server.bank().wave2Client = true;
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void businessLoginEntersBusinessMode() throws Exception {
        AppHost host = new AppHost();
        Activity login = host.launch(AppHost.launcherIntent());
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("millerbakery");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("Passw0rd!");
        login.findViewById(R.id.Btn_Login).performClick();
        host.proceed();

        assertTrue(server.log().toString(), server.log().stream().anyMatch(call -> call.startsWith("POST /retrieve/auth/token") && call.endsWith("401")));
        AppSession session = AppSession.getInstance();
        assertTrue(session.isTinEnabled());
        assertEquals("Miller Bakery LLC", session.getTinAccounts().getDefaultTINAccount().getLocationName());
        assertEquals("ADMIN", session.getBusinessCustomer().getRole());
    }
}
